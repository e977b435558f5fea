/*
 * Maps inflated layouts to their binding classes for the data binding runtime. A static block
 * registers each layout resource id with the root tag its layout carries. It fills a membership
 * table and a tag-to-id table that every instance shares. getDataBinder checks membership first,
 * then checks the view's tag against the tag table before it builds the matching binding.
 * getLayoutId answers the reverse lookup from a tag, convertBrIdToString names the bindable
 * property ids declared in the core module, and collectDependencies hands back the base adapters
 * mapper so that mapper is consulted as well.
 */
package com.belravel.nfl.texans;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.vallavel.alliance.core.databinding.ActivityLottieSplashBindingImpl;
import com.vallavel.alliance.core.databinding.ActivityNotificationTopicOnboardingBindingImpl;
import com.vallavel.alliance.core.databinding.ActivityPitchScreenBindingImpl;
import com.vallavel.alliance.core.databinding.ActivityVideoDetailBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentAudioDetailBindingImpl;
import com.vallavel.alliance.core.databinding.ActivitySinglepaneDrawerBindingImpl;
import com.vallavel.alliance.core.databinding.ActivitySinglepaneToolbarOnlyBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentDebugFeedDetailBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentInboxNotificationCenterBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentPagingBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentScreenDebugListBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentEmptyPagerBindingImpl;
import com.vallavel.alliance.core.databinding.FragmentRecyclerBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemMenuBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemPersonaListBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemPersonaSelectorBindingImpl;
import com.vallavel.alliance.core.databinding.NavAccountCenterBindingImpl;
import com.vallavel.alliance.core.databinding.PagerItemPhotoDetailBindingImpl;
import com.vallavel.alliance.core.databinding.VwNavigationComponentBindingImpl;
import com.vallavel.alliance.core.databinding.VwNotificationHeaderBindingImpl;
import com.vallavel.alliance.core.databinding.VwNotificationItemBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemContentBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemPersonBindingImpl;
import com.vallavel.alliance.core.databinding.GridItemCheerleaderBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemPlayerBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemHeaderBindingImpl;
import com.vallavel.alliance.core.databinding.GridItemGalleryBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemMediaDetailBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemScheduleGameBindingImpl;
import com.vallavel.alliance.core.databinding.ListItemRosterSortBarBindingImpl;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The app module's mapper, as the data binding compiler generates it for the data binding layouts in
 * app/src/main/res: layout id + root tag -> binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Used as a set of registered layout ids. SparseIntArray.get returns 0 for an absent key, so
     * put stores 1 and getDataBinder treats 0 as not registered.
     */
    private static final SparseIntArray LAYOUTS = new SparseIntArray();
    /**
     * Maps a root tag to its layout id, e.g. "layout/fragment_paging_0" to
     * R.layout.fragment_paging. getDataBinder uses it to reject a view inflated from another
     * layout, and getLayoutId reads it directly.
     */
    private static final HashMap<String, Integer> TAGS = new HashMap<>();

    static {
        // Both tables are filled once, when the class loads and before any lookup. A layout
        // missing here gets null from getDataBinder and 0 from getLayoutId, even if it has a
        // branch below.
        put(R.layout.activity_lottie_splash, "layout/activity_lottie_splash_0");
        put(R.layout.activity_notification_topic_onboarding, "layout/activity_notification_topic_onboarding_0");
        put(R.layout.activity_pitch_screen, "layout/activity_pitch_screen_0");
        put(R.layout.activity_singlepane_drawer, "layout/activity_singlepane_drawer_0");
        put(R.layout.activity_singlepane_toolbar_only, "layout/activity_singlepane_toolbar_only_0");
        put(R.layout.fragment_debug_feed_detail, "layout/fragment_debug_feed_detail_0");
        put(R.layout.fragment_inbox_notification_center, "layout/fragment_inbox_notification_center_0");
        put(R.layout.activity_video_detail, "layout/activity_video_detail_0");
        put(R.layout.fragment_audio_detail, "layout/fragment_audio_detail_0");
        put(R.layout.fragment_paging, "layout/fragment_paging_0");
        put(R.layout.fragment_screen_debug_list, "layout/fragment_screen_debug_list_0");
        put(R.layout.fragment_onetrust_debug, "layout/fragment_onetrust_debug_0");
        put(R.layout.fragment_empty_pager, "layout/fragment_empty_pager_0");
        put(R.layout.fragment_recycler, "layout/fragment_recycler_0");
        put(R.layout.list_item_menu, "layout/list_item_menu_0");
        put(R.layout.list_item_persona_list, "layout/list_item_persona_list_0");
        put(R.layout.list_item_persona_selector, "layout/list_item_persona_selector_0");
        put(R.layout.nav_account_center, "layout/nav_account_center_0");
        put(R.layout.pager_item_photo_detail, "layout/pager_item_photo_detail_0");
        // Registered like the rest, but it has no branch of its own in getDataBinder; that
        // method's final return builds it.
        put(R.layout.vw_navigation_component, "layout/vw_navigation_component_0");
        put(R.layout.vw_notification_header, "layout/vw_notification_header_0");
        put(R.layout.vw_notification_item, "layout/vw_notification_item_0");
        put(R.layout.list_item_content, "layout/list_item_content_0");
        put(R.layout.list_item_person, "layout/list_item_person_0");
        put(R.layout.grid_item_cheerleader, "layout/grid_item_cheerleader_0");
        put(R.layout.list_item_player, "layout/list_item_player_0");
        put(R.layout.list_item_header, "layout/list_item_header_0");
        put(R.layout.grid_item_gallery, "layout/grid_item_gallery_0");
        put(R.layout.list_item_media_detail, "layout/list_item_media_detail_0");
        put(R.layout.list_item_schedule_game, "layout/list_item_schedule_game_0");
        put(R.layout.list_item_roster_sort_bar, "layout/list_item_roster_sort_bar_0");
    }

    /**
     * Each call adds one layout to both tables. A repeated tag keeps only the last layout id, and
     * a repeated layout id is harmless.
     */
    private static void put(int layoutId, String tag) {
        LAYOUTS.put(layoutId, 1);
        TAGS.put(tag, layoutId);
    }

    /**
     * Builds the binding for a single-root view. For an unregistered layout it returns null, so
     * the caller can fall back to another mapper.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (LAYOUTS.get(layoutId) == 0) {
            return null;
        }
        // The tag checks run only for registered layouts, so a foreign layout without a tag still
        // yields null rather than an exception.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // TAGS.get returns null for an unknown or non-String tag, and equals on null is false, so
        // those tags also throw. For example, a list_item_menu id paired with a view tagged
        // "layout/list_item_player_0" resolves to the other layout's id and fails here.
        if (!Integer.valueOf(layoutId).equals(TAGS.get(tag))) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        // Every registered layout except vw_navigation_component has its own branch. The order of
        // the branches does not matter, because layout resource ids are distinct.
        if (layoutId == R.layout.activity_lottie_splash) return new ActivityLottieSplashBindingImpl(component, view);
        if (layoutId == R.layout.activity_notification_topic_onboarding) return new ActivityNotificationTopicOnboardingBindingImpl(component, view);
        if (layoutId == R.layout.activity_pitch_screen) return new ActivityPitchScreenBindingImpl(component, view);
        if (layoutId == R.layout.activity_singlepane_drawer) return new ActivitySinglepaneDrawerBindingImpl(component, view);
        if (layoutId == R.layout.activity_singlepane_toolbar_only) return new ActivitySinglepaneToolbarOnlyBindingImpl(component, view);
        if (layoutId == R.layout.fragment_debug_feed_detail) return new FragmentDebugFeedDetailBindingImpl(component, view);
        if (layoutId == R.layout.fragment_inbox_notification_center) return new FragmentInboxNotificationCenterBindingImpl(component, view);
        if (layoutId == R.layout.activity_video_detail) return new ActivityVideoDetailBindingImpl(component, view);
        if (layoutId == R.layout.fragment_audio_detail) return new FragmentAudioDetailBindingImpl(component, view);
        if (layoutId == R.layout.fragment_paging) return new FragmentPagingBindingImpl(component, view);
        if (layoutId == R.layout.fragment_screen_debug_list) return new FragmentScreenDebugListBindingImpl(component, view);
        // This branch builds a class from another package, unlike the generated core Impl classes
        // around it.
        if (layoutId == R.layout.fragment_onetrust_debug) return new com.vallavel.alliance.sdks.onetrust.databinding.FragmentOnetrustDebugBinding(component, view);
        if (layoutId == R.layout.fragment_empty_pager) return new FragmentEmptyPagerBindingImpl(component, view);
        if (layoutId == R.layout.fragment_recycler) return new FragmentRecyclerBindingImpl(component, view);
        if (layoutId == R.layout.list_item_menu) return new ListItemMenuBindingImpl(component, view);
        if (layoutId == R.layout.list_item_persona_list) return new ListItemPersonaListBindingImpl(component, view);
        if (layoutId == R.layout.list_item_persona_selector) return new ListItemPersonaSelectorBindingImpl(component, view);
        if (layoutId == R.layout.nav_account_center) return new NavAccountCenterBindingImpl(component, view);
        if (layoutId == R.layout.pager_item_photo_detail) return new PagerItemPhotoDetailBindingImpl(component, view);
        if (layoutId == R.layout.vw_notification_header) return new VwNotificationHeaderBindingImpl(component, view);
        if (layoutId == R.layout.vw_notification_item) return new VwNotificationItemBindingImpl(component, view);
        if (layoutId == R.layout.list_item_content) return new ListItemContentBindingImpl(component, view);
        if (layoutId == R.layout.list_item_person) return new ListItemPersonBindingImpl(component, view);
        if (layoutId == R.layout.grid_item_cheerleader) return new GridItemCheerleaderBindingImpl(component, view);
        if (layoutId == R.layout.list_item_player) return new ListItemPlayerBindingImpl(component, view);
        if (layoutId == R.layout.list_item_header) return new ListItemHeaderBindingImpl(component, view);
        if (layoutId == R.layout.grid_item_gallery) return new GridItemGalleryBindingImpl(component, view);
        if (layoutId == R.layout.list_item_media_detail) return new ListItemMediaDetailBindingImpl(component, view);
        if (layoutId == R.layout.list_item_schedule_game) return new ListItemScheduleGameBindingImpl(component, view);
        if (layoutId == R.layout.list_item_roster_sort_bar) return new ListItemRosterSortBarBindingImpl(component, view);
        // Reached only for vw_navigation_component, because unregistered ids returned null above
        // and every other registered id has its own branch. A layout added to put without a branch
        // would also land here and be built as this class.
        return new VwNavigationComponentBindingImpl(component, view);
    }

    /**
     * Always returns null, so views passed as an array are never bound by this mapper.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null; // only <merge> roots need this
    }

    /**
     * Reverse lookup from a root tag, e.g. "layout/list_item_menu_0" gives
     * R.layout.list_item_menu. A null or unregistered tag gives 0, which is never a valid resource
     * id.
     */
    @Override
    public int getLayoutId(String tag) {
        Integer layoutId = tag == null ? null : TAGS.get(tag);
        // Unboxing happens only after the null check, so a missing tag never throws.
        return layoutId == null ? 0 : layoutId;
    }

    /**
     * Turns a bindable property id from the core module's BR class back into its name; any id not
     * listed gives null. Case labels must be compile-time constants, so those BR fields are static
     * final ints.
     */
    @Override
    public String convertBrIdToString(int localId) {
        switch (localId) {
            case com.vallavel.alliance.core.BR._all: return "_all";
            case com.vallavel.alliance.core.BR.component: return "component";
            case com.vallavel.alliance.core.BR.details: return "details";
            case com.vallavel.alliance.core.BR.isEmpty: return "isEmpty";
            case com.vallavel.alliance.core.BR.isLoading: return "isLoading";
            case com.vallavel.alliance.core.BR.item: return "item";
            case com.vallavel.alliance.core.BR.rightAligned: return "rightAligned";
            case com.vallavel.alliance.core.BR.showHeader: return "showHeader";
            case com.vallavel.alliance.core.BR.vm: return "vm";
            default: return null;
        }
    }

    /**
     * Returns the one mapper this one depends on, the library's base adapters mapper, so its
     * bindings are registered alongside this module's.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
