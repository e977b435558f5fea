package androidx.databinding;

/** Normally generated; empty while no binding adapter is an instance method. */
public interface DataBindingComponent {
}
