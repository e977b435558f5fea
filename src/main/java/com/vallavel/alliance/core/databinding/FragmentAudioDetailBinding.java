/*
 * Holds typed references to the audio player's seek slider, time labels and back, play and forward
 * buttons, plus two bound values: the audio item and the player view model. The setters are
 * abstract so the subclass can record a dirty bit and schedule a rebind. The getters return
 * whatever was last set, null included. Instances are created through inflate or attached to an
 * existing root through bind.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.slider.Slider;
import com.vallavel.alliance.components.audioplayer3.helpers.AudioDetails;
import com.vallavel.alliance.components.audioplayer3.ui.AudioPlayerViewModel;
import com.vallavel.alliance.core.R;

/**
 * What the data binding compiler generates for res/layout/fragment_audio_detail.xml: the audio player
 * (variables: the audio that plays, the player's view model).
 */
public abstract class FragmentAudioDetailBinding extends ViewDataBinding {
  @NonNull
  public final Slider slider;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageButton audioBack10;

  @NonNull
  public final ImageButton audioPlay;

  @NonNull
  public final ImageButton audioForward10;

  /**
   * Its title fills a private text view in the subclass; a null item clears that text.
   */
  @Nullable
  protected AudioDetails mItem;

  /**
   * Stored and returned by getVm; the subclass's executeBindings does not read it.
   */
  @Nullable
  protected AudioPlayerViewModel mVm;

  protected FragmentAudioDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, Slider slider,
      TextView currentTime, TextView duration, ImageButton audioBack10, ImageButton audioPlay, ImageButton audioForward10) {
    super(_bindingComponent, _root, _localFieldCount);
    this.slider = slider;
    this.currentTime = currentTime;
    this.duration = duration;
    this.audioBack10 = audioBack10;
    this.audioPlay = audioPlay;
    this.audioForward10 = audioForward10;
  }

  public abstract void setItem(@Nullable AudioDetails item);

  @Nullable
  public AudioDetails getItem() {
    return mItem;
  }

  /**
   * Calling setVariable with BR.vm in the subclass lands here as well.
   */
  public abstract void setVm(@Nullable AudioPlayerViewModel vm);

  @Nullable
  public AudioPlayerViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentAudioDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_audio_detail, root, attachToRoot);
  }

  /**
   * The view must be the root of fragment_audio_detail, since the result is cast to this type.
   */
  public static FragmentAudioDetailBinding bind(@NonNull View view) {
    return (FragmentAudioDetailBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_audio_detail);
  }
}
