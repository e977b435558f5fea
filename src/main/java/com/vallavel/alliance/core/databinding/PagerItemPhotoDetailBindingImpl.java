/*
 * Concrete gallery-page binding that loads the photo with Picasso and shows either its caption or
 * its title. setItem marks a dirty bit and schedules a pass. executeBindings clears the bits under
 * a lock and rewrites the image and text from the current item whenever any bit is set. The text
 * container is found by id and exposed, not bound.
 */
package com.vallavel.alliance.core.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.squareup.picasso.Picasso;
import com.vallavel.alliance.components.media.galleries.PhotoDetailItem;
import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

public class PagerItemPhotoDetailBindingImpl extends PagerItemPhotoDetailBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Maps the pager_text_container id to slot 3, after the three tagged views in slots 0 to 2.
    sViewsWithIds.put(R.id.pager_text_container, 3);
  }

  @NonNull
  private final FrameLayout mboundView0;
  @NonNull
  private final ImageView mboundView1;
  @NonNull
  private final TextView mboundView2;
  /**
   * Bit 0x1 means item changed and 0x2 means a full rebind. The initial -1 is replaced by 0x2 in
   * the constructor.
   */
  private long mDirtyFlags = -1L;

  public PagerItemPhotoDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root FrameLayout, the ImageView, the caption TextView and the text
    // container.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private PagerItemPhotoDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 3 goes to the base class's public field; slots 0 to 2 stay private here.
    super(bindingComponent, root, 0, (FrameLayout) bindings[3]);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns the full-rebind bit, which the 0x3 mask in executeBindings includes.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // The flags are read under the same lock the setters and executeBindings use.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.item == variableId) {
      setItem((PhotoDetailItem) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setItem(@Nullable PhotoDetailItem item) {
    // The field is written before the flag so the scheduled pass reads the new item.
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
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
    PhotoDetailItem item = mItem;
    // The only variable feeds both views, so any bit rewrites the image and the text together.
    if ((dirtyFlags & 0x3L) != 0) {
      String url = item == null ? null : item.getUrl();
      // A load starts only for a non-empty URL; with a null or empty URL, this branch leaves the
      // ImageView unchanged.
      if (!TextUtils.isEmpty(url)) {
        Picasso.get().load(url).into(mboundView1);
      }
      String caption = item == null ? null : item.getCaption();
      // The caption is preferred and the title is the fallback. For example, an empty caption with
      // the title "Opening Night" shows "Opening Night", and a null item shows no text.
      mboundView2.setText(TextUtils.isEmpty(caption) ? (item == null ? null : item.getTitle()) : caption);
    }
  }
}
