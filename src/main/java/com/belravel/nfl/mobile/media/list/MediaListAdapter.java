/*
 * Turns a flat list of MediaRow entries into list views, choosing a layout by row type: headers
 * show the group heading, media and live rows show an item's date, title, description, icons and
 * thumbnail, and the two placeholder types show fixed layouts. Recycled views are reused as given,
 * so each builder resets what it sets conditionally. Uncached thumbnails are requested through
 * ThumbnailCache with the handler and listener given to setCacheListener. Only media rows, and
 * live rows that are live now, are enabled.
 */
package com.belravel.nfl.mobile.media.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.rentatix.rentatix.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.nfl.mobile.media.MediaIconFactory;
import com.belravel.nfl.mobile.util.config.Config;

import java.util.ArrayList;

public class MediaListAdapter extends ArrayListAdapter<MediaRow> {
	
	private ImageCache.ImageCacheListener imageListener;
	private Handler handler;
	
	
	public MediaListAdapter(Context context, ArrayList<MediaRow> data) {
		super(context, data);
	}
	
	/**
	 * Stores the listener and handler passed to every thumbnail request; until this is called both
	 * are null.
	 */
	public void setCacheListener(ImageCache.ImageCacheListener listener, Handler handler)
	{
		this.imageListener = listener;
		this.handler = handler;
	}

	@Override
	protected View getView(View convertView, MediaRow data, int position) {
		View retval = null;
		switch(data.type) {
			case HEADER:
				retval = getHeaderView(convertView, data);
				break;
			case LIVE:
				retval = getLiveView(convertView, data);
				break;
			case MEDIA:
				retval = getMediaView(convertView, data);
				break;
			case NO_LIVE:
				retval = getNoLiveView(convertView, data);
				break;
			case NO_MEDIA:
				retval = getNoMediaView(convertView, data);
				break;
		}
		
		return retval;
	}
	
	private View getHeaderView(View convertView, MediaRow data)
	{
		View retval = convertView;
		if(retval == null)
		{
			retval = inflate.inflate(R.layout.list_item_header_simple, null);
			
		}
		
		format.formatTextView(retval, R.id.list_item_header_simple_header, data.group.heading);
		
		return retval;
	}
	
	private View getNoMediaView(View convertView, MediaRow data)
	{
		// The placeholder layouts carry no row data, so a recycled view is returned unchanged.
		return convertView==null ? inflate.inflate(R.layout.media_activity_list_item_no_media, null) : convertView;
	}
	
	private View getNoLiveView(View convertView, MediaRow data)
	{
		return convertView==null ? inflate.inflate(R.layout.media_activity_list_item_no_live, null) : convertView;
	}
	
	private View getMediaView(View convertView, MediaRow data)
	{
		View retval = convertView;
		if(retval == null)
		{
			retval = inflate.inflate(R.layout.media_activity_list_item, null);
		}
		
		format.formatTextView(retval, R.id.media_activity_list_item_date, data.item.date);
		format.formatTextView(retval, R.id.media_activity_list_item_title, data.item.title);
		
		// Visibility is set in both branches because a recycled view may keep the state of the row
		// it last showed.
		if(data.item.description != null && data.item.description.length()!=0)
		{
			format.setViewVisibility(retval, R.id.media_activity_list_item_description, View.VISIBLE);
			format.formatTextView(retval, R.id.media_activity_list_item_description, data.item.description);
		} else {
			format.setViewVisibility(retval, R.id.media_activity_list_item_description, View.GONE);
		}
		int caretResource;
		// Playable types, VIDEO and AUDIO, get the play icon; the others get the caret.
		switch(data.item.type){
			
			case VIDEO: caretResource = R.drawable.list_icon_play; break;
			case AUDIO: caretResource = R.drawable.list_icon_play; break;
			case NEWS: caretResource = R.drawable.list_icon_caret; break;
			case PHOTOS: caretResource = R.drawable.list_icon_caret; break;
			case FANFEEDR: caretResource = R.drawable.list_icon_caret; break;
			case BLOG: caretResource = R.drawable.list_icon_caret; break;
			default: caretResource = R.drawable.list_icon_play;
		}
		
		format.formatImageView(retval, R.id.media_activity_list_item_caret, caretResource);
		
		format.formatImageView(retval, R.id.media_activity_list_item_icon, 
				MediaIconFactory.iconForType(data.item.type, MediaIconFactory.IconType.LIST));
		
		// With the flag off, the marker view is left as the layout or the previous row set it;
		// with it on, INVISIBLE rather than GONE keeps the marker's space in the layout.
		if (Config.VZW_EXCLUSIVE_ENABLED)
		{
			if (data.item.vzw_exclusive)
			{
				format.setViewVisibility(retval, R.id.media_activity_list_item_verizon, View.VISIBLE);
			}
			else
			{
				format.setViewVisibility(retval, R.id.media_activity_list_item_verizon, View.INVISIBLE);
			}
		}
		
		retval.setTag(data.item.id);
		
		// A cached thumbnail is shown directly; otherwise a generic bitmap fills the slot and a
		// retrieval is requested through ThumbnailCache, with the item as its last argument.
		if(ThumbnailCache.containsImageForUrl(data.item.thumbUrl))
		{
			format.formatImageView(retval, R.id.media_activity_list_item_thumb, ThumbnailCache.cachedImageForUrl(data.item.thumbUrl));
		}
		else
		{
			format.formatImageView(retval, R.id.media_activity_list_item_thumb, MediaIconFactory.getGenericBitmap(context));
			ThumbnailCache.retreiveImage(handler, data.item.thumbUrl, imageListener, data.item);
		}
		
		return retval;
	}
	
	private View getLiveView(View convertView, MediaRow data)
	{
		View retval = convertView;
		if(retval == null)
		{
			retval = inflate.inflate(R.layout.media_activity_list_item_live, null);
		}
		
		format.formatTextView(retval, R.id.media_activity_list_item_date, data.item.date);
		format.formatTextView(retval, R.id.media_activity_list_item_title, data.item.title);
		
		if(data.item.description != null && data.item.description.length()!=0)
		{
			format.setViewVisibility(retval, R.id.media_activity_list_item_description, View.VISIBLE);
			format.formatTextView(retval, R.id.media_activity_list_item_description, data.item.description);
		} else {
			format.setViewVisibility(retval, R.id.media_activity_list_item_description, View.GONE);
		}
		
		int caretResource = R.drawable.list_icon_play;
		int liveResource;
		
		// A live item that is not yet live is drawn greyed out with its caret hidden, matching
		// isEnabled returning false for it; background and caret visibility are set in both
		// branches for recycled views.
		if(!data.item.live_now)
		{
			// disabled, greyed out
			liveResource = R.drawable.media_list_icon_live;
			// set background style
            retval.setBackgroundResource(R.drawable.list_3line_blank);
			format.setViewVisibility(retval, R.id.media_activity_list_item_caret, View.INVISIBLE);
		}
		else
		{
			liveResource = R.drawable.media_list_icon_live_active;
			// set background style
            retval.setBackgroundResource(R.drawable.list_item_state);
			format.setViewVisibility(retval, R.id.media_activity_list_item_caret, View.VISIBLE);
		} 
		
		int leftPadding;
		
		// Left padding in pixels depends on screen density: 5 on MDPI, 10 when DISPLAY_DPI is 320,
		// and 8 otherwise.
		if (Config.isMDPI)
		{
			leftPadding = 5;
		}
		else
		{
			if (Config.DISPLAY_DPI == 320)
			{
				leftPadding = 10;
			}
			else
			{
				leftPadding = 8;
			}
		}
		
		// setPadding also zeroes the top, right and bottom padding of the row.
		retval.setPadding(leftPadding, 0, 0, 0);
		
		format.formatImageView(retval, R.id.media_activity_list_item_caret, caretResource);
		format.formatImageView(retval, R.id.media_activity_list_item_icon, liveResource);
		
		retval.setTag(data.item.id);
		
		if(ThumbnailCache.containsImageForUrl(data.item.thumbUrl))
		{
			format.formatImageView(retval, R.id.media_activity_list_item_thumb, ThumbnailCache.cachedImageForUrl(data.item.thumbUrl));
		}
		else
		{
			format.formatImageView(retval, R.id.media_activity_list_item_thumb, MediaIconFactory.getGenericBitmap(context));
			ThumbnailCache.retreiveImage(handler, data.item.thumbUrl, imageListener, data.item);
		}
		
		return retval;
	}
	
	@Override
	public boolean isEnabled(MediaRow data)
	{
		// MEDIA rows are always enabled and LIVE rows only while live_now is true; headers and
		// placeholders stay disabled.
		boolean retval = false;
		switch(data.type) {
		case HEADER:
			break;
		case LIVE:
			retval = data.item.live_now;
			break;
		case MEDIA:
			retval = true;
			break;
		case NO_MEDIA:
			break;
		case NO_LIVE:
			break;
		}
		
		return retval;
	}

	@Override
	public int getViewTypeCount() {
		return MediaRow.Type.values().length;
	}

	@Override
	public int getItemViewType(MediaRow data) {
		// The ordinal numbers view types from 0 to getViewTypeCount() - 1, as list views require.
		return data.type.ordinal();
	}

}
