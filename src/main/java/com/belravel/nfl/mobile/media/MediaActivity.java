/*
 * Shows the media screen: loaded XML is wrapped in MediaData, split into one row list per filter
 * tab, and shown in a single ListView whose adapter items are swapped when a tab is tapped.
 * populate needs populateViews to have run and data to be set, because it reads tab_frame, rows
 * and data. Tapping a row checks the exclusive-content flag and hands the item to playMediaItem,
 * which starts the activity that matches the item's type and URL. Thumbnails arrive through
 * onImageRetreived and are placed into whichever visible row still carries the item's id.
 */
package com.belravel.nfl.mobile.media;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.video.RTSPXManager;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.media.audio.AudioActivity;
import com.belravel.nfl.mobile.media.blogs.BlogActivity;
import com.belravel.nfl.mobile.media.data.ButtonData;
import com.belravel.nfl.mobile.media.data.ButtonItem;
import com.belravel.nfl.mobile.media.data.MediaData;
import com.belravel.nfl.mobile.media.data.MediaGroup;
import com.belravel.nfl.mobile.media.data.MediaItem;
import com.belravel.nfl.mobile.media.data.SerializableMediaItem;
import com.belravel.nfl.mobile.media.list.MediaListAdapter;
import com.belravel.nfl.mobile.media.list.MediaRow;
import com.belravel.nfl.mobile.media.news.NewsActivity;
import com.belravel.nfl.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nfl.mobile.radio.RadioActivity;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.mobile.video.BufferedVideoPlayerActivity;
import com.belravel.nfl.mobile.video.RTSPXVideoActivity;
import com.belravel.nfl.mobile.video.VideoPlayerActivity;
import com.belravel.nfl.mobile.web.RtmpWebActivity;
import com.belravel.nfl.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MediaActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener {

    /**
     * Filter tabs; each tab view is tagged with one of these values, and rows maps each value to
     * the list shown for it.
     */
    private enum SelectedType {
        ALL, NEWS, PHOTOS, VIDEO, AUDIO, FANFEEDR, BLOGS;

        /**
         * Maps a button type letter: L to ALL, N to NEWS, V to VIDEO, G to PHOTOS, B to BLOGS, and
         * any other string to AUDIO, so FANFEEDR is never returned; a null argument throws
         * NullPointerException from equals.
         */
        public static SelectedType fromString(String s) {
            return s.equals("L") ? ALL
                    : s.equals("N") ? NEWS
                    : s.equals("V") ? VIDEO
                    : s.equals("G") ? PHOTOS
                    : s.equals("B") ? BLOGS
                    : AUDIO;
        }
    }


    /**
     * When true, ordinary video URLs open in BufferedVideoPlayerActivity instead of
     * VideoPlayerActivity. RTMP and ready RTSPX URLs are routed before this flag is checked.
     */
    public static boolean MP_VIDEO = false;

    public static final String EXTRA_SCREEN_TITLE = "Media Activity screen title";

    /**
     * Tab whose rows are showing; it is kept across populate calls, so reloading data keeps the
     * user's tab.
     */
    private SelectedType selectedType;

    /**
     * Tab views in display order; onClick uses this list to tell tab clicks from other clicks, and
     * setButtonSelection walks it.
     */
    private ArrayList<View> media_tabs;
    private LinearLayout tab_frame;

    private MediaListAdapter listAdapter;
    private ListView list;
    /**
     * One row list per tab; populate replaces every entry, and after populate each list holds at
     * least one row because empty lists get a NO_MEDIA placeholder.
     */
    private Map<SelectedType, ArrayList<MediaRow>> rows;

    private MediaData data;

    /**
     * Chooses the layout with the extra button row and makes NEWS the starting tab instead of ALL;
     * onCreate and populateViews read it, so it must be set before this activity is created.
     */
    public static boolean INCLUDE_FANFEEDR;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The starting tab is fixed before super.onCreate runs; populate later passes it to
        // selectType.
        if (INCLUDE_FANFEEDR)
            selectedType = SelectedType.NEWS;
        else
            selectedType = SelectedType.ALL;

        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_MEDIA_LONG;
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_media;
    }

    @Override
    protected int getCannedLoadingId() {
        return R.raw.media;
    }

    @Override
    protected void loadWithNode(Node node) {
        // Keeps the parsed data for populate; selectType does nothing while this is still null.
        data = new MediaData(node);
    }

    @Override
    protected boolean usesRefreshButton() {
        return true;
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();

        titlebar.setCenterTitle(this.getResources().getString(R.string.MEDIA_SCREEN_TITLE));
    }

    @Override
    protected void populateViews() {

        if (INCLUDE_FANFEEDR)
            setContentView(R.layout.media_activity_ff); // Includes FanFeedr button row
        else
            setContentView(R.layout.media_activity);

        // Build tab frame for top (segmented control-like) buttons
        tab_frame = (LinearLayout) findViewById(R.id.media_activity_tab_frame);
        media_tabs = new ArrayList<View>();

        // The adapter starts empty and is filled only by selectType; it gets this activity and
        // mainHandler so cache callbacks can reach onImageRetreived.
        listAdapter = new MediaListAdapter(this, new ArrayList<MediaRow>());
        listAdapter.setCacheListener(this, mainHandler);

        list = (ListView) findViewById(R.id.list);

        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);

        // Initialize an empty row list for each selection type
        rows = new HashMap<SelectedType, ArrayList<MediaRow>>();
        // Empty entries for all seven types, so rows.get returns a list before populate has filled
        // anything.
        rows.put(SelectedType.ALL, new ArrayList<MediaRow>());
        rows.put(SelectedType.AUDIO, new ArrayList<MediaRow>());
        rows.put(SelectedType.BLOGS, new ArrayList<MediaRow>());
        rows.put(SelectedType.NEWS, new ArrayList<MediaRow>());
        rows.put(SelectedType.PHOTOS, new ArrayList<MediaRow>());
        rows.put(SelectedType.VIDEO, new ArrayList<MediaRow>());
        rows.put(SelectedType.FANFEEDR, new ArrayList<MediaRow>());

    }

    @Override
    protected void populate() {

        // Inflate segmented control buttons
        if (tab_frame.getChildCount() == 0)
            inflateTabs(data.buttons);

        // Tabs are built only while the frame is empty, so a later populate keeps the existing
        // tabs. A group's row is added before its own item rows in each list it joins.
        ArrayList<MediaRow> rowsAll = new ArrayList<MediaRow>();
        ArrayList<MediaRow> rowsNews = new ArrayList<MediaRow>();
        ArrayList<MediaRow> rowsAudio = new ArrayList<MediaRow>();
        ArrayList<MediaRow> rowsPhotos = new ArrayList<MediaRow>();
        ArrayList<MediaRow> rowsVideos = new ArrayList<MediaRow>();
        ArrayList<MediaRow> rowsBlogs = new ArrayList<MediaRow>();
        ArrayList<MediaRow> rowsFF = new ArrayList<MediaRow>();


        // A group row goes into ALL when it has any of audio, blogs, news, photos or video, and
        // into each list whose flag is set; a group whose only flag is hasFanFeedr appears under
        // FANFEEDR but not under ALL.
        for (MediaGroup group : data) {
            MediaRow row = new MediaRow(group);

            // Update filters for everything row
            if (group.hasAudio | group.hasBlogs | group.hasNews | group.hasPhotos | group.hasVideo)
                rowsAll.add(row);

            if (group.hasAudio)
                rowsAudio.add(row);

            if (group.hasBlogs)
                rowsBlogs.add(row);

            if (group.hasNews)
                rowsNews.add(row);

            if (group.hasPhotos)
                rowsPhotos.add(row);

            if (group.hasVideo)
                rowsVideos.add(row);

            if (group.hasFanFeedr)
                rowsFF.add(row);



            for (MediaItem item : group) {

                MediaRow itemRow = new MediaRow(item);

                // FANFEEDR items stay out of ALL; every other item goes into ALL and, through the
                // switch, into the list for its own type, so a VIDEO item ends up in exactly two
                // lists, and a type the switch doesn't list goes into ALL only.
                if (item.type != MediaItem.Type.FANFEEDR)
                    rowsAll.add(itemRow);

                switch (item.type) {
                    case NEWS:
                        rowsNews.add(itemRow);
                        break;
                    case AUDIO:
                        rowsAudio.add(itemRow);
                        break;
                    case PHOTOS:
                        rowsPhotos.add(itemRow);
                        break;
                    case BLOG:
                        rowsBlogs.add(itemRow);
                        break;
                    case VIDEO:
                        rowsVideos.add(itemRow);
                        break;
                    case FANFEEDR:
                        rowsFF.add(itemRow);
                        break;
                }
            }
        }

        // An empty list gets one NO_MEDIA row, which onItemClick ignores because it reacts only to
        // MEDIA and LIVE rows.
        if (rowsAll.isEmpty())
            rowsAll.add(new MediaRow(MediaRow.Type.NO_MEDIA));

        if (rowsAudio.isEmpty())
            rowsAudio.add(new MediaRow(MediaRow.Type.NO_MEDIA));

        if (rowsBlogs.isEmpty())
            rowsBlogs.add(new MediaRow(MediaRow.Type.NO_MEDIA));

        if (rowsNews.isEmpty())
            rowsNews.add(new MediaRow(MediaRow.Type.NO_MEDIA));

        if (rowsPhotos.isEmpty())
            rowsPhotos.add(new MediaRow(MediaRow.Type.NO_MEDIA));

        if (rowsVideos.isEmpty())
            rowsVideos.add(new MediaRow(MediaRow.Type.NO_MEDIA));

        if (rowsFF.isEmpty())
            rowsFF.add(new MediaRow(MediaRow.Type.NO_MEDIA));

        // The new lists replace the old ones, so no rows from earlier data remain.
        rows.put(SelectedType.ALL, rowsAll);
        rows.put(SelectedType.AUDIO, rowsAudio);
        rows.put(SelectedType.BLOGS, rowsBlogs);
        rows.put(SelectedType.NEWS, rowsNews);
        rows.put(SelectedType.PHOTOS, rowsPhotos);
        rows.put(SelectedType.VIDEO, rowsVideos);
        rows.put(SelectedType.FANFEEDR, rowsFF);

        // Reset the tab selection and show the rows for the selected type
        selectType(selectedType);
    }

    private void inflateTabs(ButtonData buttons) {
        media_tabs.clear();
        tab_frame.removeAllViews();

        // Position picks the left, center or right segment layout; with a single button the left
        // layout is used, since i == 0 is checked first. An ALL button uses a layout without the
        // icon prefix, so its text goes to page_seg5_text.
        for (int i = 0; i < buttons.size(); i++) {
            ButtonItem item = buttons.get(i);
            boolean all = SelectedType.fromString(item.type) == SelectedType.ALL;

            View v;
            if (i == 0)
                v = inflate.inflate(all ? R.layout.view_page_seg5_l : R.layout.view_icon_page_seg5_l, null);
            else if (i == buttons.size() - 1)
                v = inflate.inflate(all ? R.layout.view_page_seg5_l : R.layout.view_icon_page_seg5_r, null);
            else
                v = inflate.inflate(all ? R.layout.view_page_seg5_l : R.layout.view_icon_page_seg5_c, null);

            // Each tab gets weight 1, so the frame divides its space evenly among the tabs.
            v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.F));

            // onClick and setButtonSelection read this tag to know which filter the view stands
            // for.
            v.setTag(SelectedType.fromString(item.type));
            v.setOnClickListener(this);

            format.formatTextView(v, (all) ? R.id.page_seg5_text : R.id.icon_page_seg5_text, item.text);
            format.formatImageView(v, R.id.page_seg_icon, MediaIconFactory.iconForType(MediaItem.Type.fromString(item.type), MediaIconFactory.IconType.TAB));

            tab_frame.addView(v);
            media_tabs.add(v);

        }

    }

    @Override
    public void onClick(View v) {


        // Only views in media_tabs are treated as tabs; every click, tab or not, is then passed to
        // the superclass.
        if (media_tabs.contains(v))
            selectType((SelectedType) v.getTag());

        super.onClick(v);

    }



    private void selectType(SelectedType type) {

        // With no data yet, neither the selection nor the list changes, so a tab tap before
        // loading has no effect.
        if (this.data != null) {
            this.selectedType = type;
            this.setButtonSelection(INCLUDE_FANFEEDR);

            // invalidateViews redraws the visible rows after the adapter's items are swapped.
            this.listAdapter.setItems(rows.get(selectedType));
            this.list.invalidateViews();
        }

    }

    private void setButtonSelection(boolean includeFF){


        // Enum values are singletons, so comparing the tag by reference is enough; each tab tagged
        // with the selected type is marked selected and all others are cleared.
        for (View v : this.media_tabs){
            v.setSelected(selectedType == v.getTag());
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes the list currently shown, because itemAtIndex reads the items that
        // selectType last set.
        MediaRow row = this.listAdapter.itemAtIndex(position);

        // Only respond to media type rows
        if (row.type == MediaRow.Type.MEDIA || row.type == MediaRow.Type.LIVE){
            // When the exclusive flag is on, an exclusive item plays only when the carrier is VZW;
            // otherwise a popup shows one of two messages, chosen by whether the carrier is U or
            // anything else. Non-exclusive items, and every item when the flag is off, play
            // directly.
            if(Config.VZW_EXCLUSIVE_ENABLED){
                if(row.item.vzw_exclusive){
                    if(CarrierData.getCarrier() == CarrierData.WirelessCarrier.VZW){
                        playMediaItem(MediaActivity.this, row.item, getResourceId(row.item));
                    }
                    else if(CarrierData.getCarrier() == CarrierData.WirelessCarrier.U){
                        Popup.popup(this, "Verizon Exclusive Content", this.getResources().getString(R.string.VZW_EXCLUSIVE_ANOTHER_CARRIER));
                    }else{
                        Popup.popup(this, "Verizon Exclusive Content", this.getResources().getString(R.string.VZW_EXCLUSIVE_UNDETECTED_CARRIER));
                    }
                }
                else
                    playMediaItem(MediaActivity.this, row.item, getResourceId(row.item));
            }else{
                playMediaItem(MediaActivity.this, row.item, getResourceId(row.item));
            }
        }
    }

    /**
     * Static so other screens can open an item with any Context. major_id is used only by the
     * VIDEO paths; FANFEEDR reads its own analytics resource, and the other types send none.
     */
    public static void playMediaItem(Context context, MediaItem item, String major_id){

        Resources res = context.getResources();

        switch (item.type) {
            case NEWS:
                Intent news_intent = new Intent(context, NewsActivity.class);
                news_intent.putExtra("news article extra article id", item.id);
                context.startActivity(news_intent);
                break;

            case VIDEO:

                // Checks run in order: rtmp first, then rtspx only when RTSPXManager is ready,
                // then the MP_VIDEO flag; an rtspx URL while the manager is not ready falls
                // through to the ordinary players with its original URL.
                if (item.url.startsWith("rtmp://")) {
                    // RTMP URLs are opened in a web activity
                    Intent rtmp_intent = new Intent(context, RtmpWebActivity.class);
                    rtmp_intent.putExtra("Web activity extra url", item.url);
                    rtmp_intent.putExtra("Web activity extra analytics major res", major_id);
                    rtmp_intent.putExtra("Web activity extra analytics minor res", item.id);
                    context.startActivity(rtmp_intent);
                    break;
                }

                if (item.url.startsWith("rtspx://") && RTSPXManager.rtspxReady()) {
                    // Route the RTSPX URL through the local RTSPX port
                    DLog.v("got RTSPX URL");
                    String local_url = String.format("rtsp://localhost:%d/?%s", RTSPXManager.rtspxPort(), item.url);
                    DLog.v(String.format("translated RTSPX URL %s to local URL %s", item.url, local_url));

                    Intent video_intent = new Intent(context, RTSPXVideoActivity.class);
                    video_intent.putExtra("RTSPX Video player activity extra url", local_url);
                    video_intent.putExtra("RTSPX Video player activity extra analytics major res", major_id);
                    video_intent.putExtra("RTSPX Video player activity extra analytics minor res", item.id);
                    context.startActivity(video_intent);
                    break;
                }

                if(MP_VIDEO){
                    DLog.v("Playing video from BufferedVideoPlayerActivity");
                    Intent video_intent = new Intent(context, BufferedVideoPlayerActivity.class);
                    video_intent.putExtra("Video player activity extra url", item.url);
                    video_intent.putExtra("Video player activity extra analytics major res", major_id);
                    video_intent.putExtra("Video player activity extra analytics minor res", item.id);
                    context.startActivity(video_intent);
                    break;
                }


                // This handles all remaining video URLs.
                Intent video_intent = new Intent(context, VideoPlayerActivity.class);
                video_intent.putExtra("Video player activity extra url", item.url);
                video_intent.putExtra("Video player activity extra analytics major res", major_id);
                video_intent.putExtra("Video player activity extra analytics minor res", item.id);
                context.startActivity(video_intent);
                break;

            case AUDIO:
                // Live audio opens the radio player, other audio opens the audio player
                if (item.live_event) {
                    Intent radio_intent = new Intent(context, RadioActivity.class);
                    radio_intent.putExtra("Radio Activity stream id", item.id);
                    context.startActivity(radio_intent);
                } else {
                    Intent audio_intent = new Intent(context, AudioActivity.class);
                    // The item is wrapped in SerializableMediaItem so it can travel as an intent
                    // extra.
                    audio_intent.putExtra("Audio activity extra item", new SerializableMediaItem(item));
                    audio_intent.putExtra("Audio activity extra social share data", item.social);
                    context.startActivity(audio_intent);
                }
                break;

            case PHOTOS:
                Intent photo_intent = new Intent(context, PhotoThumbsActivity.class);
                photo_intent.putExtra("Photo thumbs activity extra gallery id", item.id);
                photo_intent.putExtra("Photo thumbs activity extra date", item.date);
                context.startActivity(photo_intent);
                break;

            case FANFEEDR:

                Intent ff_intent = new Intent(context, WebActivity.class);
                ff_intent.putExtra("Web activity extra title", item.title);
                ff_intent.putExtra("Web activity extra url", item.url);
                // Uses the FANFEEDR analytics resource rather than major_id, which onItemClick
                // passes as null for this type.
                ff_intent.putExtra("Web activity extra analytics major res", res.getString(R.string.analytics_res_major_fanfeedr));
                ff_intent.putExtra("Web activity extra analytics minor res", item.id);
                context.startActivity(ff_intent);

                break;

            case BLOG:
                Intent blog_intent = new Intent(context, BlogActivity.class);
                blog_intent.putExtra("blog article extra type", BlogActivity.BlogType.STORY.toString());
                blog_intent.putExtra("blog article extra article id", item.id);
                context.startActivity(blog_intent);
                break;

        }

    }

    /**
     * Returns the analytics major resource for VIDEO items, chosen by live_event between the live
     * and on-demand strings; for every other type it returns null, and playMediaItem does not read
     * major_id for those types.
     */
    private String getResourceId(MediaItem item) {
        String id = null;

        switch (item.type) {
            case VIDEO:
                id = (item.live_event) ? getResources().getString(R.string.analytics_res_major_live_media_video) : getResources().getString(R.string.analytics_res_major_video_vod);
                break;
            default:
                break;
        }

        return id;
    }

    @Override
    public void onImageRetreived(String url, Bitmap image, Object tag) {

        // The row is found by using the item's id as the view tag; findViewWithTag returns null
        // once no visible view carries that id, and then the image is dropped.
        MediaItem item = (MediaItem) tag;

        View row = this.list.findViewWithTag(item.id);

        if (row != null && image != null)
            format.formatImageView(row, R.id.media_activity_list_item_thumb, image, true);

    }

}
