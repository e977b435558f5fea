/*
 * Gives typed access to the views of the notification-topic onboarding layout and holds its single
 * variable, a Component. The concrete subclass implements setComponent and fills
 * onboardingDescriptionText from it. The images, the button container, the link texts and
 * notificationChannelList are only exposed; the binding never writes to them.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.vallavel.alliance.core.R;
import com.vallavel.alliance.data.models.configuration.Component;

/**
 * What the data binding compiler generates for res/layout/activity_notification_topic_onboarding.xml: the onboarding screen that asks for notification topics (variable: its component, whose "message" is the description).
 */
public abstract class ActivityNotificationTopicOnboardingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout onboardingBackgroundLayout;
  @NonNull
  public final ImageView onboardingBackgroundImage;
  @NonNull
  public final ImageView onboardingForegroundImage;
  @NonNull
  public final TextView onboardingDescriptionText;
  @NonNull
  public final LinearLayout onboardingButtonContainer;
  @NonNull
  public final TextView onboardingMaybeLater;
  @NonNull
  public final TextView onboardingTermsLink;
  @NonNull
  public final TextView onboardingTermsMlLink;
  @NonNull
  public final TextView onboardingPrivacyLink;
  @NonNull
  public final LinearLayout notificationChannelList;

  /**
   * Written only by the subclass's setComponent. It may be null, and a null value clears the
   * description text on the next rebind.
   */
  @Nullable
  protected Component mComponent;

  /**
   * The views arrive in the order of the subclass's bindings array, slots 0 to 8 and then 10. Slot
   * 9, the scrollable layout, stays private in the subclass.
   */
  protected ActivityNotificationTopicOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout onboardingBackgroundLayout, ImageView onboardingBackgroundImage, ImageView onboardingForegroundImage, TextView onboardingDescriptionText, LinearLayout onboardingButtonContainer, TextView onboardingMaybeLater, TextView onboardingTermsLink, TextView onboardingTermsMlLink, TextView onboardingPrivacyLink, LinearLayout notificationChannelList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.onboardingBackgroundLayout = onboardingBackgroundLayout;
    this.onboardingBackgroundImage = onboardingBackgroundImage;
    this.onboardingForegroundImage = onboardingForegroundImage;
    this.onboardingDescriptionText = onboardingDescriptionText;
    this.onboardingButtonContainer = onboardingButtonContainer;
    this.onboardingMaybeLater = onboardingMaybeLater;
    this.onboardingTermsLink = onboardingTermsLink;
    this.onboardingTermsMlLink = onboardingTermsMlLink;
    this.onboardingPrivacyLink = onboardingPrivacyLink;
    this.notificationChannelList = notificationChannelList;
  }

  /**
   * The subclass stores the value, sets a dirty bit and requests a rebind. The text therefore
   * changes later, not inside this call.
   */
  public abstract void setComponent(@Nullable Component component);

  @Nullable
  public Component getComponent() {
    return mComponent;
  }

  @NonNull
  public static ActivityNotificationTopicOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_notification_topic_onboarding, root, attachToRoot);
  }

  public static ActivityNotificationTopicOnboardingBinding bind(@NonNull View view) {
    return (ActivityNotificationTopicOnboardingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_notification_topic_onboarding);
  }
}
