/*
 * Exposes the pager as a typed field and holds the loading and empty flags that the concrete
 * subclass turns into the visibility of a progress bar and a message. The setters are abstract so
 * the subclass can mark a dirty bit and schedule a rebind. The getters return the last value set,
 * which stays null until a setter runs. Instances come from inflate or bind through
 * DataBindingUtil.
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
import androidx.viewpager.widget.ViewPager;

/**
 * What the data binding compiler generates for res/layout/fragment_empty_pager.xml: the photo pager (variables: whether it is loading, whether it has no photos).
 */
public abstract class FragmentEmptyPagerBinding extends ViewDataBinding {
  /**
   * This binding never changes the pager's own visibility.
   */
  @NonNull
  public final ViewPager pager;

  /**
   * Null here counts as false when the subclass binds.
   */
  @Nullable
  protected Boolean mIsLoading;

  @Nullable
  protected Boolean mIsEmpty;

  protected FragmentEmptyPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pager = pager;
  }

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

  @NonNull
  public static FragmentEmptyPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_empty_pager, root, attachToRoot);
  }

  /**
   * The view must be the root of fragment_empty_pager, since the result is cast to this type.
   */
  public static FragmentEmptyPagerBinding bind(@NonNull View view) {
    return (FragmentEmptyPagerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_empty_pager);
  }
}
