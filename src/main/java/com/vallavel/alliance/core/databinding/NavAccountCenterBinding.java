/*
 * Abstract binding for the drawer's account-center header; it exposes the menu view by id and
 * holds an AccountCenterViewModel. The concrete subclass implements setVm, and the static
 * factories inflate nav_account_center or attach to a view already inflated from it. The drawer
 * binding also uses this type for its included header.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.vallavel.alliance.components.accountcenter.AccountCenterViewModel;
import com.vallavel.alliance.core.R;
import com.vallavel.alliance.ui.views.widgets.MiniMenuRecycler;

/**
 * What the data binding compiler generates for res/layout/nav_account_center.xml: the account center header of the drawer (variable: its view model).
 */
public abstract class NavAccountCenterBinding extends ViewDataBinding {
  /**
   * Public so owners can configure the menu directly, since this binding writes nothing into it.
   */
  @NonNull
  public final MiniMenuRecycler accountCenterMenu;

  /**
   * Stored for getVm and for owners to read; no view of this layout reads it.
   */
  @Nullable
  protected AccountCenterViewModel mVm;

  /**
   * The menu view is passed in from the concrete subclass, which finds it through its id mapping.
   */
  protected NavAccountCenterBinding(Object _bindingComponent, View _root, int _localFieldCount, MiniMenuRecycler accountCenterMenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountCenterMenu = accountCenterMenu;
  }

  public abstract void setVm(@Nullable AccountCenterViewModel vm);

  @Nullable
  public AccountCenterViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static NavAccountCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil returns the concrete subclass registered for R.layout.nav_account_center.
    return DataBindingUtil.inflate(inflater, R.layout.nav_account_center, root, attachToRoot);
  }

  /**
   * The view must come from nav_account_center, because the binding is looked up for that layout
   * id.
   */
  public static NavAccountCenterBinding bind(@NonNull View view) {
    return (NavAccountCenterBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.nav_account_center);
  }
}
