/*
 * Keeps one TilingMapIcon per Location and owns the shared GL textures those icons draw with,
 * picking each icon's background and image by its location's amenity type. setLocations and
 * setMapSize both rebuild the icon list, and a selected icon survives the rebuild when an equal
 * Location is still present. loadTextures walks the icon list, so setLocations must have been
 * called before it. After that, draw renders every icon and then draws the selected one again in
 * detail on top. onTap and selectLocation change the selection, and a tap on the selected icon's
 * menu button goes to the TilingMenuButtonTappedListener.
 */
package com.belravel.nfl.mobile.fanzone.locator.map.gl.icon;

import android.content.Context;
import android.graphics.PointF;

import com.rentatix.rentatix.R;
import com.belravel.nfl.mobile.fanzone.locator.data.Amenity.Type;
import com.belravel.nfl.mobile.fanzone.locator.data.Location;
import com.belravel.nfl.mobile.fanzone.locator.map.gl.GLImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class IconGroup
{
	/**
	 * Callback fired from onTap with the selected icon's Location when its menu button is hit and
	 * its amenity hasMenu.
	 */
	public interface TilingMenuButtonTappedListener
	{
		public abstract void onTilingMenuButtonTapped(Location location);
	}
	
	/**
	 * Stays null until setLocations is called; while null, setupIcons does nothing and icons stays
	 * null.
	 */
	private List<Location> locations;
	
	private List<TilingMapIcon> icons;
	/**
	 * The icon drawn a second time in detail in draw; null means nothing is selected.
	 */
	private TilingMapIcon selectedIcon;
	
	private TilingMenuButtonTappedListener menuButtonListener;
	
	//the following are the GLImages that are loaded as textures
	private Map<Type, GLImage> iconBackgroundTextures;
	/**
	 * Keyed by amenity type; loadTextures looks up both maps with each icon's parentAmenity.type,
	 * so a type missing from either map hands the icon a null image.
	 */
	private Map<Type, GLImage> iconImageTextures;
	private GLImage labelButton;
	/**
	 * Every type's background points at one of these two images, so loadTextures loads just these
	 * two rather than walking iconBackgroundTextures.
	 */
	private GLImage iconBackgroundDark, iconBackgroundLight; 
	
	/**
	 * Passed as-is to every icon in loadTextures.
	 */
	private PointF mapSize;
	
	public IconGroup(Context context)
	{
		menuButtonListener = null;
		locations = null;
		icons = null;
		
		setupImages(context);
	}
	
	public void setTilingMenuButtonTappedListener( TilingMenuButtonTappedListener listener )
	{
		menuButtonListener = listener;
	}
	
	/**
	 * Also rebuilds the icons, but the new size only reaches them on the next loadTextures.
	 */
	public void setMapSize( PointF size )
	{
		mapSize = size;
		//if we have a set of locations, then generate the icons
		setupIcons();
	}
	
	public void setLocations( List<Location> lks )
	{
		locations = lks;
		
		//if we have a set of locations, then generate the icons
		setupIcons();
	}
	
	/**
	 * Reuses the same list object and clears it, then makes one icon per location in order. If the
	 * old selection's Location equals one in the new list, the new icon for it is selected;
	 * otherwise selection ends up null because it is cleared first.
	 */
	private void setupIcons()
	{
		if( locations != null )
		{
			/*
			Iterate through all the locations, making a TilingMapIcon for each.
			If an icon was selected before, remember its location and reselect
			the new icon for that location.
			*/
			Location keepSelected = null;
			if( selectedIcon != null )
			{
				keepSelected = selectedIcon.getLocation();
			}
			selectedIcon = null;
			
			if(icons == null)
			{
				icons = new ArrayList<TilingMapIcon>();
			}
			
			icons.clear();
			for( Location location : locations )
			{
				TilingMapIcon icon = new TilingMapIcon(location);
				if( (keepSelected != null) && icon.getLocation().equals( keepSelected ) )
					selectedIcon = icon;
				
				icons.add( icon );
			}
		}
	}
	
	/**
	 * Only creates the GLImage objects here; each one gets loadTexture with a GL10 later, in
	 * loadTextures.
	 */
	private void setupImages(Context context)
	{
		iconBackgroundTextures = new HashMap<Type, GLImage>();
		iconImageTextures = new HashMap<Type, GLImage>();
		
		//load the backgrounds
		iconBackgroundDark = new GLImage( context, R.drawable.map_button_dark );
		iconBackgroundLight = new GLImage( context, R.drawable.map_button_light );
		
		//assign these to the right types
		//TODO this should really come from some icon data
		iconBackgroundTextures.put( Type.ATM, iconBackgroundLight );
		iconBackgroundTextures.put( Type.EAT, iconBackgroundLight );
		iconBackgroundTextures.put( Type.ELE, iconBackgroundDark );
		iconBackgroundTextures.put( Type.ESC, iconBackgroundDark );
		iconBackgroundTextures.put( Type.FAM, iconBackgroundLight );
		iconBackgroundTextures.put( Type.GUE, iconBackgroundLight );
		iconBackgroundTextures.put( Type.MED, iconBackgroundLight );
		iconBackgroundTextures.put( Type.MEN, iconBackgroundLight );
		iconBackgroundTextures.put( Type.MER, iconBackgroundLight );
		iconBackgroundTextures.put( Type.MET, iconBackgroundDark );
		iconBackgroundTextures.put( Type.RAM, iconBackgroundDark );
		iconBackgroundTextures.put( Type.SMK, iconBackgroundLight );
		iconBackgroundTextures.put( Type.STA, iconBackgroundDark );
		iconBackgroundTextures.put( Type.TEL, iconBackgroundLight );
		iconBackgroundTextures.put( Type.UNI, iconBackgroundLight );
		iconBackgroundTextures.put( Type.WOM, iconBackgroundLight );
		iconBackgroundTextures.put( Type.WTR, iconBackgroundLight );
		iconBackgroundTextures.put( Type.ENT, iconBackgroundDark );
		iconBackgroundTextures.put( Type.WHL, iconBackgroundDark );
			
		
		//load the icons, there is an icon for every type so just load the associated image
		iconImageTextures.put( Type.ATM, new GLImage( context, R.drawable.map_button_icon_atm ) );
		iconImageTextures.put( Type.EAT, new GLImage( context, R.drawable.map_button_icon_refreshments ) );
		iconImageTextures.put( Type.ELE, new GLImage( context, R.drawable.map_button_icon_elevator ) );
		iconImageTextures.put( Type.ESC, new GLImage( context, R.drawable.map_button_icon_escalator ) );
		iconImageTextures.put( Type.FAM, new GLImage( context, R.drawable.map_button_icon_family ) );
		iconImageTextures.put( Type.GUE, new GLImage( context, R.drawable.map_button_icon_guest_services ) );
		iconImageTextures.put( Type.MED, new GLImage( context, R.drawable.map_button_icon_first_aid ) );
		iconImageTextures.put( Type.MEN, new GLImage( context, R.drawable.map_button_icon_mens ) );
		iconImageTextures.put( Type.MER, new GLImage( context, R.drawable.map_button_icon_merchandise ) );
		iconImageTextures.put( Type.MET, new GLImage( context, R.drawable.map_button_icon_metro ) );
		iconImageTextures.put( Type.RAM, new GLImage( context, R.drawable.map_button_icon_ramp ) );
		iconImageTextures.put( Type.SMK, new GLImage( context, R.drawable.map_button_icon_smoking ) );
		iconImageTextures.put( Type.STA, new GLImage( context, R.drawable.map_button_icon_stairs ) );
		iconImageTextures.put( Type.TEL, new GLImage( context, R.drawable.map_button_icon_telephone ) );
		iconImageTextures.put( Type.UNI, new GLImage( context, R.drawable.map_button_icon_unisex ) );
		iconImageTextures.put( Type.WOM, new GLImage( context, R.drawable.map_button_icon_womens ) );
		iconImageTextures.put( Type.WTR, new GLImage( context, R.drawable.map_button_icon_water ) );
		
		iconImageTextures.put( Type.ENT, new GLImage( context, R.drawable.map_button_icon_exit ) );
		iconImageTextures.put( Type.WHL, new GLImage( context, R.drawable.map_button_icon_handicap_lift ) );
		
		//and the label button image
		labelButton = new GLImage( context, R.drawable.map_info );
	}
	
	/**
	 * Loads the two backgrounds, the label button and every per-type image once, then gives each
	 * icon the textures for its amenity type plus the label and mapSize.
	 */
	public void loadTextures( GL10 gl )
	{
		iconBackgroundDark.loadTexture(gl);
		iconBackgroundLight.loadTexture(gl);
		labelButton.loadTexture( gl );
		for( Type type : iconImageTextures.keySet() )
		{
			iconImageTextures.get(type).loadTexture( gl );
		}
		
		for( TilingMapIcon tmi : icons )
		{
			tmi.loadTextures( gl, iconBackgroundTextures.get( tmi.getLocation().parentAmenity.type ), iconImageTextures.get( tmi.getLocation().parentAmenity.type ), labelButton, mapSize);
		}
	}
	
	/**
	 * Turns on 2D textures, texture-coordinate and vertex arrays, alpha blending (source alpha
	 * over one minus source alpha) and clockwise front faces before any icon draws.
	 */
	public void draw(GL10 gl)
	{
		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glFrontFace( GL10.GL_CW );
		
		for( TilingMapIcon tmi : icons )
			tmi.draw(gl);
		
		//draw the selected one on top at detail level
		if( ( selectedIcon != null ) )
			selectedIcon.drawDetail(gl);
		
		gl.glDisable(GL10.GL_BLEND);

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
	
	/**
	 * A menu button hit counts only when an icon is selected and its amenity hasMenu; otherwise
	 * every icon is hit-tested. A hit on the selected icon clears the selection, and a hit on any
	 * other icon selects it. The loop does not stop at the first hit, so if icons A and B both
	 * cover the tap and neither is selected, A is selected and then B, leaving B.
	 */
	public void onTap(float x, float y)
	{
		if( (selectedIcon != null) && (selectedIcon.getLocation().parentAmenity.hasMenu()) && selectedIcon.hitTestButton(x,y) )
		{
			if( menuButtonListener != null )
				menuButtonListener.onTilingMenuButtonTapped(selectedIcon.getLocation());
		}
		else
		{
			for( TilingMapIcon tmi : icons )
			{
				if( tmi.hitTestIcon( x, y ) )
				{
					if(selectedIcon == tmi)
					{
						selectedIcon = null;
					}
					else
					{
						selectedIcon = tmi;
					}
				}
			}
		}
	}
	
	/**
	 *  If possible, select this location on the map.
	 */
	public void selectLocation( Location location )
	{
		// Matches by Location.equals, and a location with no icon leaves the current selection as
		// it was.
		for( TilingMapIcon icon : icons )
		{
			if( icon.getLocation().equals(location) )
				selectedIcon = icon;
		}
	}
}
