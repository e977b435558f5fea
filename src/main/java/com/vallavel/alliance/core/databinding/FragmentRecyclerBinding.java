package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.tabs.TabLayout;
import com.vallavel.alliance.core.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * What the data binding compiler generates for res/layout/fragment_recycler.xml: a list screen (variables: whether it is loading, whether the list is empty).
 */
public abstract class FragmentRecyclerBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView allianceListview;
  @NonNull
  public final SwipeRefreshLayout allianceRefreshLayout;
  @NonNull
  public final TabLayout tabLayout;

  @Nullable
  protected Boolean mIsLoading;

  @Nullable
  protected Boolean mIsEmpty;

  protected FragmentRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView allianceListview, SwipeRefreshLayout allianceRefreshLayout, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allianceListview = allianceListview;
    this.allianceRefreshLayout = allianceRefreshLayout;
    this.tabLayout = tabLayout;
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
  public static FragmentRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_recycler, root, attachToRoot);
  }

  public static FragmentRecyclerBinding bind(@NonNull View view) {
    return (FragmentRecyclerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_recycler);
  }
}
