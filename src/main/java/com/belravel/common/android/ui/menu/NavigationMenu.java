/*
 * Implements a two-state navigation menu view that builds its items from an XML config resource
 * and swaps between a collapsed view and an expanded view. The constructor first inflates both
 * layouts, then reads the item columns and the row count, then wires each item to a button and
 * icon slot in the expanded view. Only one of the two views is attached at a time, chosen by the
 * shared state field in populate. show, hide and toggleShowing start animations, and
 * onAnimationEnd completes the state change. Clicks on home, toggle or item buttons are reported
 * to the listener as NavigationMenuEntry objects.
 */
package com.belravel.common.android.ui.menu;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the click listener for every button it wires and as the listener for the
 * panel's show and hide animations, so these callbacks drive all state changes.
 */
public class NavigationMenu extends FrameLayout implements View.OnClickListener, Animation.AnimationListener {

    // TYPES
    private enum State {

        /**
         * The SHOWING or HIDING part decides which view populate attaches. While a state ends in
         * ANIMATING, show, hide and toggleShowing do nothing until onAnimationEnd moves to the
         * NOT_ANIMATING state.
         */
        SHOWING_ANIMATING,
        HIDING_ANIMATING,
        SHOWING_NOT_ANIMATING,
        HIDING_NOT_ANIMATING;

    }
	
	// XML NODES
	private static final String NODE_ITEM = "Item";
	/**
	 * Element names looked up in the config resource: two column elements holding Item children, a
	 * row-count element and a logo element whose Enabled attribute is read.
	 */
	private static final String NODE_COUNT = "Rows";
	private static final String NODE_LEFT = "LeftColumn";
	private static final String NODE_RIGHT = "RightColumn";
	private static final String NODE_LOGO = "SponsorLogo";

	private static final String ATTR_ENABL = "Enabled";
	
	// HOME ID
	public static final String HOME_ID = "0";

    // SWITCHES
    public static boolean TOGGLE_MODIFIED = false;

    // RESOURCE IDS
    public static int RESOURCE_LAYOUT_SHOWING = 0;
    /**
     * Every id starts at 0 and must be assigned before the first constructor call, because the
     * constructor inflates the layouts, looks up views and reads the config file using these
     * values.
     */
    public static int RESOURCE_LAYOUT_HIDING = 0;
    public static int RESOURCE_ID_BUTTON_HOME = 0;
    public static int RESOURCE_ID_BUTTON_TOGGLE = 0;
    public static int RESOURCE_ID_BUTTON_1 = 0;
    public static int RESOURCE_ID_BUTTON_2 = 0;
    public static int RESOURCE_ID_BUTTON_3 = 0;
    public static int RESOURCE_ID_BUTTON_4 = 0;
    public static int RESOURCE_ID_BUTTON_5 = 0;
    public static int RESOURCE_ID_BUTTON_6 = 0;
    public static int RESOURCE_ID_BUTTON_7 = 0;
    public static int RESOURCE_ID_BUTTON_8 = 0;
    public static int RESOURCE_ID_BUTTON_9 = 0;
    public static int RESOURCE_ID_BUTTON_10 = 0;
    public static int RESOURCE_ID_BUTTON_11 = 0;
    public static int RESOURCE_ID_BUTTON_12 = 0;
    public static int RESOURCE_ID_ICON_1 = 0;
    public static int RESOURCE_ID_ICON_2 = 0;
    public static int RESOURCE_ID_ICON_3 = 0;
    public static int RESOURCE_ID_ICON_4 = 0;
    public static int RESOURCE_ID_ICON_5 = 0;
    public static int RESOURCE_ID_ICON_6 = 0;
    public static int RESOURCE_ID_ICON_7 = 0;
    public static int RESOURCE_ID_ICON_8 = 0;
    public static int RESOURCE_ID_ICON_9 = 0;
    public static int RESOURCE_ID_ICON_10 = 0;
    public static int RESOURCE_ID_ICON_11 = 0;
    public static int RESOURCE_ID_ICON_12 = 0;
    /**
     * Frames 7 and 8 wrap the fourth row, 9 and 10 the fifth, and 11 and 12 the sixth;
     * populateColumn shows or hides them to match the row count.
     */
    public static int RESOURCE_ID_FRAME_7 = 0;
    public static int RESOURCE_ID_FRAME_8 = 0;
    public static int RESOURCE_ID_FRAME_9 = 0;
    public static int RESOURCE_ID_FRAME_10 = 0;
    public static int RESOURCE_ID_FRAME_11 = 0;
    public static int RESOURCE_ID_FRAME_12 = 0;
    public static int RESOURCE_ID_CONFIG_FILE = 0;
    /**
     * Expanded-view backgrounds chosen in populateEntries: 3 rows uses NAV_OPEN_6, 4 uses
     * NAV_OPEN, 6 uses NAV_OPEN_12, and any other count uses NAV_OPEN_10.
     */
    public static int RESOURCE_ID_NAV_OPEN = 0;
    public static int RESOURCE_ID_NAV_OPEN_10 = 0;
    public static int RESOURCE_ID_NAV_OPEN_12 = 0;
    public static int RESOURCE_ID_NAV_OPEN_6 = 0;
    public static int RESOURCE_ID_TOGGLE_DOWN = 0;
    /**
     * The panel show and hide animations are picked by row count in the same way, with the _5
     * variants covering every count other than 3, 4 and 6.
     */
    public static int RESOURCE_ID_ANIMATION_SHOW_6 = 0;
    public static int RESOURCE_ID_ANIMATION_HIDE_6 = 0;
    public static int RESOURCE_ID_ANIMATION_SHOW_5 = 0;
    public static int RESOURCE_ID_ANIMATION_HIDE_5 = 0;
    public static int RESOURCE_ID_ANIMATION_SHOW_4 = 0;
    public static int RESOURCE_ID_ANIMATION_HIDE_4 = 0;
    public static int RESOURCE_ID_ANIMATION_SHOW_3 = 0;
    public static int RESOURCE_ID_ANIMATION_HIDE_3 = 0;
    public static int RESOURCE_ID_ANIMATION_ARROW_SHOW = 0;
    public static int RESOURCE_ID_ANIMATION_ARROW_HIDE = 0;
    public static int RESOURCE_ID_SPONSOR_LOGO_VIEW = 0;
    public static int RESOURCE_ID_SPONSOR_LOGO_IMAGE = 0;

    // LISTENER
	private NavigationMenuListener listener;
	
	// DATA
	private int rows;
	private boolean logoEnabled;
	/**
	 * Entries get string ids in read order, right column first: with three right items and three
	 * left items, the right ones are "1" to "3" and the left ones "4" to "6". HOME_ID "0" never
	 * collides with these ids.
	 */
	private ArrayList<NavigationMenuEntry> leftColumnEntries;
	private ArrayList<NavigationMenuEntry> rightColumnEntries;
	/**
	 * Holds only buttons whose entry is not BLANK. Clicks on buttons absent from this map match no
	 * branch in onClick and are dropped.
	 */
	private Map<Button, NavigationMenuEntry> entryForButton;
	/**
	 * Keyed by entry type, so when two entries share a type the later one wins; the right column
	 * is populated after the left, so its entry overwrites.
	 */
	private Map<NavigationMenuEntry.EntryType, ImageView> iconByType;
	private Map<NavigationMenuEntry.EntryType, String> imageUriByType;
	
	// STATE
	private State state;
	
	// VIEWS
    private View showingView;
    private View hidingView;
	private View frame_7;
	private View frame_8;
	private View frame_9;
	private View frame_10;
	private View frame_11;
	private View frame_12;
	private View buttonHomeHiding;
	private View buttonHomeShowing;
	private View buttonToggleHiding;
	private View buttonToggleShowing;
    /**
     * The same logo view id is looked up in both layouts, and updateSponsorLogo keeps the two
     * copies at the same visibility.
     */
    private ImageView showingSponsorView;
    private ImageView hidingSponsorView;
	private Button button_1;
	private Button button_2;
	private Button button_3;
	private Button button_4;
	private Button button_5;
	private Button button_6;
	private Button button_7;
	private Button button_8;
	private Button button_9;
	private Button button_10;
	private Button button_11;
	private Button button_12;
	private ImageView icon_1;
	private ImageView icon_2;
	private ImageView icon_3;
	private ImageView icon_4;
	private ImageView icon_5;
	private ImageView icon_6;
	private ImageView icon_7;
	private ImageView icon_8;
	private ImageView icon_9;
	private ImageView icon_10;
	private ImageView icon_11;
	private ImageView icon_12;
	
	// CONSTRUCTORS
	public NavigationMenu(Context context) {
		this(context, null, 0);
	}
	
	public NavigationMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The order matters: loadViews must run before loadEntries, whose updateSponsorLogo needs the
	 * sponsor views, and populateEntries needs both the buttons and the parsed rows and entries.
	 */
	public NavigationMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        loadViews();
		loadEntries();
		populateEntries();
        // Starts collapsed, so populate attaches hidingView and the first toggle calls show.
        state = State.HIDING_NOT_ANIMATING;
        populate();
	}

    // MUTATORS / ACCESSORS
	public void show() {
        // populate runs before the animation so showingView is attached while it animates in; the
        // state moves to SHOWING_NOT_ANIMATING only in onAnimationEnd.
        if (state == State.HIDING_NOT_ANIMATING) {
            state = State.SHOWING_ANIMATING;
            populate();
            performShowAnimation();
        }
    }

	public void hide() {
        // showingView stays attached during the hide animation; onAnimationEnd swaps in hidingView
        // once it finishes.
        if (state == State.SHOWING_NOT_ANIMATING) {
            state = State.HIDING_ANIMATING;
            performHideAnimation();
        }
    }
	
	/**
	 * Calls made while an animation runs match neither branch and are ignored, so rapid taps
	 * cannot start overlapping animations.
	 */
	public void toggleShowing() {
		if (state == State.SHOWING_NOT_ANIMATING) {
            hide();
        }
        else if (state == State.HIDING_NOT_ANIMATING) {
            show();
        }
	}
	
	// LISTENERS
	public void setListener(NavigationMenuListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Receives a synthesized HOME entry for home taps and the configured entry for item taps.
	 */
	public interface NavigationMenuListener {
		
		void navigationItemClicked(NavigationMenuEntry entry);
		
	}

    /**
     * Returns null for types with no non-BLANK entry in either column.
     */
    public ImageView iconForEntryType(NavigationMenuEntry.EntryType type) {
        return iconByType.get(type);
    }

    /**
     * Holds a value only for entries with a non-empty icon_uri, so a type with an entry but no
     * icon still returns null.
     */
    public String imageUriForEntryType(NavigationMenuEntry.EntryType type) {
        return imageUriByType.get(type);
    }
	
	// CUSTOM ===============================================
    public void populate() {
        // Calls go to FrameLayout directly; exactly one of the two prebuilt views is a child
        // afterwards, and both keep their wiring across swaps.
        super.removeAllViews();

        switch (state) {
            case SHOWING_ANIMATING:
            case SHOWING_NOT_ANIMATING:
                super.addView(showingView);
                break;
            case HIDING_ANIMATING:
            case HIDING_NOT_ANIMATING:
                super.addView(hidingView);
                break;
        }
	}

	@Override
	public void onClick(View v) {
		// Each layout has its own toggle and home button, so both copies are checked.
		if(v.equals(buttonToggleShowing) || v.equals(buttonToggleHiding)) {
			toggleShowing();
		}
		else if(v.equals(buttonHomeHiding) || v.equals(buttonHomeShowing)) {
            if(listener != null) {
                // A fresh HOME entry is built on each tap; no listener means the tap is dropped.
                NavigationMenuEntry entry = new NavigationMenuEntry(NavigationMenuEntry.EntryType.HOME, HOME_ID);
                listener.navigationItemClicked(entry);
            }
		}
		else if(entryForButton.containsKey(v)) {
			if(listener != null) {
				listener.navigationItemClicked(entryForButton.get(v));
			}
		}
	}
	
	private void loadEntries() {
		// All column, row and logo settings come from this single raw XML resource.
		Node master = NodeFactory.nodeFromRawXmlResource(getContext(), RESOURCE_ID_CONFIG_FILE);
		// One counter spans both loops, so left-column ids continue after the right column's last
		// id.
		int i = 1;
		
		rightColumnEntries = new ArrayList<NavigationMenuEntry>();
		for(Node entry: master.getChildWithName(NODE_RIGHT).getChildrenWithName(NODE_ITEM)) {
			rightColumnEntries.add(new NavigationMenuEntry(entry, String.valueOf(i)));
			i++;
		}
		
		leftColumnEntries = new ArrayList<NavigationMenuEntry>();
		for(Node entry: master.getChildWithName(NODE_LEFT).getChildrenWithName(NODE_ITEM)) {
			leftColumnEntries.add(new NavigationMenuEntry(entry, String.valueOf(i)));
			i++;
		}
		
		// The row count decides the button lists, background, frames and animations used later, so
		// it must be read before populateEntries runs.
		rows = master.getIntChildWithName(NODE_COUNT, 4);
		logoEnabled = master.getChildWithName(NODE_LOGO).getBooleanAttributeWithName(ATTR_ENABL);
        updateSponsorLogo();
	}

    public void updateSponsorLogo() {
        // Returns early if called before loadViews has set both views.
        if(showingSponsorView == null || hidingSponsorView == null) { return; }
        boolean inMarket = BaseConfig.inMarket();
        // The logo is hidden when disabled in the config, or when
        // YinzMenuActivity.IN_MARKET_SPONSOR is set and BaseConfig.inMarket() returns false;
        // otherwise both copies are shown.
        if(!logoEnabled || (YinzMenuActivity.IN_MARKET_SPONSOR && !inMarket)) {
            showingSponsorView.setVisibility(View.INVISIBLE);
            hidingSponsorView.setVisibility(View.INVISIBLE);
        }
        else {
            showingSponsorView.setVisibility(View.VISIBLE);
            hidingSponsorView.setVisibility(View.VISIBLE);
        }
    }
	
	private void loadViews() {

        // Both layouts are inflated without a parent and kept for the object's lifetime; populate
        // only attaches and detaches them.
        showingView = inflate(getContext(), RESOURCE_LAYOUT_SHOWING, null);
        hidingView = inflate(getContext(), RESOURCE_LAYOUT_HIDING, null);
	
		buttonToggleHiding = hidingView.findViewById(RESOURCE_ID_BUTTON_TOGGLE);
		buttonToggleHiding.setOnClickListener(this);
		buttonToggleShowing = showingView.findViewById(RESOURCE_ID_BUTTON_TOGGLE);
        // With TOGGLE_MODIFIED set, the expanded toggle must be an ImageButton for this cast, and
        // it shows the TOGGLE_DOWN image rather than the arrow animations.
        if(TOGGLE_MODIFIED) {
            ((ImageButton) buttonToggleShowing).setImageResource(RESOURCE_ID_TOGGLE_DOWN);
        }
		buttonToggleShowing.setOnClickListener(this);
		buttonHomeHiding = hidingView.findViewById(RESOURCE_ID_BUTTON_HOME);
		buttonHomeHiding.setOnClickListener(this);
		buttonHomeShowing = showingView.findViewById(RESOURCE_ID_BUTTON_HOME);
		buttonHomeShowing.setOnClickListener(this);
		// All twelve item buttons, icons and six frames come from the expanded layout only; the
		// collapsed layout contributes just toggle, home and logo.
		button_1 = (Button) showingView.findViewById(RESOURCE_ID_BUTTON_1);
		button_1.setOnClickListener(this);
		button_2 = (Button) showingView.findViewById(RESOURCE_ID_BUTTON_2);
		button_2.setOnClickListener(this);
		button_3 = (Button) showingView.findViewById(RESOURCE_ID_BUTTON_3);
		button_3.setOnClickListener(this);
		button_4 = (Button) showingView.findViewById(RESOURCE_ID_BUTTON_4);
		button_4.setOnClickListener(this);
		button_5 = (Button) showingView.findViewById(RESOURCE_ID_BUTTON_5);
		button_5.setOnClickListener(this);
		button_6 = (Button) showingView.findViewById(RESOURCE_ID_BUTTON_6);
		button_6.setOnClickListener(this);
		button_7 = (Button) showingView.findViewById(RESOURCE_ID_BUTTON_7);
		button_7.setOnClickListener(this);
		button_8 = (Button) showingView.findViewById(RESOURCE_ID_BUTTON_8);
		button_8.setOnClickListener(this);
		button_9 = (Button) showingView.findViewById(RESOURCE_ID_BUTTON_9);
		button_9.setOnClickListener(this);
		button_10 = (Button) showingView.findViewById(RESOURCE_ID_BUTTON_10);
		button_10.setOnClickListener(this);
		button_11 = (Button) showingView.findViewById(RESOURCE_ID_BUTTON_11);
		button_11.setOnClickListener(this);
		button_12 = (Button) showingView.findViewById(RESOURCE_ID_BUTTON_12);
		button_12.setOnClickListener(this);
		
		icon_1 = (ImageView) showingView.findViewById(RESOURCE_ID_ICON_1);
		icon_2 = (ImageView) showingView.findViewById(RESOURCE_ID_ICON_2);
		icon_3 = (ImageView) showingView.findViewById(RESOURCE_ID_ICON_3);
		icon_4 = (ImageView) showingView.findViewById(RESOURCE_ID_ICON_4);
		icon_5 = (ImageView) showingView.findViewById(RESOURCE_ID_ICON_5);
		icon_6 = (ImageView) showingView.findViewById(RESOURCE_ID_ICON_6);
		icon_7 = (ImageView) showingView.findViewById(RESOURCE_ID_ICON_7);
		icon_8 = (ImageView) showingView.findViewById(RESOURCE_ID_ICON_8);
		icon_9 = (ImageView) showingView.findViewById(RESOURCE_ID_ICON_9);
		icon_10 = (ImageView) showingView.findViewById(RESOURCE_ID_ICON_10);
		icon_11 = (ImageView) showingView.findViewById(RESOURCE_ID_ICON_11);
		icon_12 = (ImageView) showingView.findViewById(RESOURCE_ID_ICON_12);
		
		frame_7 = showingView.findViewById(RESOURCE_ID_FRAME_7);
		frame_8 = showingView.findViewById(RESOURCE_ID_FRAME_8);
		frame_9 = showingView.findViewById(RESOURCE_ID_FRAME_9);
		frame_10 = showingView.findViewById(RESOURCE_ID_FRAME_10);
		frame_11 = showingView.findViewById(RESOURCE_ID_FRAME_11);
		frame_12 = showingView.findViewById(RESOURCE_ID_FRAME_12);

        showingSponsorView = (ImageView) showingView.findViewById(RESOURCE_ID_SPONSOR_LOGO_VIEW);
        showingSponsorView.setImageResource(RESOURCE_ID_SPONSOR_LOGO_IMAGE);

        hidingSponsorView = (ImageView) hidingView.findViewById(RESOURCE_ID_SPONSOR_LOGO_VIEW);
        hidingSponsorView.setImageResource(RESOURCE_ID_SPONSOR_LOGO_IMAGE);
	}
	
	public void populateEntries() {
		ArrayList<Button> leftEntries;
		ArrayList<Button> rightEntries;
		ArrayList<ImageView> leftIcons;
		ArrayList<ImageView> rightIcons;
		int bg;
		
		// Rebuilt on each call, so lookups from an earlier population are discarded.
		iconByType = new HashMap<NavigationMenuEntry.EntryType, ImageView>();
		imageUriByType = new HashMap<NavigationMenuEntry.EntryType, String>();
		entryForButton = new HashMap<Button, NavigationMenuEntry>();
		// Odd-numbered slots fill the left column and even-numbered slots the right, so a row
		// pairs button 2k-1 with button 2k; for 3 rows the left column uses buttons 1, 3 and 5.
		switch (rows) {
		
		case 3:
			bg = RESOURCE_ID_NAV_OPEN_6;
			leftEntries = new ArrayList<Button>(Arrays.asList(button_1, button_3, button_5));
			rightEntries = new ArrayList<Button>(Arrays.asList(button_2, button_4, button_6));
			leftIcons = new ArrayList<ImageView>(Arrays.asList(icon_1, icon_3, icon_5));
			rightIcons = new ArrayList<ImageView>(Arrays.asList(icon_2, icon_4, icon_6));
			break;
			
		case 4:
			bg = RESOURCE_ID_NAV_OPEN;
			leftEntries = new ArrayList<Button>(Arrays.asList(button_1, button_3, button_5, button_7));
			rightEntries = new ArrayList<Button>(Arrays.asList(button_2, button_4, button_6, button_8));
			leftIcons = new ArrayList<ImageView>(Arrays.asList(icon_1, icon_3, icon_5, icon_7));
			rightIcons = new ArrayList<ImageView>(Arrays.asList(icon_2, icon_4, icon_6, icon_8));
			break;

		case 6:
			bg = RESOURCE_ID_NAV_OPEN_12;
			leftEntries = new ArrayList<Button>(Arrays.asList(
					button_1, button_3, button_5, button_7, button_9, button_11));
			rightEntries = new ArrayList<Button>(Arrays.asList(
					button_2, button_4, button_6, button_8, button_10, button_12));
			leftIcons = new ArrayList<ImageView>(Arrays.asList(
					icon_1, icon_3, icon_5, icon_7, icon_9, icon_11));
			rightIcons = new ArrayList<ImageView>(Arrays.asList(
					icon_2, icon_4, icon_6, icon_8, icon_10, icon_12));
			break;

		// Covers 5 rows and any count other than 3, 4 and 6, using ten slots.
		default:
			bg = RESOURCE_ID_NAV_OPEN_10;
			leftEntries = new ArrayList<Button>(Arrays.asList(
					button_1, button_3, button_5, button_7, button_9));
			rightEntries = new ArrayList<Button>(Arrays.asList(
					button_2, button_4, button_6, button_8, button_10));
			leftIcons = new ArrayList<ImageView>(Arrays.asList(
					icon_1, icon_3, icon_5, icon_7, icon_9));
			rightIcons = new ArrayList<ImageView>(Arrays.asList(
					icon_2, icon_4, icon_6, icon_8, icon_10));
			break;
		}
		
		// The background is set on showingView, so it only appears while expanded.
		showingView.setBackgroundResource(bg);
		// Each list of slots is paired index by index with its column's entries.
		populateColumn(leftEntries,leftIcons,leftColumnEntries);
		populateColumn(rightEntries,rightIcons,rightColumnEntries);
	}
	
	private void populateColumn(
            ArrayList<Button> buttons,
            ArrayList<ImageView> icons,
			ArrayList<NavigationMenuEntry> entries
    ) {

		Button button;
		ImageView icon;
		NavigationMenuEntry entry;
        // Each column's entry list needs at least rows items, since entries.get(i) is called for
        // every index below rows.
        for (int i = 0; i < rows; i++) {

            button = buttons.get(i);
            icon = icons.get(i);
            entry = entries.get(i);

            // BLANK entries leave their slot's text, icon and maps untouched.
            if(entry.type == NavigationMenuEntry.EntryType.BLANK) {
                continue;
            }

            button.setText(entry.name);
            button.setOnClickListener(this);
            // The icon image is replaced only when a non-empty URI is given; otherwise the slot
            // keeps its layout image and no URI is recorded.
            if(entry.icon_uri != null && !entry.icon_uri.isEmpty()) {
                icon.setImageURI(Uri.parse(entry.icon_uri));
                imageUriByType.put(entry.type, entry.icon_uri);
            }

            // Runs once per column, so the frame switch below is evaluated twice with the same
            // rows value. For rows 5, frames 7 to 10 show and 11 and 12 are gone. For any count
            // not listed, the frames keep their layout visibility.
            iconByType.put(entry.type, icon);
            entryForButton.put(button, entry);
        }

		switch (rows) {

        case 6:
            frame_7.setVisibility(View.VISIBLE);
            frame_8.setVisibility(View.VISIBLE);
            frame_9.setVisibility(View.VISIBLE);
            frame_10.setVisibility(View.VISIBLE);
            frame_11.setVisibility(View.VISIBLE);
            frame_12.setVisibility(View.VISIBLE);
            break;

        case 4:
            frame_7.setVisibility(View.VISIBLE);
            frame_8.setVisibility(View.VISIBLE);
            frame_9.setVisibility(View.GONE);
            frame_10.setVisibility(View.GONE);
            frame_11.setVisibility(View.GONE);
            frame_12.setVisibility(View.GONE);
            break;

        case 5:
            frame_7.setVisibility(View.VISIBLE);
            frame_8.setVisibility(View.VISIBLE);
            frame_9.setVisibility(View.VISIBLE);
            frame_10.setVisibility(View.VISIBLE);
            frame_11.setVisibility(View.GONE);
            frame_12.setVisibility(View.GONE);
            break;

        case 3:
            frame_7.setVisibility(View.GONE);
            frame_8.setVisibility(View.GONE);
            frame_9.setVisibility(View.GONE);
            frame_10.setVisibility(View.GONE);
            frame_11.setVisibility(View.GONE);
            frame_12.setVisibility(View.GONE);
            break;
        }
    }
	
	private void performShowAnimation() {
		
		int resourceId;
		
		// Uses the same row mapping as the background: 5 and any unlisted count fall to the _5
		// animation.
		if(rows == 3) {
			resourceId = RESOURCE_ID_ANIMATION_SHOW_3;
		}
		else if (rows == 4) {
			resourceId = RESOURCE_ID_ANIMATION_SHOW_4;
		}
		else if(rows == 6) {
			resourceId = RESOURCE_ID_ANIMATION_SHOW_6;
		}
		else {
			resourceId = RESOURCE_ID_ANIMATION_SHOW_5;
		}
		
		Animation animation = AnimationUtils.loadAnimation(getContext(), resourceId);
		animation.setAnimationListener(this);
		showingView.startAnimation(animation);
		
		animation = AnimationUtils.loadAnimation(getContext(), RESOURCE_ID_ANIMATION_ARROW_SHOW);
		// Fill before and after keep the toggle arrow at the animation's start and end states, so
		// it does not snap back once the animation stops.
		animation.setFillEnabled(true);
		animation.setFillBefore(true);
		animation.setFillAfter(true);
        // The arrow animation has no listener, so only the panel animation drives onAnimationEnd.
        if(!TOGGLE_MODIFIED) {
            buttonToggleShowing.startAnimation(animation);
        }
	}
	
	private void performHideAnimation() {
		
		int resourceId;
		
		if(rows == 3) {
			resourceId = RESOURCE_ID_ANIMATION_HIDE_3;
		}
		else if (rows == 4) {
			resourceId = RESOURCE_ID_ANIMATION_HIDE_4;
		}
		else if(rows == 6) {
			resourceId = RESOURCE_ID_ANIMATION_HIDE_6;
		}
		else {
			resourceId = RESOURCE_ID_ANIMATION_HIDE_5;
		}
		
		Animation animation = AnimationUtils.loadAnimation(getContext(), resourceId);
		animation.setAnimationListener(this);
		// Fill after holds showingView at the hide animation's end state until onAnimationEnd
		// detaches it, so it does not jump back into view for a frame.
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		showingView.startAnimation(animation);
		
		// The hide arrow animation also runs on the expanded view's toggle, since that view is
		// still attached while hiding.
		animation = AnimationUtils.loadAnimation(getContext(), RESOURCE_ID_ANIMATION_ARROW_HIDE);
		animation.setFillEnabled(true);
		animation.setFillBefore(true);
		animation.setFillAfter(true);
        if(!TOGGLE_MODIFIED) {
            buttonToggleShowing.startAnimation(animation);
        }
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Only an ANIMATING state advances here; any other state leaves the state and the attached
		// view as they are.
		switch (state) {
		
		case SHOWING_ANIMATING:
			state = State.SHOWING_NOT_ANIMATING;
			break;
			
		case HIDING_ANIMATING:
			state = State.HIDING_NOT_ANIMATING;
            // The swap to hidingView waits until now so the hide animation stays visible while it
            // runs.
            populate();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {	}

	@Override
	public void onAnimationStart(Animation animation) {	}

}
