/*
 * Turns a layout resource id and its inflated root view into the matching ViewDataBinding instance
 * for 53 layouts, and answers the reverse lookups the data binding library asks for. getDataBinder
 * first maps the R.layout id to a dense internal number from 1 to 53 through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then requires the root view's tag and sends the number, in blocks
 * of fifty, to one of two switch methods, which check the tag string and construct the binding.
 * getLayoutId goes from a tag string back to an R.layout id, and convertBrIdToString turns a
 * bindable property id into its name. All lookup tables are static, filled once when their class
 * initializes, and only read afterwards.
 */
package com.vallavel.alliance.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.databinding.ActionbarBindingImpl;
import com.vallavel.alliance.core.databinding.ActivityLottieSplashBindingImpl;
import com.vallavel.alliance.core.databinding.ActivityNotificationTopicOnboardingBindingImpl;
import com.vallavel.alliance.core.databinding.ActivityPitchScreenBindingImpl;
import com.vallavel.alliance.core.databinding.ActivityPitchScreenVerticalButtonsBindingImpl;
import com.vallavel.alliance.core.databinding.ActivityPreferencesBindingImpl;
import com.vallavel.alliance.core.databinding.ActivitySinglepaneDrawerBindingImpl;
import com.vallavel.alliance.core.databinding.ActivitySinglepaneToolbarOnlyBindingImpl;
import com.vallavel.alliance.core.databinding.ActivityVideoDetailBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentAudioDetailBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentDebugFeedDetailBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentEmptyPagerBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentInboxNotificationCenterBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentPagingBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentRecyclerBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentScreenDebugListBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentWithContainerBindingImpl;
import com.vallavel.alliance.core.databinding.GridItemCheerleaderBindingImpl;
import com.vallavel.alliance.core.databinding.GridItemGalleryBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemAccountCenterMarketingCardBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemAccountCenterMenuBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemAdBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemContentBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemDebugHeaderRowBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemDebugKvMapItemBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemDebugKvPairBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemDebugPreferenceSwitchBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemDebugSdkRowBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemDebugTextLineBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemGenericInboxMessageBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemGradleDependencyRowBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemHeaderBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemMarketingCardBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemMarketingCardGroupBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemMarketingCardGroupCardBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemMarketingCardGroupItemBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemMarketingCardVideoBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemMediaDetailBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemMenuBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemPersonBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemPersonaListBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemPersonaSelectorBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemPlayerBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemRecoverySdkBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemRosterHeaderBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemRosterSortBarBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemScheduleGameBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemScheduleGameLeagueBindingImpl;
import com.vallavel.alliance.core.databinding.NavAccountCenterBindingImpl;
import com.vallavel.alliance.core.databinding.PagerItemPhotoDetailBindingImpl;
import com.vallavel.alliance.core.databinding.VwNavigationComponentBindingImpl;
import com.vallavel.alliance.core.databinding.VwNotificationHeaderBindingImpl;
import com.vallavel.alliance.core.databinding.VwNotificationItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of the androidx DataBinderMapper; the data binding library calls these overrides to
 * build binding objects and to resolve tags and property ids for this module's layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout numbers start at 1 and run without gaps to 53. Zero is left free because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder's "greater than zero" test
   * relies on that to tell known layouts from unknown ones. The values also decide routing: (n -
   * 1) / 50 picks the switch method, so 1 through 50 go to internalGetViewDataBinding0 and 51
   * through 53 go to internalGetViewDataBinding1.
   */
  private static final int LAYOUT_ACTIONBAR = 1;

  private static final int LAYOUT_ACTIVITYLOTTIESPLASH = 2;

  private static final int LAYOUT_ACTIVITYNOTIFICATIONTOPICONBOARDING = 3;

  private static final int LAYOUT_ACTIVITYPITCHSCREEN = 4;

  private static final int LAYOUT_ACTIVITYPITCHSCREENVERTICALBUTTONS = 5;

  private static final int LAYOUT_ACTIVITYPREFERENCES = 6;

  private static final int LAYOUT_ACTIVITYSINGLEPANEDRAWER = 7;

  private static final int LAYOUT_ACTIVITYSINGLEPANETOOLBARONLY = 8;

  private static final int LAYOUT_ACTIVITYVIDEODETAIL = 9;

  private static final int LAYOUT_FRAGMENTAUDIODETAIL = 10;

  private static final int LAYOUT_FRAGMENTDEBUGFEEDDETAIL = 11;

  private static final int LAYOUT_FRAGMENTEMPTYPAGER = 12;

  private static final int LAYOUT_FRAGMENTINBOXNOTIFICATIONCENTER = 13;

  private static final int LAYOUT_FRAGMENTPAGING = 14;

  private static final int LAYOUT_FRAGMENTRECYCLER = 15;

  private static final int LAYOUT_FRAGMENTSCREENDEBUGLIST = 16;

  private static final int LAYOUT_FRAGMENTWITHCONTAINER = 17;

  private static final int LAYOUT_GRIDITEMCHEERLEADER = 18;

  private static final int LAYOUT_GRIDITEMGALLERY = 19;

  /**
   * Numbering continues in the same order as the layout names, so 20 here follows
   * grid_item_gallery at 19. A new layout inserted in the middle would shift every later number,
   * and each shifted number would need to move in the table, in the switch cases and possibly
   * across the block-of-fifty boundary.
   */
  private static final int LAYOUT_LISTITEMACCOUNTCENTERMARKETINGCARD = 20;

  private static final int LAYOUT_LISTITEMACCOUNTCENTERMENU = 21;

  private static final int LAYOUT_LISTITEMAD = 22;

  private static final int LAYOUT_LISTITEMCONTENT = 23;

  private static final int LAYOUT_LISTITEMDEBUGHEADERROW = 24;

  private static final int LAYOUT_LISTITEMDEBUGKVMAPITEM = 25;

  private static final int LAYOUT_LISTITEMDEBUGKVPAIR = 26;

  private static final int LAYOUT_LISTITEMDEBUGPREFERENCESWITCH = 27;

  private static final int LAYOUT_LISTITEMDEBUGSDKROW = 28;

  private static final int LAYOUT_LISTITEMDEBUGTEXTLINE = 29;

  private static final int LAYOUT_LISTITEMGENERICINBOXMESSAGE = 30;

  private static final int LAYOUT_LISTITEMGRADLEDEPENDENCYROW = 31;

  private static final int LAYOUT_LISTITEMHEADER = 32;

  private static final int LAYOUT_LISTITEMMARKETINGCARD = 33;

  private static final int LAYOUT_LISTITEMMARKETINGCARDGROUP = 34;

  private static final int LAYOUT_LISTITEMMARKETINGCARDGROUPCARD = 35;

  private static final int LAYOUT_LISTITEMMARKETINGCARDGROUPITEM = 36;

  private static final int LAYOUT_LISTITEMMARKETINGCARDVIDEO = 37;

  private static final int LAYOUT_LISTITEMMEDIADETAIL = 38;

  private static final int LAYOUT_LISTITEMMENU = 39;

  private static final int LAYOUT_LISTITEMPERSON = 40;

  private static final int LAYOUT_LISTITEMPERSONALIST = 41;

  private static final int LAYOUT_LISTITEMPERSONASELECTOR = 42;

  private static final int LAYOUT_LISTITEMPLAYER = 43;

  private static final int LAYOUT_LISTITEMRECOVERYSDK = 44;

  private static final int LAYOUT_LISTITEMROSTERHEADER = 45;

  private static final int LAYOUT_LISTITEMROSTERSORTBAR = 46;

  private static final int LAYOUT_LISTITEMSCHEDULEGAME = 47;

  private static final int LAYOUT_LISTITEMSCHEDULEGAMELEAGUE = 48;

  /**
   * Number 49 sits in the first block ((49 - 1) / 50 = 0), so its case lives in
   * internalGetViewDataBinding0.
   */
  private static final int LAYOUT_NAVACCOUNTCENTER = 49;

  private static final int LAYOUT_PAGERITEMPHOTODETAIL = 50;

  /**
   * Number 51 is the first value past the fifty-per-block limit: (51 - 1) / 50 = 1, so this layout
   * and the two after it are handled by internalGetViewDataBinding1, not the first switch.
   */
  private static final int LAYOUT_VWNAVIGATIONCOMPONENT = 51;

  private static final int LAYOUT_VWNOTIFICATIONHEADER = 52;

  private static final int LAYOUT_VWNOTIFICATIONITEM = 53;

  /**
   * Keys are R.layout resource ids and values are the internal numbers above. The initial capacity
   * of 53 matches the number of put calls in the static block below. A lookup for a layout that is
   * not listed returns 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(53);

  static {
    // Each layout resource gets exactly one internal number here. A layout that is missing from
    // this table is never dispatched, even if it has a constant and a switch case, because
    // getDataBinder receives 0 and returns null. Adding a layout therefore takes an entry here, a
    // constant, a case in the switch for its block and a tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.actionbar, LAYOUT_ACTIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lottie_splash, LAYOUT_ACTIVITYLOTTIESPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notification_topic_onboarding, LAYOUT_ACTIVITYNOTIFICATIONTOPICONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pitch_screen, LAYOUT_ACTIVITYPITCHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pitch_screen_vertical_buttons, LAYOUT_ACTIVITYPITCHSCREENVERTICALBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preferences, LAYOUT_ACTIVITYPREFERENCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_singlepane_drawer, LAYOUT_ACTIVITYSINGLEPANEDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_singlepane_toolbar_only, LAYOUT_ACTIVITYSINGLEPANETOOLBARONLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_detail, LAYOUT_ACTIVITYVIDEODETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_detail, LAYOUT_FRAGMENTAUDIODETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_debug_feed_detail, LAYOUT_FRAGMENTDEBUGFEEDDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_empty_pager, LAYOUT_FRAGMENTEMPTYPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_inbox_notification_center, LAYOUT_FRAGMENTINBOXNOTIFICATIONCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_paging, LAYOUT_FRAGMENTPAGING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recycler, LAYOUT_FRAGMENTRECYCLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_screen_debug_list, LAYOUT_FRAGMENTSCREENDEBUGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_with_container, LAYOUT_FRAGMENTWITHCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.grid_item_cheerleader, LAYOUT_GRIDITEMCHEERLEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.grid_item_gallery, LAYOUT_GRIDITEMGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_account_center_marketing_card, LAYOUT_LISTITEMACCOUNTCENTERMARKETINGCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_account_center_menu, LAYOUT_LISTITEMACCOUNTCENTERMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ad, LAYOUT_LISTITEMAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_content, LAYOUT_LISTITEMCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_debug_header_row, LAYOUT_LISTITEMDEBUGHEADERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_debug_kv_map_item, LAYOUT_LISTITEMDEBUGKVMAPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_debug_kv_pair, LAYOUT_LISTITEMDEBUGKVPAIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_debug_preference_switch, LAYOUT_LISTITEMDEBUGPREFERENCESWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_debug_sdk_row, LAYOUT_LISTITEMDEBUGSDKROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_debug_text_line, LAYOUT_LISTITEMDEBUGTEXTLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_generic_inbox_message, LAYOUT_LISTITEMGENERICINBOXMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_gradle_dependency_row, LAYOUT_LISTITEMGRADLEDEPENDENCYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_header, LAYOUT_LISTITEMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_marketing_card, LAYOUT_LISTITEMMARKETINGCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_marketing_card_group, LAYOUT_LISTITEMMARKETINGCARDGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_marketing_card_group_card, LAYOUT_LISTITEMMARKETINGCARDGROUPCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_marketing_card_group_item, LAYOUT_LISTITEMMARKETINGCARDGROUPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_marketing_card_video, LAYOUT_LISTITEMMARKETINGCARDVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_media_detail, LAYOUT_LISTITEMMEDIADETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_menu, LAYOUT_LISTITEMMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_person, LAYOUT_LISTITEMPERSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_persona_list, LAYOUT_LISTITEMPERSONALIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_persona_selector, LAYOUT_LISTITEMPERSONASELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_player, LAYOUT_LISTITEMPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_recovery_sdk, LAYOUT_LISTITEMRECOVERYSDK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_roster_header, LAYOUT_LISTITEMROSTERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_roster_sort_bar, LAYOUT_LISTITEMROSTERSORTBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_schedule_game, LAYOUT_LISTITEMSCHEDULEGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_schedule_game_league, LAYOUT_LISTITEMSCHEDULEGAMELEAGUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_account_center, LAYOUT_NAVACCOUNTCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pager_item_photo_detail, LAYOUT_PAGERITEMPHOTODETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vw_navigation_component, LAYOUT_VWNAVIGATIONCOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vw_notification_header, LAYOUT_VWNOTIFICATIONHEADER);
    // Last entry, number 53. It is the highest value, so with fifty per block only block indexes 0
    // and 1 can occur in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vw_notification_item, LAYOUT_VWNOTIFICATIONITEM);
  }

  /**
   * Handles internal numbers 1 through 50, one case each. A case returns a new binding only when
   * the view's tag equals the exact string "layout/<layout name>_0". Any other tag throws
   * IllegalArgumentException. A number with no case here falls through to return null.
   * getDataBinder has already ruled out a null tag before calling.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_ACTIONBAR: {
        // The literal is the receiver of equals, so a tag of any type is simply compared and never
        // cast. These strings must stay identical to the keys in InnerLayoutIdLookup, or
        // getLayoutId and this check would disagree about the same layout.
        if ("layout/actionbar_0".equals(tag)) {
          return new ActionbarBindingImpl(component, view);
        }
        // Throwing here, instead of returning null, makes a mismatch between the requested layout
        // and the view's tag fail loudly, so no binding is built over a view tagged for a
        // different layout. The message includes the received tag so the caller can see which
        // layout the view was actually tagged for.
        throw new IllegalArgumentException("The tag for actionbar is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOTTIESPLASH: {
        if ("layout/activity_lottie_splash_0".equals(tag)) {
          return new ActivityLottieSplashBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lottie_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNOTIFICATIONTOPICONBOARDING: {
        if ("layout/activity_notification_topic_onboarding_0".equals(tag)) {
          return new ActivityNotificationTopicOnboardingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notification_topic_onboarding is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPITCHSCREEN: {
        if ("layout/activity_pitch_screen_0".equals(tag)) {
          return new ActivityPitchScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pitch_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPITCHSCREENVERTICALBUTTONS: {
        if ("layout/activity_pitch_screen_vertical_buttons_0".equals(tag)) {
          return new ActivityPitchScreenVerticalButtonsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pitch_screen_vertical_buttons is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPREFERENCES: {
        if ("layout/activity_preferences_0".equals(tag)) {
          return new ActivityPreferencesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_preferences is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSINGLEPANEDRAWER: {
        if ("layout/activity_singlepane_drawer_0".equals(tag)) {
          return new ActivitySinglepaneDrawerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_singlepane_drawer is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSINGLEPANETOOLBARONLY: {
        if ("layout/activity_singlepane_toolbar_only_0".equals(tag)) {
          return new ActivitySinglepaneToolbarOnlyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_singlepane_toolbar_only is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIDEODETAIL: {
        if ("layout/activity_video_detail_0".equals(tag)) {
          return new ActivityVideoDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUDIODETAIL: {
        if ("layout/fragment_audio_detail_0".equals(tag)) {
          return new FragmentAudioDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_audio_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEBUGFEEDDETAIL: {
        if ("layout/fragment_debug_feed_detail_0".equals(tag)) {
          return new FragmentDebugFeedDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_debug_feed_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEMPTYPAGER: {
        if ("layout/fragment_empty_pager_0".equals(tag)) {
          return new FragmentEmptyPagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_empty_pager is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINBOXNOTIFICATIONCENTER: {
        if ("layout/fragment_inbox_notification_center_0".equals(tag)) {
          return new FragmentInboxNotificationCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_inbox_notification_center is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPAGING: {
        if ("layout/fragment_paging_0".equals(tag)) {
          return new FragmentPagingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_paging is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRECYCLER: {
        if ("layout/fragment_recycler_0".equals(tag)) {
          return new FragmentRecyclerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recycler is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCREENDEBUGLIST: {
        if ("layout/fragment_screen_debug_list_0".equals(tag)) {
          return new FragmentScreenDebugListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_screen_debug_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWITHCONTAINER: {
        if ("layout/fragment_with_container_0".equals(tag)) {
          return new FragmentWithContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_with_container is invalid. Received: " + tag);
      }
      case  LAYOUT_GRIDITEMCHEERLEADER: {
        if ("layout/grid_item_cheerleader_0".equals(tag)) {
          return new GridItemCheerleaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for grid_item_cheerleader is invalid. Received: " + tag);
      }
      case  LAYOUT_GRIDITEMGALLERY: {
        if ("layout/grid_item_gallery_0".equals(tag)) {
          return new GridItemGalleryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for grid_item_gallery is invalid. Received: " + tag);
      }
      // Number 20. Its tag check and error message follow the same pattern as every other case:
      // the layout name appears once in the tag string and once in the message.
      case  LAYOUT_LISTITEMACCOUNTCENTERMARKETINGCARD: {
        if ("layout/list_item_account_center_marketing_card_0".equals(tag)) {
          return new ListItemAccountCenterMarketingCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_account_center_marketing_card is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMACCOUNTCENTERMENU: {
        if ("layout/list_item_account_center_menu_0".equals(tag)) {
          return new ListItemAccountCenterMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_account_center_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMAD: {
        if ("layout/list_item_ad_0".equals(tag)) {
          return new ListItemAdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_ad is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMCONTENT: {
        if ("layout/list_item_content_0".equals(tag)) {
          return new ListItemContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_content is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMDEBUGHEADERROW: {
        if ("layout/list_item_debug_header_row_0".equals(tag)) {
          return new ListItemDebugHeaderRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_debug_header_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMDEBUGKVMAPITEM: {
        if ("layout/list_item_debug_kv_map_item_0".equals(tag)) {
          return new ListItemDebugKvMapItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_debug_kv_map_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMDEBUGKVPAIR: {
        if ("layout/list_item_debug_kv_pair_0".equals(tag)) {
          return new ListItemDebugKvPairBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_debug_kv_pair is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMDEBUGPREFERENCESWITCH: {
        if ("layout/list_item_debug_preference_switch_0".equals(tag)) {
          return new ListItemDebugPreferenceSwitchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_debug_preference_switch is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMDEBUGSDKROW: {
        if ("layout/list_item_debug_sdk_row_0".equals(tag)) {
          return new ListItemDebugSdkRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_debug_sdk_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMDEBUGTEXTLINE: {
        if ("layout/list_item_debug_text_line_0".equals(tag)) {
          return new ListItemDebugTextLineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_debug_text_line is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMGENERICINBOXMESSAGE: {
        if ("layout/list_item_generic_inbox_message_0".equals(tag)) {
          return new ListItemGenericInboxMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_generic_inbox_message is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMGRADLEDEPENDENCYROW: {
        if ("layout/list_item_gradle_dependency_row_0".equals(tag)) {
          return new ListItemGradleDependencyRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_gradle_dependency_row is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMHEADER: {
        if ("layout/list_item_header_0".equals(tag)) {
          return new ListItemHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMARKETINGCARD: {
        if ("layout/list_item_marketing_card_0".equals(tag)) {
          return new ListItemMarketingCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_marketing_card is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMARKETINGCARDGROUP: {
        if ("layout/list_item_marketing_card_group_0".equals(tag)) {
          return new ListItemMarketingCardGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_marketing_card_group is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMARKETINGCARDGROUPCARD: {
        if ("layout/list_item_marketing_card_group_card_0".equals(tag)) {
          return new ListItemMarketingCardGroupCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_marketing_card_group_card is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMARKETINGCARDGROUPITEM: {
        if ("layout/list_item_marketing_card_group_item_0".equals(tag)) {
          return new ListItemMarketingCardGroupItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_marketing_card_group_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMARKETINGCARDVIDEO: {
        if ("layout/list_item_marketing_card_video_0".equals(tag)) {
          return new ListItemMarketingCardVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_marketing_card_video is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMEDIADETAIL: {
        if ("layout/list_item_media_detail_0".equals(tag)) {
          return new ListItemMediaDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_media_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMENU: {
        if ("layout/list_item_menu_0".equals(tag)) {
          return new ListItemMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMPERSON: {
        if ("layout/list_item_person_0".equals(tag)) {
          return new ListItemPersonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_person is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMPERSONALIST: {
        if ("layout/list_item_persona_list_0".equals(tag)) {
          return new ListItemPersonaListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_persona_list is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMPERSONASELECTOR: {
        if ("layout/list_item_persona_selector_0".equals(tag)) {
          return new ListItemPersonaSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_persona_selector is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMPLAYER: {
        if ("layout/list_item_player_0".equals(tag)) {
          return new ListItemPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_player is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMRECOVERYSDK: {
        if ("layout/list_item_recovery_sdk_0".equals(tag)) {
          return new ListItemRecoverySdkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_recovery_sdk is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMROSTERHEADER: {
        if ("layout/list_item_roster_header_0".equals(tag)) {
          return new ListItemRosterHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_roster_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMROSTERSORTBAR: {
        if ("layout/list_item_roster_sort_bar_0".equals(tag)) {
          return new ListItemRosterSortBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_roster_sort_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSCHEDULEGAME: {
        if ("layout/list_item_schedule_game_0".equals(tag)) {
          return new ListItemScheduleGameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_schedule_game is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSCHEDULEGAMELEAGUE: {
        if ("layout/list_item_schedule_game_league_0".equals(tag)) {
          return new ListItemScheduleGameLeagueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_schedule_game_league is invalid. Received: " + tag);
      }
      case  LAYOUT_NAVACCOUNTCENTER: {
        if ("layout/nav_account_center_0".equals(tag)) {
          return new NavAccountCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for nav_account_center is invalid. Received: " + tag);
      }
      // Number 50 is the last one this method handles: (50 - 1) / 50 = 0. A layout numbered 51 or
      // higher must not get a case here, because getDataBinder would never route it to this
      // method.
      case  LAYOUT_PAGERITEMPHOTODETAIL: {
        if ("layout/pager_item_photo_detail_0".equals(tag)) {
          return new PagerItemPhotoDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pager_item_photo_detail is invalid. Received: " + tag);
      }
    }
    // Reached only for a number without a case in this switch. getDataBinder only passes 1 through
    // 50 here, and all of those have cases, so this path is not hit through that caller.
    return null;
  }

  /**
   * Same tag-check-then-construct pattern as internalGetViewDataBinding0, for internal numbers 51
   * through 53, the second block of fifty. Any other number returns null.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // (51 - 1) / 50 = 1 is what sends this case here.
      case  LAYOUT_VWNAVIGATIONCOMPONENT: {
        if ("layout/vw_navigation_component_0".equals(tag)) {
          return new VwNavigationComponentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vw_navigation_component is invalid. Received: " + tag);
      }
      case  LAYOUT_VWNOTIFICATIONHEADER: {
        if ("layout/vw_notification_header_0".equals(tag)) {
          return new VwNotificationHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vw_notification_header is invalid. Received: " + tag);
      }
      // Number 53: (53 - 1) / 50 = 1, still the second block. Numbers up to 100 would also land in
      // this method.
      case  LAYOUT_VWNOTIFICATIONITEM: {
        if ("layout/vw_notification_item_0".equals(tag)) {
          return new VwNotificationItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vw_notification_item is invalid. Received: " + tag);
      }
    }
    // Reached only when the number is not 51, 52 or 53.
    return null;
  }

  /**
   * Single-root path. It first translates the layout id, so layouts this mapper does not know
   * about return null without touching the view. For a known layout it then demands a non-null tag
   * on the view. Finally it picks the switch method by block index, and that method either returns
   * the binding or throws on a tag mismatch.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Returns 0 for a layout id that is absent from the table, which the next test treats as "not
    // handled here".
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag check comes before dispatch because every case compares against the tag. A view
      // without a tag stops here with a RuntimeException, not with the per-layout
      // IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Block index is (n - 1) / 50 with integer division. For example, 1 gives 0, 50 gives 49 /
      // 50 = 0, and 51 gives 50 / 50 = 1. Internal numbers never go below 1, so the index is never
      // negative. Only cases 0 and 1 are present, which covers the 53 numbers in use.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for an unknown layout id, or when the block index has no case.
    return null;
  }

  /**
   * Variant for a layout whose binding is created from several root views. It looks up the layout
   * the same way and reads the tag only from the first view. Its switch has no cases, so once the
   * tag check passes the method returns null for every layout in this table.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw an
    // index or null-pointer error.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // As in the single-view overload, a missing tag on the first view throws, even though no
      // binding would be returned afterwards.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch((localizedLayoutId - 1) / 50) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a view's tag string to the R.layout id it was inflated from. Both a null
   * tag and an unknown tag yield 0. That is the same "no layout" value that
   * INTERNAL_LAYOUT_ID_LOOKUP gives for misses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map returns a boxed Integer that is null for an unknown tag. The ternary below checks
    // for null before unboxing, so an unknown tag yields 0 instead of a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a bindable property id to its name using InnerBrLookup. Ids 0 through 12 have names. Any
   * other id gets null, since SparseArray.get returns null for a missing key, and that null is
   * passed straight back to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns exactly one dependency, a new instance of the base adapters mapper from the androidx
   * data binding library, in a list sized for that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Written with its full package name because it has the same simple name,
    // DataBinderMapperImpl, as this class; importing it would clash with the enclosing class name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for the property-id names. As a static nested class it is initialized on first
   * use of sKeys, so the table is only built when convertBrIdToString is first called. The
   * capacity of 13 matches its entries, ids 0 through 12.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      // Id 0 maps to "_all". The remaining names follow in alphabetical order with consecutive
      // ids, so a new property name placed in the middle would shift the ids of the names after
      // it.
      sKeys.put(0, "_all");
      sKeys.put(1, "component");
      sKeys.put(2, "configItem");
      sKeys.put(3, "configViewModel");
      sKeys.put(4, "details");
      sKeys.put(5, "group");
      sKeys.put(6, "isEmpty");
      sKeys.put(7, "isLoading");
      sKeys.put(8, "item");
      sKeys.put(9, "rightAligned");
      sKeys.put(10, "showHeader");
      sKeys.put(11, "viewModel");
      sKeys.put(12, "vm");
    }
  }

  /**
   * Holder for the tag-to-layout table used by getLayoutId. It is initialized on first use of
   * sKeys, independently of InnerBrLookup. It holds the same 53 layouts as
   * INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string instead of by layout id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(53);

    static {
      // Each key must match, character for character, the tag string tested in the corresponding
      // switch case. Each value is the R.layout id that INTERNAL_LAYOUT_ID_LOOKUP uses as its key.
      // An id from getLayoutId therefore leads getDataBinder back to the case whose tag check this
      // same string satisfies.
      sKeys.put("layout/actionbar_0", R.layout.actionbar);
      sKeys.put("layout/activity_lottie_splash_0", R.layout.activity_lottie_splash);
      sKeys.put("layout/activity_notification_topic_onboarding_0", R.layout.activity_notification_topic_onboarding);
      sKeys.put("layout/activity_pitch_screen_0", R.layout.activity_pitch_screen);
      sKeys.put("layout/activity_pitch_screen_vertical_buttons_0", R.layout.activity_pitch_screen_vertical_buttons);
      sKeys.put("layout/activity_preferences_0", R.layout.activity_preferences);
      sKeys.put("layout/activity_singlepane_drawer_0", R.layout.activity_singlepane_drawer);
      sKeys.put("layout/activity_singlepane_toolbar_only_0", R.layout.activity_singlepane_toolbar_only);
      sKeys.put("layout/activity_video_detail_0", R.layout.activity_video_detail);
      sKeys.put("layout/fragment_audio_detail_0", R.layout.fragment_audio_detail);
      sKeys.put("layout/fragment_debug_feed_detail_0", R.layout.fragment_debug_feed_detail);
      sKeys.put("layout/fragment_empty_pager_0", R.layout.fragment_empty_pager);
      sKeys.put("layout/fragment_inbox_notification_center_0", R.layout.fragment_inbox_notification_center);
      sKeys.put("layout/fragment_paging_0", R.layout.fragment_paging);
      sKeys.put("layout/fragment_recycler_0", R.layout.fragment_recycler);
      sKeys.put("layout/fragment_screen_debug_list_0", R.layout.fragment_screen_debug_list);
      sKeys.put("layout/fragment_with_container_0", R.layout.fragment_with_container);
      sKeys.put("layout/grid_item_cheerleader_0", R.layout.grid_item_cheerleader);
      sKeys.put("layout/grid_item_gallery_0", R.layout.grid_item_gallery);
      sKeys.put("layout/list_item_account_center_marketing_card_0", R.layout.list_item_account_center_marketing_card);
      sKeys.put("layout/list_item_account_center_menu_0", R.layout.list_item_account_center_menu);
      sKeys.put("layout/list_item_ad_0", R.layout.list_item_ad);
      sKeys.put("layout/list_item_content_0", R.layout.list_item_content);
      sKeys.put("layout/list_item_debug_header_row_0", R.layout.list_item_debug_header_row);
      sKeys.put("layout/list_item_debug_kv_map_item_0", R.layout.list_item_debug_kv_map_item);
      sKeys.put("layout/list_item_debug_kv_pair_0", R.layout.list_item_debug_kv_pair);
      sKeys.put("layout/list_item_debug_preference_switch_0", R.layout.list_item_debug_preference_switch);
      sKeys.put("layout/list_item_debug_sdk_row_0", R.layout.list_item_debug_sdk_row);
      sKeys.put("layout/list_item_debug_text_line_0", R.layout.list_item_debug_text_line);
      sKeys.put("layout/list_item_generic_inbox_message_0", R.layout.list_item_generic_inbox_message);
      sKeys.put("layout/list_item_gradle_dependency_row_0", R.layout.list_item_gradle_dependency_row);
      sKeys.put("layout/list_item_header_0", R.layout.list_item_header);
      sKeys.put("layout/list_item_marketing_card_0", R.layout.list_item_marketing_card);
      sKeys.put("layout/list_item_marketing_card_group_0", R.layout.list_item_marketing_card_group);
      sKeys.put("layout/list_item_marketing_card_group_card_0", R.layout.list_item_marketing_card_group_card);
      sKeys.put("layout/list_item_marketing_card_group_item_0", R.layout.list_item_marketing_card_group_item);
      sKeys.put("layout/list_item_marketing_card_video_0", R.layout.list_item_marketing_card_video);
      sKeys.put("layout/list_item_media_detail_0", R.layout.list_item_media_detail);
      sKeys.put("layout/list_item_menu_0", R.layout.list_item_menu);
      sKeys.put("layout/list_item_person_0", R.layout.list_item_person);
      sKeys.put("layout/list_item_persona_list_0", R.layout.list_item_persona_list);
      sKeys.put("layout/list_item_persona_selector_0", R.layout.list_item_persona_selector);
      sKeys.put("layout/list_item_player_0", R.layout.list_item_player);
      sKeys.put("layout/list_item_recovery_sdk_0", R.layout.list_item_recovery_sdk);
      sKeys.put("layout/list_item_roster_header_0", R.layout.list_item_roster_header);
      sKeys.put("layout/list_item_roster_sort_bar_0", R.layout.list_item_roster_sort_bar);
      sKeys.put("layout/list_item_schedule_game_0", R.layout.list_item_schedule_game);
      sKeys.put("layout/list_item_schedule_game_league_0", R.layout.list_item_schedule_game_league);
      sKeys.put("layout/nav_account_center_0", R.layout.nav_account_center);
      sKeys.put("layout/pager_item_photo_detail_0", R.layout.pager_item_photo_detail);
      sKeys.put("layout/vw_navigation_component_0", R.layout.vw_navigation_component);
      sKeys.put("layout/vw_notification_header_0", R.layout.vw_notification_header);
      // Last of the 53 entries, pairing with internal number 53. A layout added to the other
      // tables without an entry here would build bindings, but getLayoutId would return 0 for its
      // tag.
      sKeys.put("layout/vw_notification_item_0", R.layout.vw_notification_item);
    }
  }
}
