/*
 * Shows a ticket purchase screen built from a raw XML config, with a background image and one
 * button per Button element. onCreate parses the config into TicketButton objects and a background
 * URI. populateViews then inflates a view for each button and records view-to-button pairs in
 * buttonsMap, which onClick uses to open either the dialer or WebActivity. The background is
 * decoded from the local bg_uri or, when DOWNLOAD_IMAGE is set, fetched through ImageCache, whose
 * callback onImageRetreived shows the image and reveals the hidden buttons.
 */
package com.belravel.nfl.mobile.tickets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.mobile.web.WebActivity;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class TicketsActivity extends YinzMenuActivity implements View.OnClickListener, ImageCache.ImageCacheListener{

    private ImageView background;
    public static String IMAGE_URL;

    /**
     * Defaults to false, in which case populateViews decodes the background from bg_uri instead of
     * downloading IMAGE_URL.
     */
    public static boolean DOWNLOAD_IMAGE = false;

    private Bitmap background_bitmap;

    private ArrayList<TicketButton> buttons = new ArrayList<TicketButton>();
    /**
     * Keyed by the inflated button view itself, so onClick can map the clicked view back to its
     * config entry.
     */
    private HashMap<View, TicketButton> buttonsMap = new HashMap<View, TicketButton>();

    private String bg_uri;
    private String text;

    private LinearLayout button_frame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The feature image URL is chosen by screen density, using the MDPI variant when
        // Config.isMDPI is set.
        IMAGE_URL = getResources().getString(Config.isMDPI ? R.string.url_tickets_feature_image_mdpi : R.string.url_tickets_feature_image);
        Node n = NodeFactory.nodeFromRawXmlResource(this, R.raw.tickets_config);
        bg_uri = n.getTextForChild("Background");
        for (Node node : n.getChildrenWithName("Button") )
            buttons.add(new TicketButton(node));
        // The config is parsed before super.onCreate, so buttons and bg_uri are already filled
        // when the base class runs its setup.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateTitlebar() {
        titlebar.setCenterTitle("Purchase Tickets");

    }

    @Override
    public void populateViews() {
        setContentView(R.layout.tickets_activity);
        ViewFormatter formatter = new ViewFormatter();

        background = (ImageView) ((View)(childView)).findViewById(R.id.tickets_activity_image);
        button_frame = (LinearLayout) findViewById(R.id.tickets_activity_button_frame);


        for (TicketButton n : buttons) {
            View b = inflate.inflate(R.layout.view_button_full, null);
            ((TextView)b.findViewById(R.id.button_full_text)).setText(n.label);
            b.setOnClickListener(this);
            buttonsMap.put(b, n);
            button_frame.addView( b );
            TextView tv = new TextView(this);
            // A spacer 10 pixels high holding a single period follows each button, including the
            // last one.
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 10));
            tv.setText(".");
            button_frame.addView(tv);
        }


        if (DOWNLOAD_IMAGE) {
            showLoadingSpinner();
            // Set the button frame to invisbile until the image is loaded, in orde to keep the buttons from popping up and moving down
            button_frame.setVisibility(View.INVISIBLE);
            DLog.v("Retrieving image...");
            // The result arrives through onImageRetreived on mainHandler, which makes the button
            // frame visible again.
            ImageCache.retreiveImage(mainHandler, IMAGE_URL, this, null);
        }
        else {
            try {
                InputStream in;
                in = getContentResolver().openInputStream(Uri.parse(bg_uri));
                background_bitmap = BitmapFactory.decodeStream(in);
            }
            catch (FileNotFoundException e) {
                // If the URI cannot be opened, no background is set and the method returns early.
                return;
            }
            if (background_bitmap != null)
                background.setImageBitmap( background_bitmap );
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks on views that this activity did not create as ticket buttons fall through to
        // super.onClick.
        if (buttonsMap.containsKey(v)) {
            TicketButton b = buttonsMap.get(v);
            if (b.is_call_button) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // The dialer gets the unformatted number; the formatted one is shown only in
                    // the error popup when no app can handle the dial intent.
                    callIntent.setData(Uri.parse("tel:" + b.unformatted_phone));
                    startActivity(callIntent);
                }
                catch (ActivityNotFoundException e) {
                    DLog.v("Caught error invoking the phone app");
                    Popup.popup(this, "Error Invoking Phone", "There was a problem initiating this phone call. Please call " + b.formatted_phone + " to purchase tickets now.");
                }

            }
            else {
                // Web buttons open WebActivity with the button's alternate name as the title, plus
                // its URL and both analytics values as string extras.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("Web activity extra title", b.alt_name );
                intent.putExtra("Web activity extra url", b.url);
                intent.putExtra("Web activity extra analytics major res", b.analyticsMajor);
                intent.putExtra("Web activity extra analytics minor res", b.analyticsMinor);
                startActivity(intent);
            }
        }
        else
            super.onClick(v);
    }

    @Override
    public void onImageRetreived(String imageUrl, Bitmap image, Object tag) {
        background_bitmap = image;
        if (background_bitmap != null)
            background.setImageBitmap( background_bitmap );
        // The button frame is shown and the spinner hidden even when the image comes back null, so
        // a failed download still leaves the buttons usable.
        button_frame.setVisibility(View.VISIBLE);
        postHideSpinner();
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_tickets_feature;
    }

}
