/*
 * Finds the root and five id-only views of the debug list layout and passes the five to the base
 * fields. With no variables and no observed fields, setVariable, onFieldChange and executeBindings
 * have nothing to bind. A rebind pass only clears the dirty flag, so hasPendingBindings turns
 * false after the first pass.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.vallavel.alliance.core.R;

public class FragmentScreenDebugListBindingImpl extends FragmentScreenDebugListBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.developer_debug_list, 1);
    sViewsWithIds.put(R.id.developer_button_container, 2);
    sViewsWithIds.put(R.id.developer_button_one, 3);
    sViewsWithIds.put(R.id.developer_button_two, 4);
    // Indexes 1 to 5 follow the root at 0, which is why mapBindings gets size 6.
    sViewsWithIds.put(R.id.developer_button_three, 5);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;
  /**
   * Only bit 0x1 is used; invalidateAll sets it and executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  public FragmentScreenDebugListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentScreenDebugListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (RecyclerView) bindings[1], (LinearLayout) bindings[2], (Button) bindings[3], (Button) bindings[4], (Button) bindings[5]);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the dirty bit and requests a pass, so hasPendingBindings is true until that pass clears
    // it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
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
    // Every id is rejected, so setting any variable on this binding has no effect and returns
    // false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to read or set; clearing the flag is what makes hasPendingBindings report
    // false after the pass.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
