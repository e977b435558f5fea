/*
 * Wires the drawer layout's views into the parent's fields and hands all binding work to the
 * included navigation pane, since this layout declares no variables of its own. The constructor
 * maps the view tree once, links the included binding as a child, tags the root, then calls
 * invalidateAll. That call marks both this binding and the child dirty and schedules a rebind.
 * executeBindings later only runs the child's pending bindings.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

public class ActivitySinglepaneDrawerBindingImpl extends ActivitySinglepaneDrawerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Four slots match the four entries mapBindings fills: the root drawer at 0, the included pane
    // at 1, and the two id-only views at 2 and 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    // The include sits inside the view at index 0, and its binding lands in slot 1, which the
    // private constructor casts to VwNavigationComponentBinding.
    sIncludes.setIncludes(0, new String[] {"vw_navigation_component"}, new int[] {1}, new int[] {R.layout.vw_navigation_component});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.main_bottom_nav, 2);
    sViewsWithIds.put(R.id.root_container, 3);
  }

  /**
   * Starts with every bit set, so the binding counts as dirty until invalidateAll narrows it to
   * 0x1 in the constructor.
   */
  private long mDirtyFlags = -1L;

  public ActivitySinglepaneDrawerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ActivitySinglepaneDrawerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (DrawerLayout) bindings[0], (VwNavigationComponentBinding) bindings[1], (BottomNavigationView) bindings[2], (FrameLayout) bindings[3]);
    this.drawerLayout.setTag(null);
    // Links the included binding to this one as its container, before the first invalidateAll
    // reaches it.
    setContainedBinding(this.navigationComponent);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // The child is invalidated too, so a full refresh of this layout also refreshes the drawer
    // pane.
    navigationComponent.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included pane counts as pending here, even when this binding's own flag
    // is clear.
    if (navigationComponent.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout has no variables, so every id is rejected.
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    navigationComponent.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // The flag is cleared under the same lock the setters use, so a change that lands during this
    // pass marks the binding dirty again for the next pass rather than being lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Runs the included pane's bindings within this pass instead of waiting for its own scheduled
    // rebind.
    executeBindingsOn(navigationComponent);
  }
}
