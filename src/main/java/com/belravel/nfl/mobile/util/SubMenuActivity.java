/*
 * Builds a menu screen from an XML config whose location arrives in the launching intent. Each
 * Section's Item children become list rows, optionally preceded by a header row taken from the
 * section's Heading attribute. Tapping an item turns its Type attribute into an Intent through the
 * SubMenuEntryType switch; that may open another instance of this same screen with a nested
 * config, a web page or an external app. loadConfig runs before the superclass onCreate, and
 * populateViews expects listAdapter to already exist when it attaches it to the list. When an
 * external app is missing, a popup offers a web page instead.
 */
package com.belravel.nfl.mobile.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nfl.mobile.rentatix.RentatixManager;
import com.belravel.nfl.mobile.cheerleaders.roster.CheerleaderRosterActivity;
import com.belravel.nfl.mobile.fantasy.tracker.FantasyTrackerActivity;
import com.belravel.nfl.mobile.fanzone.checkin.CheckInActivity;
import com.belravel.nfl.mobile.fanzone.contest.ContestActivity;
import com.belravel.nfl.mobile.fanzone.draft.results.DraftResultsActivity;
import com.belravel.nfl.mobile.fanzone.jumbotron.JumbotronActivity;
import com.belravel.nfl.mobile.fanzone.locator.LocatorActivity;
import com.belravel.nfl.mobile.fanzone.report.NotificationActivity;
import com.belravel.nfl.mobile.fanzone.twitter.TwitterActivity;
import com.belravel.nfl.mobile.live.highlights.HighlightActivity;
import com.belravel.nfl.mobile.more.applicationsettings.ApplicationSettingsActivity;
import com.belravel.nfl.mobile.more.feedback.FeedbackActivity;
import com.belravel.nfl.mobile.more.privacy.PrivacyPolicyActivity;
import com.belravel.nfl.mobile.more.socialsettings.SocialSettingsActivity;
import com.belravel.nfl.mobile.qr.QrActivity;
import com.belravel.nfl.mobile.scores.ScoresActivity;
import com.belravel.nfl.mobile.statistics.roster.RosterActivity;
import com.belravel.nfl.mobile.statistics.standings.StandingsActivity;
import com.belravel.nfl.mobile.web.RtmpWebActivity;
import com.belravel.nfl.mobile.web.WebActivity;
import com.belravel.nfl.mobile.zos.ZDAManager;
import com.belravel.nfl.mobile.zos.ZosSettingsActivity;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class SubMenuActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener {

	/**
	 * Intent extra keys read in onCreate. The SUBMENU case in SubMenuEntryType.getIntent fills the
	 * same keys when it opens a nested menu, and EXTRA_CONFIG holds the URI handed to NodeFactory.
	 */
	public final static String EXTRA_TITLE = "submenu activity extra title"; 
	public final static String EXTRA_ANALYTICS_MAJOR_RES = "submenu activity extra analytics major res";
	public final static String EXTRA_ANALYTICS_MINOR_RES = "submenu activity extra analytics minor res";
	public final static String EXTRA_CONFIG = "submenu activity extra config file";
	
	private ListView list;
	private String page_title;
	private String config_filename;
	private ArrayListAdapter<SubMenuRow> listAdapter;
	
	/**
	 * Returned unchanged by the analytics getters at the end of the class; they are null when the
	 * launching intent lacks the extra, since getStringExtra returns null for a missing key.
	 */
	private String analyticsMajorRes, analyticsMinorRes;
	
	// Tag definitions
	private static final String NODE_SECTION		= "Section";
	private static final String NODE_ITEM			= "Item";
	private static final String NODE_HEADING		= "Heading";

	/**
	 * Kept so the anonymous adapter's getItemView can reach the content resolver when it loads
	 * icon images.
	 */
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		page_title = intent.getStringExtra(EXTRA_TITLE);
		analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		config_filename = intent.getStringExtra(EXTRA_CONFIG);
		context = this;
		// The config must be parsed and listAdapter built before the superclass onCreate, because
		// populateViews sets listAdapter on the list and would otherwise attach null.
		loadConfig(config_filename);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateTitlebar() {
		titlebar.setCenterTitle(page_title);
	}

	@Override
	protected void populateViews(){
		// Attaches the adapter built earlier by loadConfig and routes row taps to onItemClick on
		// this activity.
		setContentView( R.layout.list_loading_activity );
		list = (ListView) findViewById(R.id.list);
		list.setAdapter( listAdapter );
		list.setOnItemClickListener( this );
	}
	
	private void loadConfig( String file_uri ) {
		
		// parse the file
		Node node = NodeFactory.nodeFromRawXmlUri( SubMenuActivity.this, file_uri );
		
		// The count is only an initial capacity for the ArrayList; it grows as header and item
		// rows are added.
		final ArrayList<SubMenuRow> rows = new ArrayList<SubMenuRow>(node.countChildrenWithName(NODE_ITEM)+node.countChildrenWithName(NODE_SECTION));
		
		// Boolean.valueOf(String) yields true only for "true" in any letter case, so a missing
		// UseHeaders child or any other text means no header rows are added.
		final boolean use_headers = Boolean.valueOf(node.getTextForChild("UseHeaders"));
		
		// Rows keep document order: for each section an optional header, then that section's items
		// in order.
		for( Node sec_node: node.getChildrenWithName( NODE_SECTION ) ) {

			if( use_headers ) {
				rows.add( new SubMenuRow(sec_node.getAttributeWithName( NODE_HEADING )) );	
			}

			for( Node item_node: sec_node.getChildrenWithName( NODE_ITEM ) ) {
				rows.add( new SubMenuRow( new SubMenuEntry( item_node ) ) );
			}
		}
		
		this.listAdapter = new ArrayListAdapter<SubMenuRow>( this, rows ) {

			@Override
			protected View getView(View convertView, SubMenuRow row, int position) {
				// Each row is drawn by its type, so the adapter can hold header rows (heading
				// only, entry null) and item rows (entry only, heading null) in one list.
				return row.row_type == SubMenuRow.RowType.HEADER? 
						getHeaderView( convertView, row ) : 
						getItemView( convertView, row );	
			}
			
			private View getItemView( View convertView, SubMenuRow row ) {
				// A recycled convertView is reused as is. Because getItemViewType separates the
				// two row types, a recycled view always comes from a row of the same type and has
				// the matching layout.
				if( null == convertView )
					convertView = inflate.inflate(R.layout.fanzone_row, null);
				
				format.formatTextView(convertView, R.id.fanzone_row_description, row.entry.description);
				format.formatTextView(convertView, R.id.fanzone_row_title, row.entry.title);
				
				ImageView v = (ImageView) convertView.findViewById(R.id.fanzone_row_thumb);
				// An empty Icon text hides the thumbnail. A URI the content resolver cannot open
				// throws FileNotFoundException, which also hides it rather than leaving a stale
				// image from a recycled row.
				if (row.entry.icon_uri.length() > 0) {
					try {
						v.setImageBitmap(BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(row.entry.icon_uri))));
						v.setVisibility(View.VISIBLE);
					} catch (FileNotFoundException e) {
						v.setVisibility(View.GONE);
					}
				} else {
					v.setVisibility(View.GONE);
				}
				return convertView;
			}	
			
			private View getHeaderView( View convertView, SubMenuRow row ) {
				if( null == convertView )
					convertView = inflate.inflate(R.layout.list_item_header_simple, null);
				format.formatTextView(convertView, R.id.list_item_header_simple_header, row.heading);
				return convertView;
			}

			// Header rows are disabled so they cannot be clicked. As a result onItemClick only
			// receives item rows, whose entry is non-null.
			@Override
			public boolean isEnabled(int position) {
				SubMenuRow row = itemAtIndex( position );
				return row.row_type != SubMenuRow.RowType.HEADER;
			}		
			
			@Override
			public int getViewTypeCount(){
				// Two view types, ITEM at ordinal 0 and HEADER at ordinal 1, matching what
				// getItemViewType returns.
				return SubMenuRow.RowType.values().length;
			}

			@Override
			public int getItemViewType(SubMenuRow row){
				return row.row_type.ordinal();
			}
		}; 
		
	}
	
	// When each row in the listview is clicked
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SubMenuRow row = listAdapter.itemAtIndex(position);

		Intent intent = row.entry.getIntent(SubMenuActivity.this);

		// getIntent returns null for types the switch does not handle, SOUNDBOARD and HELP, so
		// tapping those rows does nothing.
		if( intent != null ) {
			// Only APP_DL_LAUNCH targets another app's component, which may not be installed, so
			// it goes through launchApp to catch ActivityNotFoundException. All other intents
			// start directly.
			switch (row.entry.type) {
				case APP_DL_LAUNCH:
					launchApp(intent, SubMenuActivity.this, row.entry);
					break;
				default:
					super.startActivity(intent);
					break;
			}
		}
	}
	
	/**
	 * Tries the explicit launch intent first. If no matching activity exists, a two-button popup
	 * appears: "Open Market" opens WebActivity at the entry's Url with its analytics names, and
	 * "Cancel" runs an empty Runnable that just dismisses.
	 */
	private void launchApp( Intent launchIntent, final Context context, final SubMenuEntry entry ) {
		try {
			super.startActivity(launchIntent);
			
		} catch (ActivityNotFoundException e) {
			String msg = "This phone does not appear to have " + entry.app_launch_app_name + " installed. Would you like to download it now?";
			Popup.actionPopup(SubMenuActivity.this, entry.app_launch_app_name + " Not Found", msg, new Runnable() {
				public void run() {
					// Open Web Activity
					Intent intent = new Intent(context, WebActivity.class);
					// Put intent extras
					intent.putExtra("Web activity extra title", entry.alt_name);
					// These literal extra keys match the ones the WEBSITE case of getIntent uses
					// for WebActivity.
					intent.putExtra("Web activity extra url", entry.url);
					intent.putExtra("Web activity extra analytics major res", entry.resource_major);
					intent.putExtra("Web activity extra analytics minor res", entry.resource_minor);
					// Start Activity
					startActivity(intent);						
				}
			}, "Open Market", new Runnable() {
				public void run() {
				}
			}, "Cancel");
		}
	}
	
	/**
	 * Maps each Type attribute value to the Intent started on tap, reading extras from the entry
	 * passed in; getIntent returns null for any constant without a case.
	 */
	private static enum SubMenuEntryType {
		TWITTER, LIVE_VIDEO, SUBMENU, CONTEST, CHEER, JUMBOTRON, DRAFT, LOCATOR, SOUNDBOARD, CHECKIN, NOTIFY, APP_DL_LAUNCH, WEBSITE, SOCIAL_SETTINGS, APPLICATION_SETTINGS, HELP, FEEDBACK, PRIVACY, QR, LEMON, ZOS_SETTINGS, FLASH_VIDEO, RENTATIX, STATS, STANDINGS, FANTASY, SCORES;

		public Intent getIntent( Context context, SubMenuEntry entry ) {
			Intent result = null;
			switch (this) {
				case TWITTER:
					result = new Intent(context, TwitterActivity.class);
					break;
				case LIVE_VIDEO:
					result = new Intent(context, HighlightActivity.class);
					break;
				// Opens a nested menu of this same class, passing the item's Config child as the
				// new config URI and its AltName, or else Title, as the page title.
				case SUBMENU:
					result = new Intent( context, SubMenuActivity.class );
					result.putExtra( SubMenuActivity.EXTRA_TITLE, entry.alt_name );
					result.putExtra( SubMenuActivity.EXTRA_CONFIG, entry.raw_resource_uri );
					result.putExtra( SubMenuActivity.EXTRA_ANALYTICS_MAJOR_RES, entry.resource_major );
					result.putExtra( SubMenuActivity.EXTRA_ANALYTICS_MINOR_RES, entry.resource_minor );
					break;
				case CONTEST:
					result = new Intent(context, ContestActivity.class);
					break;
				case CHEER:
					result = new Intent(context, CheerleaderRosterActivity.class);
					break;
				case JUMBOTRON:
					result = new Intent(context, JumbotronActivity.class);
					break;
				case DRAFT:
					result = new Intent(context, DraftResultsActivity.class);
					break;
				case LOCATOR:
					result = new Intent(context, LocatorActivity.class);
					break;
				case CHECKIN:
					result = new Intent(context, CheckInActivity.class);
					break;
				case NOTIFY:
					result = new Intent(context, NotificationActivity.class);
					break;
				case APP_DL_LAUNCH:
					// An explicit ACTION_MAIN intent built from the entry's package and class
					// names; it resolves only if that exact component is installed.
					Intent launchIntent = new Intent(Intent.ACTION_MAIN);
					launchIntent.setComponent(new ComponentName(entry.app_launch_package_name, entry.app_launch_class_name));
					result = launchIntent;
					break;
				case WEBSITE:
					// Open Web Activity
					result = new Intent(context, WebActivity.class);
					// Put intent extras
					result.putExtra("Web activity extra title", entry.alt_name);
					result.putExtra("Web activity extra url", entry.url);
					result.putExtra("Web activity extra analytics major res", entry.resource_major);
					result.putExtra("Web activity extra analytics minor res", entry.resource_minor);
					break;
				case SOCIAL_SETTINGS:
					result = new Intent(context, SocialSettingsActivity.class);
					break;
				case APPLICATION_SETTINGS:
					result = new Intent(context, ApplicationSettingsActivity.class);
					break;
				case FEEDBACK:
					result = new Intent(context, FeedbackActivity.class);
					break;
				case PRIVACY:
					result = new Intent(context, PrivacyPolicyActivity.class);
					break;
				case QR:
					result = new Intent(context, QrActivity.class);
					break;
				// Unlike WEBSITE, the URL and POST body come from ZDAManager rather than the
				// entry's Url. The boolean extra asks WebActivity to send the request as an HTTP
				// POST with that data.
				case LEMON:
					Intent webIntent = new Intent(context, WebActivity.class);
					webIntent.putExtra("Web activity extra title", entry.alt_name);
					String url = ZDAManager.getWebInboxUrl();

					webIntent.putExtra("Web activity extra url", url);
					webIntent.putExtra("Web activity extra analytics major res", entry.resource_major);
					webIntent.putExtra("Web activity extra analytics minor res", entry.resource_minor);
					
					webIntent.putExtra("Web activity http post", true);
					webIntent.putExtra("Web activity http post data", ZDAManager.getWebInboxPostData());
					result = webIntent;
					break;
				case ZOS_SETTINGS:
					result = new Intent(context, ZosSettingsActivity.class);
					break;
				// Same title, URL and analytics extras as WEBSITE, but the target is
				// RtmpWebActivity.
				case FLASH_VIDEO:
					Intent rtmpIntent = new Intent(context, RtmpWebActivity.class);
					// Put intent extras
					rtmpIntent.putExtra("Web activity extra title", entry.alt_name);
					rtmpIntent.putExtra("Web activity extra url", entry.url);
					rtmpIntent.putExtra("Web activity extra analytics major res", entry.resource_major);
					rtmpIntent.putExtra("Web activity extra analytics minor res", entry.resource_minor);
					result = rtmpIntent;
					break;
				case RENTATIX:
					result = RentatixManager.getRentatixIntent( context );
					break;
				case STATS:
					result = new Intent(context, RosterActivity.class);
					break;
				case STANDINGS:
					result = new Intent(context, StandingsActivity.class);
					break;
				case FANTASY:
					result = new Intent( context, FantasyTrackerActivity.class );
					break;
				case SCORES:
					result = new Intent( context, ScoresActivity.class );
					break;
			}
			return result;
		}
	}
	
	/**
	 * One menu item parsed from an Item node. The fields hold raw child text that getIntent and
	 * the adapter read later, and getIntent hands this entry to its type's switch.
	 */
	public static class SubMenuEntry {
		public SubMenuEntryType type;
		public String title;
		public String description;
		public String alt_name;
		public String url;
		public String resource_major;
		public String resource_minor;
		public String raw_resource_uri;
		public String icon_uri;
		public String app_launch_app_name;
		public String app_launch_class_name;
		public String app_launch_package_name;

		public SubMenuEntry( Node n ) {
			// Enum.valueOf matches the exact constant name, case-sensitive. An unknown Type throws
			// IllegalArgumentException and a missing one throws NullPointerException, either of
			// which aborts loadConfig.
			this.type = SubMenuEntryType.valueOf(n.getAttributeWithName("Type"));
			this.title = n.getTextForChild("Title");
			this.description = n.getTextForChild("Description");
			// alt_name falls back to Title when there is no AltName child. It serves as the page
			// title in web screens, nested menus and the "not found" popup.
			this.alt_name = n.hasChildWithName("AltName") ? n.getTextForChild("AltName") : this.title;
			this.url = n.getTextForChild("Url");
			this.resource_major = n.getTextForChild("AnalyticsMajorResource");
			this.resource_minor = n.getTextForChild("AnalyticsMinorResource");
			this.icon_uri = n.getTextForChild("Icon");
			this.raw_resource_uri = n.getTextForChild("Config");
			this.app_launch_app_name = n.getTextForChild("AppLaunchAppName"); // the application name for popups
			this.app_launch_package_name = n.getTextForChild("AppLaunchPackageName");
			this.app_launch_class_name = n.getTextForChild("AppLaunchClassName");
		}
		
		public Intent getIntent( Context c ) {
			return type.getIntent( c, this );
		}
	}
	
	/**
	 * A list row holding either a SubMenuEntry (ITEM) or a heading string (HEADER). The
	 * constructor used sets row_type, and the field for the other kind stays null.
	 */
	public static class SubMenuRow {
		
		public static enum RowType {
			ITEM, HEADER;
		}
		
		public RowType row_type;
		public SubMenuEntry entry;
		public String heading;
		
		public SubMenuRow( SubMenuEntry t ) {
			this.entry = t;
			this.row_type = RowType.ITEM;
		}
		
		public SubMenuRow( String h ) {
			this.row_type = RowType.HEADER;
			this.heading = h;
		}		
	}
	
	/**
	 * Report the analytics names received through the intent extras, null if the launcher supplied
	 * none.
	 */
	@Override
	protected String getAnalyticsMajorString() {
		return this.analyticsMajorRes;
	}

	@Override
	protected String getAnalyticsMinorString() {
		return this.analyticsMinorRes;
	}

}
