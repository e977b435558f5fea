/*
 * Exposes the pager and tab strip of the fragment_paging layout as public fields and holds the
 * loading and empty flags that a subclass turns into view visibility. inflate and bind are the
 * entry points; both return the concrete subclass picked by DataBindingUtil. Callers set the flags
 * through the abstract setters, not the protected fields, so that a rebind is scheduled.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.tabs.TabLayout;
import com.vallavel.alliance.core.R;
import com.vallavel.alliance.ui.views.widgets.AllianceViewPager;

/**
 * What the data binding compiler generates for res/layout/fragment_paging.xml: a tabbed component (variables: whether it is loading, whether it has no tabs).
 */
public abstract class FragmentPagingBinding extends ViewDataBinding {
  @NonNull
  public final AllianceViewPager pagerWithTabs;
  @NonNull
  public final TabLayout tabs;

  /**
   * Null means not set; getIsLoading returns it unchanged, null included.
   */
  @Nullable
  protected Boolean mIsLoading;

  @Nullable
  protected Boolean mIsEmpty;

  /**
   * The views arrive already found in the layout; this constructor only stores them.
   */
  protected FragmentPagingBinding(Object _bindingComponent, View _root, int _localFieldCount, AllianceViewPager pagerWithTabs, TabLayout tabs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerWithTabs = pagerWithTabs;
    this.tabs = tabs;
  }

  /**
   * Implementations mark the value dirty and request a rebind; writing mIsLoading directly would
   * not update any view.
   */
  public abstract void setIsLoading(@Nullable Boolean isLoading);

  @Nullable
  public Boolean getIsLoading() {
    return mIsLoading;
  }

  public abstract void setIsEmpty(@Nullable Boolean isEmpty);

  @Nullable
  public Boolean getIsEmpty() {
    return mIsEmpty;
  }

  /**
   * With attachToRoot false, root supplies only layout params and the new view is not added to it.
   */
  @NonNull
  public static FragmentPagingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_paging, root, attachToRoot);
  }

  /**
   * Wraps a view already inflated from fragment_paging; the cast relies on that layout being the
   * one passed.
   */
  public static FragmentPagingBinding bind(@NonNull View view) {
    return (FragmentPagingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_paging);
  }
}
