/*
 * Holds the Photo and view model that a gallery grid cell binds, exposing them through getters and
 * abstract setters that the subclass uses to mark the cell for rebind. inflate makes the cell and
 * bind wraps an existing one; the caller sets item and vm, and the views update on the next pass.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.vallavel.alliance.core.R;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;
import com.vallavel.alliance.data.models.content.Photo;

/**
 * What the data binding compiler generates for res/layout/grid_item_gallery.xml: a photo cell of a gallery (variables: item, vm; a tap goes to vm).
 */
public abstract class GridItemGalleryBinding extends ViewDataBinding {
  /**
   * Null clears the image and removes the tap handler.
   */
  @Nullable
  protected Photo mItem;

  /**
   * Without it taps do nothing, even with a photo set.
   */
  @Nullable
  protected ContentViewModel mVm;

  protected GridItemGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations mark the item dirty and request a rebind; writing mItem directly would not
   * update the cell.
   */
  public abstract void setItem(@Nullable Photo item);

  @Nullable
  public Photo getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable ContentViewModel vm);

  @Nullable
  public ContentViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static GridItemGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root supplies only layout params.
    return DataBindingUtil.inflate(inflater, R.layout.grid_item_gallery, root, attachToRoot);
  }

  public static GridItemGalleryBinding bind(@NonNull View view) {
    return (GridItemGalleryBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.grid_item_gallery);
  }
}
