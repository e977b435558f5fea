/*
 * Concrete binding for the notification-topic onboarding layout. The constructor maps eleven
 * views, records the binding on the root and marks all bindings dirty. setComponent, or
 * setVariable with BR.component, stores the Component and sets a dirty bit. On the following
 * rebind, executeBindings copies the component's "message" string into the description TextView,
 * the only view driven by data.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;
import com.vallavel.alliance.data.models.configuration.Component;

public class ActivityNotificationTopicOnboardingBindingImpl extends ActivityNotificationTopicOnboardingBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The ids cover slots 1, 2 and 4 to 10. Slots 0 and 3 are not in this table, so the root
    // FrameLayout and the description TextView are found by mapBindings without it, and the
    // constructor then clears their tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.onboarding_background_image, 1);
    sViewsWithIds.put(R.id.onboarding_foreground_image, 2);
    sViewsWithIds.put(R.id.onboarding_button_container, 4);
    sViewsWithIds.put(R.id.onboarding_maybe_later, 5);
    sViewsWithIds.put(R.id.onboarding_terms_link, 6);
    sViewsWithIds.put(R.id.onboarding_terms_ml_link, 7);
    sViewsWithIds.put(R.id.onboarding_privacy_link, 8);
    sViewsWithIds.put(R.id.notification_channel_list, 10);
    // The scrollable layout takes slot 9 and is not a public field of the base class; it is held
    // privately as mboundView9.
    sViewsWithIds.put(R.id.onboarding_scrollable_layout, 9);
  }

  @NonNull
  private final LinearLayout mboundView9;
  /**
   * -1 sets every bit until the constructor's invalidateAll replaces it with 0x2.
   */
  private long mDirtyFlags = -1L;

  public ActivityNotificationTopicOnboardingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is the bindings array size, covering indices 0 through 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ActivityNotificationTopicOnboardingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (FrameLayout) bindings[0], (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (LinearLayout) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[8], (LinearLayout) bindings[10]);
    this.mboundView9 = (LinearLayout) bindings[9];
    this.mboundView9.setTag(null);
    this.onboardingBackgroundLayout.setTag(null);
    this.onboardingDescriptionText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the invalidate-all bit and 0x1 the component bit. executeBindings tests both at
      // once with the mask 0x3.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any other id returns false and changes nothing.
    if (BR.component == variableId) {
      setComponent((Component) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setComponent(@Nullable Component component) {
    this.mComponent = component;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of this binding hear of the change before the rebind is requested.
    notifyPropertyChanged(BR.component);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The component is read once, so the null check and the call both see the same object.
    final Component component = mComponent;
    // This runs when the component changed (0x1) or everything was invalidated (0x2). Right after
    // construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so the text is set even while the
    // component is still null.
    if ((dirtyFlags & 0x3L) != 0) {
      // A null component sets the text to null. Otherwise the text is whatever
      // getStringConfigurationOrNull returns for "message".
      onboardingDescriptionText.setText(component == null ? null : component.getStringConfigurationOrNull("message"));
    }
  }
}
