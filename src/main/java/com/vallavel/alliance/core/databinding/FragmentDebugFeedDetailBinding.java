/*
 * Gives typed access to three text views for a feed's title, cache key and data. Callers fill
 * these in directly, since the layout binds nothing. The concrete subclass assigns the fields
 * once; inflate creates the view tree and bind wraps one that already exists.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.TextView;
import com.vallavel.alliance.core.R;

/**
 * What the data binding compiler generates for res/layout/fragment_debug_feed_detail.xml: one cached admin feed, its title, cache key and raw text (no variables).
 */
public abstract class FragmentDebugFeedDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView feedTitle;

  @NonNull
  public final TextView feedCacheKey;

  @NonNull
  public final TextView feedData;

  /**
   * The fields are final, so each view reference is fixed for the life of the binding.
   */
  protected FragmentDebugFeedDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView feedTitle, TextView feedCacheKey, TextView feedData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.feedTitle = feedTitle;
    this.feedCacheKey = feedCacheKey;
    this.feedData = feedData;
  }

  @NonNull
  public static FragmentDebugFeedDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_debug_feed_detail, root, attachToRoot);
  }

  /**
   * The view must be the root of fragment_debug_feed_detail, since the result is cast to this
   * type.
   */
  public static FragmentDebugFeedDetailBinding bind(@NonNull View view) {
    return (FragmentDebugFeedDetailBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_debug_feed_detail);
  }
}
