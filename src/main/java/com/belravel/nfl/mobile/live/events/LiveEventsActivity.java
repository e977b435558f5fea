/*
 * Lists live media items grouped under headings and plays the live ones when tapped. populateViews
 * creates the tab frame, the list, its adapter and the per-type row map. loadWithNode stores a
 * MediaData, and populate builds the tabs once from its buttons, stores the flattened rows under
 * ALL, and shows the selected type. Thumbnails arrive later through the ImageCache callback and
 * are put into whichever visible row carries the item's id. When LIVE_COMBO is set, the titlebar
 * shows a two-part segmented control instead of a title.
 */
package com.belravel.nfl.mobile.live.events;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.media.MediaActivity;
import com.belravel.nfl.mobile.media.MediaIconFactory;
import com.belravel.nfl.mobile.media.data.ButtonData;
import com.belravel.nfl.mobile.media.data.ButtonItem;
import com.belravel.nfl.mobile.media.data.MediaData;
import com.belravel.nfl.mobile.media.data.MediaGroup;
import com.belravel.nfl.mobile.media.data.MediaItem;
import com.belravel.nfl.mobile.media.list.MediaListAdapter;
import com.belravel.nfl.mobile.media.list.MediaRow;
import com.belravel.nfl.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @ USAGE
 * 
 * Open to show a list of media events
 * 
 */
public class LiveEventsActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener
{
	private Button titlebarButtonLeft;
	private Button titlebarButtonRight;

	public static boolean LIVE_COMBO = false;

	/**
	 * Maps each tab type to its rows; populate only ever stores an entry under ALL.
	 */
	private Map<SelectedType, ArrayList<MediaRow>> rows;
	private MediaData data;
	private MediaListAdapter listAdapter;

	private ArrayList<View> media_tabs;
	private SelectedType selectedType;
	private LinearLayout tab_frame;
	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// This is set before super.onCreate, so selectType has a type to restore whenever populate
		// runs.
		selectedType = SelectedType.ALL;

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		if (LIVE_COMBO)
		{
			View titlebarSegmented = inflate.inflate(R.layout.live_video_titlebar_segmented_combo, null);
			titlebar.setCenterView(titlebarSegmented);

			titlebarButtonLeft = (Button) titlebarSegmented.findViewById(R.id.live_video_titlebar_segmented_combo_left);
			titlebarButtonLeft.setText(resources.getString(R.string.LIVE_COMBO_SEG_LEFT));
			titlebarButtonLeft.setOnClickListener(this);

			titlebarButtonRight = (Button) titlebarSegmented.findViewById(R.id.live_video_titlebar_segmented_combo_right);
			titlebarButtonRight.setText(resources.getString(R.string.LIVE_COMBO_SEG_RIGHT));
			titlebarButtonRight.setOnClickListener(this);

			// The right segment starts selected; both segments pass their clicks to onClick.
			titlebarButtonRight.setSelected(true);
			titlebarButtonLeft.setSelected(false);
		}
		else
			titlebar.setCenterTitle(resources.getString(R.string.LIVE_EVENTS_TITLE));
	}

	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.media_activity);

		tab_frame = (LinearLayout) findViewById(R.id.media_activity_tab_frame);

		media_tabs = new ArrayList<View>();

		listAdapter = new MediaListAdapter(this, new ArrayList<MediaRow>());
		// The main handler is passed along so the image callbacks can be delivered through it.
		listAdapter.setCacheListener(this, mainHandler);

		list = (ListView) findViewById(R.id.list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);

		rows = new HashMap<SelectedType, ArrayList<MediaRow>>();
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_MEDIA_LIVE;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		this.data = new MediaData(node);
	}

	@Override
	protected void populate()
	{
		// Tabs are built only on the first populate, so later refreshes keep the existing tab
		// views and their tags.
		if (tab_frame.getChildCount() == 0)
			inflateTabs(data.buttons);

		ArrayList<MediaRow> rowsAll = new ArrayList<MediaRow>();

		for (MediaGroup group : data)
		{
			MediaRow row = new MediaRow(group);
			rowsAll.add(row);
			for (MediaItem item : group)
			{
				MediaRow itemRow = new MediaRow(item);
				rowsAll.add(itemRow);
			}
		}

		// A single NO_LIVE row stands in when the data has no groups.
		if (rowsAll.isEmpty())
			rowsAll.add(new MediaRow(MediaRow.Type.NO_LIVE));

		rows.put(SelectedType.ALL, rowsAll);

		selectType(selectedType);
	}

	private void inflateTabs(ButtonData buttons)
	{
		media_tabs.clear();
		tab_frame.removeAllViews();

		for (int i = 0; i < buttons.size(); i++)
		{
			ButtonItem item = buttons.get(i);

			boolean all = SelectedType.fromString(item.type) == SelectedType.ALL;

			View v;
			// An ALL button always uses the plain left layout. Other buttons use the left, right
			// or center icon layout by position; for four buttons that gives left, center, center,
			// right. With one button, i is 0, so the left layout is used.
			if (i == 0)
				v = inflate.inflate(all ? R.layout.view_page_seg5_l : R.layout.view_icon_page_seg5_l, null);
			else if (i == buttons.size() - 1)
				v = inflate.inflate(all ? R.layout.view_page_seg5_l : R.layout.view_icon_page_seg5_r, null);
			else
				v = inflate.inflate(all ? R.layout.view_page_seg5_l : R.layout.view_icon_page_seg5_c, null);
			
			// A weight of 1 for each tab splits the frame's width equally.
			v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

			// The tag is the enum constant that setButtonSelection compares against.
			v.setTag(SelectedType.fromString(item.type));
			v.setOnClickListener(this);

			// The text view id differs between the plain and the icon layouts.
			format.formatTextView(v, all ? R.id.page_seg5_text : R.id.icon_page_seg5_text, item.text);
			// The icon uses MediaItem.Type's own parser, separate from SelectedType.fromString.
			format.formatImageView(v, R.id.page_seg_icon, MediaIconFactory.iconForType(MediaItem.Type.fromString(item.type), MediaIconFactory.IconType.BUTTON));
			tab_frame.addView(v);
			media_tabs.add(v);
		}
	}

	private void selectType(SelectedType type)
	{
		// Does nothing until loadWithNode has stored data.
		if (data != null)
		{
			selectedType = type;
			setButtonSelection();
			listAdapter.setItems(rows.get(selectedType));
			list.invalidateViews();
		}
	}

	private void setButtonSelection()
	{
		for (View v : media_tabs)
		{
			// The identity comparison works because enum constants are single instances.
			v.setSelected(selectedType == v.getTag());
		}
	}

	public void onClick(View v)
	{
		// Only delegates; no tab tag is read here.
		super.onClick(v);

	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		MediaRow row = listAdapter.itemAtIndex(position);

		// Group headings and the NO_LIVE placeholder are ignored, so only LIVE rows start
		// playback.
		if (row.type == MediaRow.Type.LIVE)
		{
			MediaActivity.playMediaItem(this, row.item, getResourceId(row.item));
		}
	}

	private String getResourceId(MediaItem item)
	{
		String resourceId;
		// Only VIDEO items get an analytics resource string; every other type passes null.
		switch (item.type)
		{
			case VIDEO:
				resourceId = getResources().getString(R.string.analytics_res_major_live_media_video);
				break;
			default:
				resourceId = null;
		}
		return resourceId;
	}

	public void onImageRetreived(String url, Bitmap image, Object tag)
	{
		// The tag must be the MediaItem the request was made for. A row is updated only if a view
		// tagged with that item's id is currently found and the image is not null.
		MediaItem item = (MediaItem) tag;

		View row = list.findViewWithTag(item.id);

		if (row != null && image != null)
		{
			format.formatImageView(row, R.id.media_activity_list_item_thumb, image, true);
		}
	}

	/**
	 * The four extra-key methods below return literal strings, so renaming one changes the key its
	 * extra is stored under.
	 */
	@Override
	protected Intent getIntentForWebActivity()
	{
		return new Intent(this, WebActivity.class);
	}

	@Override
	protected String getIntentExtraTitleKeyForWebActivity()
	{
		return "Web activity extra title";
	}

	@Override
	protected String getIntentExtraUrlKeyForWebActivity()
	{
		return "Web activity extra url";
	}

	@Override
	protected String getIntentExtraResourceMajorKeyForWebActivity()
	{
		return "Web activity extra analytics major res";
	}

	@Override
	protected String getIntentExtraResourceMinorKeyForWebActivity()
	{
		return "Web activity extra analytics minor res";
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_media;
	}

	private enum SelectedType
	{
		ALL, NEWS, PHOTOS, VIDEO, AUDIO, BLOGS;

		public static SelectedType fromString(String s)
		{
			// Maps "L", "N", "V", "G" and "B" to ALL, NEWS, VIDEO, PHOTOS and BLOGS; any other
			// string becomes AUDIO. A null s throws, so button types must be present.
			return s.equals("L") ? ALL : s.equals("N") ? NEWS : s.equals("V") ? VIDEO : s.equals("G") ? PHOTOS : s.equals("B") ? BLOGS : AUDIO;
		}
	}
}
