/*
 * Abstract binding for one page of a photo gallery; it exposes the id-tagged text container and
 * holds a PhotoDetailItem. The concrete subclass implements setItem, and the static factories
 * inflate pager_item_photo_detail or attach to a view already inflated from it.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.vallavel.alliance.components.media.galleries.PhotoDetailItem;
import com.vallavel.alliance.core.R;

/**
 * What the data binding compiler generates for res/layout/pager_item_photo_detail.xml: one photo of a gallery (variable: item).
 */
public abstract class PagerItemPhotoDetailBinding extends ViewDataBinding {
  /**
   * Public so the pager owner can reach the text area directly; this binding does not change it.
   */
  @NonNull
  public final FrameLayout pagerTextContainer;

  /**
   * The photo shown on this page; when it is null, the caption text is cleared.
   */
  @Nullable
  protected PhotoDetailItem mItem;

  /**
   * The container is passed in from the concrete subclass, which finds it through its id mapping.
   */
  protected PagerItemPhotoDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout pagerTextContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerTextContainer = pagerTextContainer;
  }

  public abstract void setItem(@Nullable PhotoDetailItem item);

  @Nullable
  public PhotoDetailItem getItem() {
    return mItem;
  }

  @NonNull
  public static PagerItemPhotoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.pager_item_photo_detail, root, attachToRoot);
  }

  /**
   * The view must come from pager_item_photo_detail, because the binding is looked up for that
   * layout id.
   */
  public static PagerItemPhotoDetailBinding bind(@NonNull View view) {
    return (PagerItemPhotoDetailBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pager_item_photo_detail);
  }
}
