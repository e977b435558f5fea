/*
 * Shows one menu row: the MenuItem's title in menuItemTitle and a root-layout tap that hands the
 * item to the menu view model. Setters store a value, OR a dirty bit (0x1 item, 0x2 vm) into
 * mDirtyFlags and schedule a rebind; invalidateAll sets 0x4 instead, and executeBindings clears
 * the bits and redraws.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.vallavel.alliance.components.menu.AllianceMenuViewModel;
import com.vallavel.alliance.components.menu.MenuItem;
import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

public class ListItemMenuBindingImpl extends ListItemMenuBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Both null: mapBindings gets no included layouts and no extra id-only views to collect for
    // this layout.
    sIncludes = null;
    sViewsWithIds = null;
  }

  @NonNull
  private final LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  public ListItemMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Slot 0 is the root layout and slot 1 the title that becomes menuItemTitle.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ListItemMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The title goes to the parent constructor first, since the parent's final field can only be
    // set there.
    super(bindingComponent, root, 0, (TextView) bindings[1]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.menuItemTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True between construction and the first pass, and again after any setter until its pass
      // runs.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.item == variableId) {
      setItem((MenuItem) variable);
      return true;
    }
    if (BR.vm == variableId) {
      setVm((AllianceMenuViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setItem(@Nullable MenuItem item) {
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public void setVm(@Nullable AllianceMenuViewModel vm) {
    this.mVm = vm;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.vm);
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
      // Read and clear happen in one lock, so a setter racing this pass keeps its bit for the next
      // one.
      mDirtyFlags = 0;
    }
    final MenuItem item = mItem;
    final AllianceMenuViewModel vm = mVm;
    if ((dirtyFlags & 0x7L) != 0) {
      menuItemTitle.setText(item == null ? null : item.getTitle());
      // With item or vm null no listener is set; otherwise the lambda captures this pass's pair
      // until the next pass replaces it.
      mboundView0.setOnClickListener(item == null || vm == null ? null : v -> vm.handleItemClick(item));
    }
  }
}
