/*
 * Shows a gallery's photo thumbnails in rows of four, split into pages of at most twelve, with
 * titlebar arrows to move between pages. Tapping a thumbnail opens a slideshow of the current
 * page. The gallery counts as a player's when the intent carries a player id and as a media
 * gallery otherwise, and that choice picks the loading path, the loading id and the analytics
 * values. After loadWithNode builds PhotoData, populate splits it into pages, builds the rows for
 * the current page and records each Photo's ImageView in photoToView. Thumbnails not yet held are
 * read from local files in canned mode or fetched through ImageCache. onImageRetreived stores each
 * bitmap on its Photo and updates the mapped view.
 */
package com.belravel.nfl.mobile.media.photos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.media.photos.data.Photo;
import com.belravel.nfl.mobile.media.photos.data.PhotoData;
import com.belravel.nfl.mobile.media.photos.slideshow.PhotoSlideshowActivity;
import com.belravel.nfl.mobile.media.photos.slideshow.SlideshowPhoto;
import com.belravel.nfl.mobile.util.config.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoThumbsActivity extends LoadingActivity implements View.OnClickListener, ImageCache.ImageCacheListener{ 

	public static final String EXTRA_DATE = "Photo thumbs activity extra date";
	public static final String EXTRA_GALLERY_ID = "Photo thumbs activity extra gallery id";
	public static final String EXTRA_NAME = "Photo thumbs activity extra name";
	public static final String EXTRA_PLAYER_ID = "Photo thumbs activity extra player id";
	
	/**
	 * Twelve thumbnails per page, which is three rows of four.
	 */
	private static final int PAGE_MAX_THUMB_COUNT = 12;
	/**
	 * Local thumbnail files are used only when both this flag and Config.CANNED are set; the flag
	 * also picks the canned loading resource.
	 */
	private static boolean CANNED_THUMBS = true;
	
	private ViewGroup rowsFrame;
	private View pageLeft, pageRight;
	/**
	 * Both are 1-based; page_count stays 1 when the gallery fits on one page.
	 */
	private int page_count = 1, current_page = 1;
	
	private String name, date, playerId,galleryId;
	private PhotoData data;
	private int gallery_photo_count;
	
	/**
	 * populate starts a fresh map; page changes add entries to it without removing older ones.
	 */
	private Map<Photo, ImageView> photoToView;
	
	private ArrayList<ArrayList<Photo>> photos_for_page;
	private ArrayList<Photo> showing_photos;
	
	private GalleryType type;
	
	/**
	 * Numbers the photos on the shown page from 0; populateRows resets it.
	 */
	private int counter = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Intent intent = getIntent();
		this.galleryId = intent.getStringExtra(EXTRA_GALLERY_ID);
		this.date = intent.getStringExtra(EXTRA_DATE);
		this.playerId = intent.getStringExtra(EXTRA_PLAYER_ID);
		this.name = intent.getStringExtra(EXTRA_NAME);
		// A player id makes this a PLAYER gallery even when a gallery id is also present.
		this.type = (this.playerId != null) ? GalleryType.PLAYER : GalleryType.MEDIA; 
		
		super.onCreate(savedInstanceState);
	}

  	
	@Override
	protected int getLoadingPath() {
		return this.type == GalleryType.PLAYER ? R.string.LOADING_PATH_PLAYER_PHOTOS : R.string.LOADING_PATH_PHOTOS;
	}

	@Override
	protected String getLoadingId() {
		return this.type == GalleryType.PLAYER ? this.playerId : this.galleryId;
	}
	
	@Override
	protected int getCannedLoadingId() {
		return CANNED_THUMBS ? R.raw.gallery_canned_sd : R.raw.gallery_live;
	}

	@Override
	protected void loadWithNode(Node node) {
		this.data = new PhotoData(node);
		this.gallery_photo_count = data.size(); 
	}
	
	@Override
	protected boolean usesRefreshButton() {
		return true;
	}
	
	@Override
	protected void populateTitlebar() 
	{
		super.populateTitlebar();
		
		View v = inflate.inflate(R.layout.titlebar_split_arrows, null);
		titlebar.setLeftView(v);
		
		this.pageLeft = v.findViewById(R.id.titlebar_arrows_left);
		this.pageLeft.setVisibility(View.INVISIBLE);
		this.pageRight = v.findViewById(R.id.titlebar_arrows_right);
		this.pageRight.setVisibility(View.INVISIBLE);		
	}


	@Override	
	protected void populateViews()
	{
		this.setContentView(R.layout.photo_thumbs_activity);
		this.rowsFrame = (ViewGroup) findViewById(R.id.photo_thumbs_frame);
	}
	
	@Override
	protected void populate()
	{
		this.photoToView =new HashMap<Photo, ImageView>();
		
		if (this.gallery_photo_count > PAGE_MAX_THUMB_COUNT)
		{
			// Rounds up: 30 photos give 30/12 = 2 with 6 left over, so 3 pages, while 24 photos
			// give exactly 2.
			int pages = this.gallery_photo_count/PAGE_MAX_THUMB_COUNT;
			if (this.gallery_photo_count % PAGE_MAX_THUMB_COUNT != 0)
				pages ++;
					
			this.page_count = pages;
			this.photos_for_page = divvyUpPhotos(this.data, this.page_count, PAGE_MAX_THUMB_COUNT);
			// current_page is kept across a refresh, so the same page is shown again.
			this.showing_photos = this.photos_for_page.get(this.current_page - 1);
			titlebar.setCenterTitle("Group " + current_page + " of " + this.page_count);
		} else
		{
			// PhotoData is used directly as the photo list, and the titlebar shows the gallery
			// title instead of a group counter.
			showing_photos = data;
			titlebar.setCenterTitle(this.data.title);  
		}
		
		populateRows(showing_photos);
		
		// The arrows start invisible from populateTitlebar and are shown and wired only when there
		// is more than one page.
		if (this.page_count > 1)
		{
			this.pageLeft.setVisibility(View.VISIBLE);
			this.pageRight.setVisibility(View.VISIBLE);
			this.pageLeft.setOnClickListener(this);
			this.pageRight.setOnClickListener(this);
		}
		
	}//end populate
	
	
	/**
	 * Fills each page until j, which counts across all pages, reaches a multiple of the page size.
	 * For 30 photos over 3 pages of 12, the first page takes indexes 0–11 and breaks at j=12, the
	 * second takes 12–23, and the third takes 24–29 and ends when the list runs out.
	 */
	private ArrayList<ArrayList<Photo>> divvyUpPhotos(ArrayList<Photo> photos, int page_count, int maxThumbsPerPage) 
	{
		ArrayList<ArrayList<Photo>> photos_for_page = new ArrayList<ArrayList<Photo>>(page_count);
		
		int j = 0;
		for (int i = 0 ; i < page_count ; i ++)
		{
			
			ArrayList<Photo> arr = new ArrayList<Photo>(maxThumbsPerPage);
			while (j <photos.size())
			{
				arr.add(photos.get(j));
				j++;
			    if (j % maxThumbsPerPage == 0)
			    	break;
			}
			photos_for_page.add(arr);
		}
		return photos_for_page;
	}


	private void populateRows(ArrayList<Photo> photos) 
	{
		this.rowsFrame.removeAllViews();
		counter = 0;
		// One row per four photos: 6 photos build rows at 0 and 4, and the second row fills two
		// slots.
		for (int i = 0 ; i < photos.size() ; i+= 4)
			this.rowsFrame.addView(getThumbsRow(photos, i, this.photoToView));
	}


	private View getThumbsRow(ArrayList<Photo> photos, int startIndex, Map<Photo, ImageView> photoToView) 
	{
		View row = this.inflate.inflate(R.layout.photo_thumbs_row, null);
		
		int[] ids = new int[]{
			R.id.photo_thumbs_row_thumb_0,
			R.id.photo_thumbs_row_thumb_1,
			R.id.photo_thumbs_row_thumb_2,
			R.id.photo_thumbs_row_thumb_3
		};
		
		for (int offset = 0 ; offset < 4 ; offset++)
		{
			int ImageViewId = ids[offset];

			// Slots past the end of the list keep the layout's default content and get no
			// listener.
			if (startIndex + offset < photos.size())
			{
				Photo photo = photos.get(startIndex + offset);
				photo.counter = this.counter;
				this.counter++;
			
				ImageView view = this.format.formatImageView(row, ImageViewId, photo.thumb);
				view.setOnClickListener(this);
				photoToView.put(photo, view);
				// The tag lets onClick recognise a thumbnail tap and find its Photo.
				view.setTag(photo);
				
				// Bitmaps stay on the Photo, so returning to a page reuses them instead of loading
				// again.
				if (photo.thumb == null)
				{
					if (Config.CANNED && CANNED_THUMBS)
				    	loadCannedThumb(photo);
					else
						ImageCache.retreiveImage(mainHandler, photo.thumbUrl, this, photo);
				}
			}
		}
		return row;
	}


	@Override
	public void onClick(View v) 
	{
		if( v.equals(this.pageLeft))
		{
			// Taps on an arrow at the first or last page are ignored.
			if (this.current_page ==1)
				return;

			decrementPage();
			titlebar.setCenterTitle("Group " + current_page + " of " + this.page_count);
		}
		else if (v.equals(this.pageRight))
		{
			if (this.current_page == this.page_count)
				return;
			
			incrementPage();
			titlebar.setCenterTitle("Group " + current_page + " of " + this.page_count);
		}
		else
		if (v.getTag() instanceof Photo)
		{
			Photo photo = (Photo) v.getTag();
			
			ArrayList<SlideshowPhoto> slideshowPhotos = new ArrayList<SlideshowPhoto>();
			
			// The slideshow covers only the current page, starting at the tapped photo's position
			// within it.
			for (Photo p : showing_photos)
			{
				slideshowPhotos.add(new SlideshowPhoto(p));
			}
			
			Intent intent = new Intent(this, PhotoSlideshowActivity.class);
			intent.putExtra("Photo slideshow activity extra photos", slideshowPhotos);
			intent.putExtra("photo slideshow activity extra title", this.data.title);
			intent.putExtra("phto slidehow activity extra start index", showing_photos.indexOf(photo));
			intent.putExtra("photo slideshow activity extra date", date != null ? date : "");
			
			if (playerId != null)
				intent.putExtra("photo slideshow activity extra player id", playerId);
			
			if (this.galleryId != null)
				intent.putExtra("photo slideshow activity extra gallery id", this.galleryId);
			
			intent.putExtra("photo slideshow activity extra slideshow type", this.type.toString());
			super.startActivity(intent);
		}
		super.onClick(v);
	}
	
	
	private void decrementPage()
	{
		this.current_page--;
		this.showing_photos = this.photos_for_page.get(current_page - 1);
		
		// Rebuilds the rows through runOnUiThread after the page index and photo list have
		// changed.
		runOnUiThread( new Runnable()
		{
			@Override
			public void run() 
			{				
				populateRows(showing_photos);
			}}
		);
		
	}
	
	private void incrementPage()
	{
		this.current_page ++;
		this.showing_photos = this.photos_for_page.get(current_page - 1);
		
		runOnUiThread( new Runnable()
		{
			@Override
			public void run() 
			{				
				populateRows(showing_photos);
			}}
		);
	}


	/**
	 * Synchronized because canned loads call this directly while ImageCache results arrive on
	 * mainHandler; the Photo comes back as the context object passed with the request.
	 */
	@Override
	public synchronized void onImageRetreived(String url, Bitmap image, Object object) 
	{
		Photo photo = (Photo) object;
		photo.thumb = image;
		
		if (this.photoToView.containsKey(photo))
			format.formatImageView(this.photoToView.get(photo), photo.thumb);
	}


	private void loadCannedThumb(Photo photo) 
	{
		// In canned mode thumbUrl is read as a local file path; a missing or unreadable file
		// leaves the thumbnail unset.
		File file = new File(photo.thumbUrl);
		InputStream in = null;
		

		try {
			in = new FileInputStream(file);
			
			Bitmap bmp = BitmapFactory.decodeStream(in);
			onImageRetreived(photo.thumbUrl, bmp, photo);
			
		} 
		catch (FileNotFoundException e) 
		{	
		} 
		catch (SecurityException e) 
		{
		}
		finally
		{
			if (in != null)
			{
				try {
					in.close();	
				} catch (IOException e) {} //that's ok
			}
		}
		
	}
	
	@Override
	public void onBackPressed() 
	{
		// Clears the shared image cache before leaving the gallery.
		ImageCache.clearCache();
		super.onBackPressed();
	}
	
	/*
	 * Don't autoupdate
	 */
	@Override
	public boolean shouldAutoupdate() 
	{
		return false;
	}

	@Override
	protected int getAnalyticsMajorResource() 
	{
		return (this.type == GalleryType.PLAYER) ? R.string.analytics_res_major_player_photo_thumbs : R.string.analytics_res_major_photo_thumbs;
	}

	@Override
	protected String getAnalyticsMinorString() 
	{
		return this.type == GalleryType.PLAYER ? this.playerId : this.galleryId;
	}

	public enum GalleryType
	{
		MEDIA,
		PLAYER,
		CHEER_GALLERY,
		CHEER_ROSTER;
		
		/**
		 * Matching ignores case, and any string other than the first three names gives
		 * CHEER_ROSTER; s must not be null.
		 */
		public static GalleryType fromString(String s) 
		{
			return s.equalsIgnoreCase("MEDIA") ? MEDIA : 
				s.equalsIgnoreCase("PLAYER") ? PLAYER : s.equalsIgnoreCase("CHEER_GALLERY") ? CHEER_GALLERY : CHEER_ROSTER;
		}
		
	}
	
}//end class
