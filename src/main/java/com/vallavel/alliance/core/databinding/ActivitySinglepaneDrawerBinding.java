/*
 * Holds typed references to the views of the single-pane drawer screen, so callers reach them
 * without looking views up by id. The concrete subclass fills these fields once in its
 * constructor, and they never change after that. Callers either inflate the layout fresh through
 * inflate or wrap an already inflated root through bind. Both routes go through DataBindingUtil,
 * which picks the concrete class by layout id.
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
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vallavel.alliance.core.R;

/**
 * What the data binding compiler generates for res/layout/activity_singlepane_drawer.xml: the drawer container (drawer, bottom tabs, the drawer pane as an included binding).
 */
public abstract class ActivitySinglepaneDrawerBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawerLayout;
  @NonNull
  public final VwNavigationComponentBinding navigationComponent;
  @NonNull
  public final BottomNavigationView mainBottomNav;
  @NonNull
  public final FrameLayout rootContainer;

  protected ActivitySinglepaneDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount, DrawerLayout drawerLayout, VwNavigationComponentBinding navigationComponent, BottomNavigationView mainBottomNav, FrameLayout rootContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.navigationComponent = navigationComponent;
    this.mainBottomNav = mainBottomNav;
    this.rootContainer = rootContainer;
  }

  @NonNull
  public static ActivitySinglepaneDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_singlepane_drawer, root, attachToRoot);
  }

  /**
   * The view must be the root of this same layout, since the result is cast to this type.
   */
  public static ActivitySinglepaneDrawerBinding bind(@NonNull View view) {
    return (ActivitySinglepaneDrawerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_singlepane_drawer);
  }
}
