/*
 * Defines the menu row's binding: a public title view callers may reach directly, the MenuItem and
 * AllianceMenuViewModel it holds, abstract setters for them, and factories that inflate the layout
 * or wrap a view already inflated.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.vallavel.alliance.components.menu.AllianceMenuViewModel;
import com.vallavel.alliance.components.menu.MenuItem;
import com.vallavel.alliance.core.R;

/**
 * What the data binding compiler generates for res/layout/list_item_menu.xml: one drawer menu row (variables: the row, the menu view model that takes its taps).
 */
public abstract class ListItemMenuBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, so callers can style or read the title without a view
   * lookup.
   */
  @NonNull
  public final TextView menuItemTitle;

  @Nullable
  protected MenuItem mItem;

  @Nullable
  protected AllianceMenuViewModel mVm;

  /**
   * The implementation passes the title taken from its mapped views, so it is not looked up by id
   * here.
   */
  protected ListItemMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView menuItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuItemTitle = menuItemTitle;
  }

  public abstract void setItem(@Nullable MenuItem item);

  @Nullable
  public MenuItem getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable AllianceMenuViewModel vm);

  @Nullable
  public AllianceMenuViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ListItemMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.list_item_menu, root, attachToRoot);
  }

  public static ListItemMenuBinding bind(@NonNull View view) {
    // The view must be the root of list_item_menu; the id passed here picks the binding that gets
    // cast.
    return (ListItemMenuBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_item_menu);
  }
}
