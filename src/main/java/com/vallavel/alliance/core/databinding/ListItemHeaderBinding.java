/*
 * Defines the header row's binding: it holds a Header and a ContentViewModel, leaves their setters
 * to the implementation, and builds an instance either by inflating the layout or by attaching to
 * a view already inflated.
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
import com.vallavel.alliance.data.models.extras.Header;

/**
 * What the data binding compiler generates for res/layout/list_item_header.xml: a section header (variables: item, vm; a tap goes to vm).
 */
public abstract class ListItemHeaderBinding extends ViewDataBinding {
  /**
   * Written by the implementation's setItem; getItem returns it, and it is null until a value is
   * set.
   */
  @Nullable
  protected Header mItem;

  @Nullable
  protected ContentViewModel mVm;

  protected ListItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable Header item);

  @Nullable
  public Header getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable ContentViewModel vm);

  @Nullable
  public ContentViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ListItemHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout id decides which binding DataBindingUtil creates; attachToRoot true adds the row
    // to root.
    return DataBindingUtil.inflate(inflater, R.layout.list_item_header, root, attachToRoot);
  }

  public static ListItemHeaderBinding bind(@NonNull View view) {
    // The view must be the root of list_item_header, since that id picks the binding that is cast
    // here.
    return (ListItemHeaderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_item_header);
  }
}
