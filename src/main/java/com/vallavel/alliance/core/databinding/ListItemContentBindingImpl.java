/*
 * Binds one Media item into a list row: the title goes into the text view, the image URL is loaded
 * into the image view through ImageDatabindHelper, and tapping the row passes the item to the view
 * model's handleItemClick. Calls to setItem or setVm store the value, set a dirty bit under the
 * object's lock and request a rebind. The next executeBindings reads those stored values and
 * rewrites all three views.
 */
package com.vallavel.alliance.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.vallavel.alliance.ui.databinding.ImageDatabindHelper;
import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;
import com.vallavel.alliance.data.models.content.Media;

public class ListItemContentBindingImpl extends ListItemContentBinding {
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final ImageView mboundView2;
  /**
   * Initialised to all ones so hasPendingBindings is true until the first pass.
   */
  private long mDirtyFlags = -1L;

  public ListItemContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots are mapped, matching the root, the title and the image, read back by index in
    // the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }

  private ListItemContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (ImageView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // Bit 0x4 alone makes the first pass bind, so a row shown before setItem gets an empty title
    // and no click listener.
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
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Unrecognised ids fall through to false, which tells the caller this layout has no such
    // variable.
    if (BR.item == variableId) {
      setItem((Media) variable);
      return true;
    }
    if (BR.vm == variableId) {
      setVm((ContentViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setItem(@Nullable Media item) {
    this.mItem = item;
    synchronized (this) {
      // Item changes use bit 0x1, view model changes bit 0x2; the lock keeps the read-modify-write
      // of the flags whole.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public void setVm(@Nullable ContentViewModel vm) {
    this.mVm = vm;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because no observable field is registered, the superclass being given a count
    // of zero.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // The flags are copied and zeroed in one locked step so a setter running meanwhile sets new
    // bits that schedule another pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Media item = mItem;
    ContentViewModel vm = mVm;
    // With flags 0x1 after setItem, 0x1 & 0x7 is nonzero, so the title, image and listener are all
    // refreshed, not only what changed.
    if ((dirtyFlags & 0x7L) != 0) {
      mboundView1.setText(item == null ? null : item.getTitle());
      ImageDatabindHelper.loadImage(mboundView2, item == null ? null : item.getImageUrl());
      final Object clicked = item;
      final ContentViewModel viewModel = vm;
      // The row only reacts to taps when both the item and the view model are set.
      mboundView0.setOnClickListener(clicked == null || viewModel == null ? null : v -> viewModel.handleItemClick(clicked));
    }
  }
}
