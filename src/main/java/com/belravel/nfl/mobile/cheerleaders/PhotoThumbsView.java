/*
 * Scrollable grid of photo thumbnails: rows of thumbnail cells are stacked in one vertical layout,
 * and each row holds as many cells as the adapter asks for. The URL list and the adapter both feed
 * populate, which rebuilds the grid and only draws once both are present; the adapter builds or
 * reuses each cell. Images come from ImageCache, either at once when cached or later through
 * onImageRetreived, and can be cropped to a CropData rectangle. Taps on a cell's button view are
 * mapped back to the thumbnail index and reported to the listener.
 */
package com.belravel.nfl.mobile.cheerleaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belravel.common.android.util.ImageCache;
import com.belravel.nfl.mobile.cheerleaders.roster.CropData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoThumbsView extends ScrollView implements ImageCache.ImageCacheListener, View.OnClickListener {
	
	private LinearLayout childLayout;
	private ArrayList<String> thumbUrls;
	private ArrayList<PhotoThumbViewWrapper> thumbViews;
	private PhotoThumbsViewAdapter adapter;
	private PhotoThumbsListener listener;
	/**
	 * Maps each cell's button view to its thumbnail index, so onClick can report which one was
	 * tapped.
	 */
	private Map<View, Integer> indexForView;
	private boolean resizeThumbs = false;
	private CropData thumbCrop;
	
	public PhotoThumbsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		childLayout = new LinearLayout(context);
		childLayout.setOrientation(LinearLayout.VERTICAL);
		
		// A ScrollView hosts only one child, so all rows go into this vertical layout.
		super.addView(childLayout);
		
		thumbViews = new ArrayList<PhotoThumbViewWrapper>();
		
		thumbUrls = new ArrayList<String>();
		indexForView = new HashMap<View, Integer>();
	}
	
	public PhotoThumbsView(Context context) {
        this(context, null);
    }

    public PhotoThumbsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
	
	public void setThumbUrls(ArrayList<String> urls) {
		// Keeps the caller's list itself rather than a copy.
		thumbUrls = urls;
		populate();
	}

	public void setThumbUrls(ArrayList<String> urls, CropData thumbCrop) {
		thumbUrls = urls;
		// Once set here, cropping applies to every later populate and image callback; thumbCrop
		// must lie inside each bitmap, or Bitmap.createBitmap throws.
		resizeThumbs = true;
		this.thumbCrop = thumbCrop;
		populate();
	}
	
	public void setPhotoThumbsAdapter(PhotoThumbsViewAdapter adapter) {
		this.adapter = adapter;
		populate();
	}
	
	public void setPhotoThumbsListener(PhotoThumbsListener listener) {
		this.listener = listener;
	}
	
	private void populate() {
		// Row layouts are emptied before being dropped so that their cell views have no parent and
		// can be handed back to the adapter and added to new rows.
		for (int i = 0; i < childLayout.getChildCount(); i++) {
			((ViewGroup) childLayout.getChildAt(i)).removeAllViews();
		}
		childLayout.removeAllViews();
		
		if (thumbUrls.size() == 0 || adapter == null)
			return;
        
        int per_row = adapter.thumbsPerRow();
        int thumbs = thumbUrls.size();
        // Rows round up: 7 thumbnails at 3 per row give 7 / 3 = 2 with remainder 1, so 3 rows.
        // thumbsPerRow must be positive, or this division throws.
        int rows = thumbs / per_row;
        
        if (thumbs % per_row != 0)
            rows++;
        
        // Snapshot of the previous cells, offered back to the adapter by index as convert views
        // for reuse.
        ArrayList<PhotoThumbViewWrapper> convertViews = new ArrayList<PhotoThumbViewWrapper>(thumbViews);
        
        thumbViews.clear();
        
        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams columnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
    
        for (int i = 0, row_start = 0; i < rows; i++, row_start += per_row) {
        	LinearLayout rowLayout = new LinearLayout(getContext());
        	
            for (int j = row_start; j < row_start + per_row; j++) {
                // The last row may be only partly filled, and indices past the end leave its
                // remaining slots empty.
                if (j < thumbs) {
                	String url = thumbUrls.get(j);
                	
                	View convertView = null;
                	if (j < convertViews.size())
                		convertView = convertViews.get(j).view;
                	
                    PhotoThumbViewWrapper wrapper = adapter.viewForIndex(j, convertView);

                    if (wrapper != null)
                    	wrapper.clearImage();
                    
                    rowLayout.addView(wrapper.view, columnParams);
                    thumbViews.add(wrapper);

                    wrapper.buttonView.setOnClickListener(this);
                    
                    // A reused button view gets its entry overwritten with the new index.
                    indexForView.put(wrapper.buttonView, j);

                    // On a cache hit the bitmap is set right away, cropped first when resizeThumbs
                    // is on.
                    if (ImageCache.containsImageForUrl(url)) {
                        Bitmap b = ImageCache.cachedImageForUrl(url);
                        
                        if (resizeThumbs)
                        	b = Bitmap.createBitmap(b, thumbCrop.x, thumbCrop.y, thumbCrop.width, thumbCrop.height);
                        
                        wrapper.photoView.setImageBitmap(b);
                        wrapper.spinnerView.setVisibility(View.GONE);
                    } else {
                        // The wrapper is passed as the callback's token and comes back as the
                        // object argument of onImageRetreived.
                        ImageCache.retreiveImage(getHandler(), url, this, wrapper);
                        wrapper.spinnerView.setVisibility(View.GONE);
                    }
                }
            }
            
            childLayout.addView(rowLayout, rowParams);
        }
    }
	
	public interface PhotoThumbsListener {
        void clickedThumbForIndex(int index);
    }
	
	public interface PhotoThumbsViewAdapter {
        PhotoThumbViewWrapper viewForIndex(int index, View convertView);

        int thumbsPerRow();
    }

    public static class PhotoThumbViewWrapper {
    	public View view;
    	public View buttonView;
        public View spinnerView;
        public ImageView photoView;

        public PhotoThumbViewWrapper() {}
        
        public PhotoThumbViewWrapper(View view, View buttonView, View spinnerView, ImageView photoView) {
        	this.view = view;
        	this.buttonView = buttonView;
            this.spinnerView = spinnerView;
            this.photoView = photoView;
        }
        
        /**
         * Blanks a reused cell so it does not show its previous photo while the new one loads.
         */
        public void clearImage() {
		    if (photoView != null) { 
		    	photoView.setImageBitmap(null);
		    	photoView.invalidate();
		    }
        }
    }

	@Override
	public void onClick(View v) {
		Integer index = indexForView.get(v);
		if (index != null && listener != null) {
			listener.clickedThumbForIndex(index);
		}
	}

	@Override
	public void onImageRetreived(String url, final Bitmap image, Object object) {
		final PhotoThumbViewWrapper wrapper = (PhotoThumbViewWrapper) object;
		
		// A null image only hides the spinner and leaves the cell blank; post queues the view
		// changes onto the view's UI thread.
		if (image == null) {
			post(new Runnable() {
				public void run() {
					wrapper.spinnerView.setVisibility(View.GONE);
				}
			});
		} else {
			final Bitmap img;
		
			// Cropping is done here, before posting, so only the view setter calls run on the UI
			// thread.
			if (resizeThumbs)
				img = Bitmap.createBitmap(image, thumbCrop.x, thumbCrop.y, thumbCrop.width, thumbCrop.height);
			else
				img = image;
			
			post(new Runnable() {
				public void run() {
					wrapper.photoView.setImageBitmap(img);
					wrapper.spinnerView.setVisibility(View.GONE);
				}
			});
		}
	}
}
