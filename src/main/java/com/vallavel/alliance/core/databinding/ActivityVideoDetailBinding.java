/*
 * Holds typed references to the video detail screen's player views, lock overlay, title and list.
 * It also holds the three bound values that the concrete subclass turns into loading and empty
 * visibility. The setters are abstract so the subclass can mark the matching dirty bit and
 * schedule a rebind. The getters return the last value set, which may be null. Instances come from
 * inflate or bind, both going through DataBindingUtil.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import com.vallavel.alliance.components.videoplayer.controllers.VideoDetails;
import com.vallavel.alliance.core.R;

/**
 * What the data binding compiler generates for res/layout/activity_video_detail.xml: the video detail
 * screen (variables: loading, empty, the video that plays).
 */
public abstract class ActivityVideoDetailBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout playerRoot;

  @NonNull
  public final FrameLayout playerVideoContainer;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final FrameLayout videoLockContainer;

  @NonNull
  public final ImageView videoLockThumbnail;

  @NonNull
  public final TextView videoDetailTitle;

  @NonNull
  public final RecyclerView allianceListview;

  /**
   * Null until setIsLoading runs; the subclass treats null as false.
   */
  @Nullable
  protected Boolean mIsLoading;

  @Nullable
  protected Boolean mIsEmpty;

  /**
   * Stored by setDetails, but the subclass's executeBindings does not read it.
   */
  @Nullable
  protected VideoDetails mDetails;

  protected ActivityVideoDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout playerRoot,
      FrameLayout playerVideoContainer, PlayerView playerView, FrameLayout videoLockContainer, ImageView videoLockThumbnail,
      TextView videoDetailTitle, RecyclerView allianceListview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerRoot = playerRoot;
    this.playerVideoContainer = playerVideoContainer;
    this.playerView = playerView;
    this.videoLockContainer = videoLockContainer;
    this.videoLockThumbnail = videoLockThumbnail;
    this.videoDetailTitle = videoDetailTitle;
    this.allianceListview = allianceListview;
  }

  /**
   * Calling setVariable with BR.isLoading in the subclass ends up here as well.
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

  public abstract void setDetails(@Nullable VideoDetails details);

  @Nullable
  public VideoDetails getDetails() {
    return mDetails;
  }

  @NonNull
  public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_video_detail, root, attachToRoot);
  }

  /**
   * The view must be the root of activity_video_detail, since the result is cast to this type.
   */
  public static ActivityVideoDetailBinding bind(@NonNull View view) {
    return (ActivityVideoDetailBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_video_detail);
  }
}
