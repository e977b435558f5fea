/*
 * Abstract binding for the roster sort-bar row; it holds a single RosterSortBar, which both
 * supplies the current sort and receives sort requests. The concrete subclass implements setItem,
 * and the static factories inflate list_item_roster_sort_bar or attach to a view already inflated
 * from it.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.vallavel.alliance.components.roster.RosterSortBar;
import com.vallavel.alliance.core.R;

/**
 * What the data binding compiler generates for res/layout/list_item_roster_sort_bar.xml: the roster sort bar (variable: item).
 */
public abstract class ListItemRosterSortBarBinding extends ViewDataBinding {
  /**
   * The sort bar whose state drives the headers; when it is null, no header is selected and taps
   * do nothing.
   */
  @Nullable
  protected RosterSortBar mItem;

  protected ListItemRosterSortBarBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable RosterSortBar item);

  @Nullable
  public RosterSortBar getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemRosterSortBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.list_item_roster_sort_bar, root, attachToRoot);
  }

  /**
   * The view must come from list_item_roster_sort_bar, because the binding is looked up for that
   * layout id.
   */
  public static ListItemRosterSortBarBinding bind(@NonNull View view) {
    return (ListItemRosterSortBarBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_item_roster_sort_bar);
  }
}
