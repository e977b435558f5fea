/*
 * Gives typed access to the two views of the activity_lottie_splash layout, a FrameLayout
 * background and a LottieAnimationView. inflate and bind go through DataBindingUtil, which returns
 * the concrete subclass. The class exposes no variable setters, so no data ever flows into these
 * views.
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
import com.airbnb.lottie.LottieAnimationView;
import com.vallavel.alliance.core.R;

/**
 * What the data binding compiler generates for res/layout/activity_lottie_splash.xml: the animated splash.
 */
public abstract class ActivityLottieSplashBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout lottieSplashBackground;
  @NonNull
  public final LottieAnimationView lottieAnimation;

  /**
   * The subclass passes 0 for _localFieldCount because it observes nothing.
   */
  protected ActivityLottieSplashBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout lottieSplashBackground, LottieAnimationView lottieAnimation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieSplashBackground = lottieSplashBackground;
    this.lottieAnimation = lottieAnimation;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters for the inflated view.
   */
  @NonNull
  public static ActivityLottieSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_lottie_splash, root, attachToRoot);
  }

  public static ActivityLottieSplashBinding bind(@NonNull View view) {
    return (ActivityLottieSplashBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_lottie_splash);
  }
}
