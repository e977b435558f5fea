/*
 * Defines the media-detail row's binding: the Media item and ContentViewModel it holds, abstract
 * setters the implementation fills in, getters for the last value set, and two ways to obtain an
 * instance.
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
import com.vallavel.alliance.data.models.content.Media;

/**
 * What the data binding compiler generates for res/layout/list_item_media_detail.xml: a media row under a player (variables: item, vm; a tap goes to vm).
 */
public abstract class ListItemMediaDetailBinding extends ViewDataBinding {
  /**
   * Null until setItem runs in the implementation; the getter returns it unchanged.
   */
  @Nullable
  protected Media mItem;

  @Nullable
  protected ContentViewModel mVm;

  protected ListItemMediaDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable Media item);

  @Nullable
  public Media getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable ContentViewModel vm);

  @Nullable
  public ContentViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ListItemMediaDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil builds the binding class that matches the layout id; attachToRoot true adds
    // the row to root at once.
    return DataBindingUtil.inflate(inflater, R.layout.list_item_media_detail, root, attachToRoot);
  }

  public static ListItemMediaDetailBinding bind(@NonNull View view) {
    // Expects the root view of list_item_media_detail, because the id passed here chooses the
    // binding that is cast.
    return (ListItemMediaDetailBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_item_media_detail);
  }
}
