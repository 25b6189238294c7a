package filenet.vw.toolkit.design.mapui;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.images.VWImageLoader;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.mapui.VWMap;
import filenet.vw.toolkit.utils.mapui.VWMapCache;
import filenet.vw.toolkit.utils.mapui.VWMapNameUtil;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
    Class <code>VWMapListCellRenderer</code> is the <code>JList</code> list cell 
    renderer for maps. Each item displayed in the map list in the toolbar passes 
    through this class to be rendered.
*/
public class VWMapListCellRenderer extends JLabel implements ListCellRenderer
{
	/**
	 * UNKNOWN means a name that is neither in the workflow definition nor a system name. It is
	 * drawn with the user-map icon.
	 */
	private static final int UNKNOWN = 0;
	private static final int USER_MAP = 1;
	private static final int SYSTEM_MAP = 2;
	private static final int OVERRIDE_MAP = 3;

	private ImageIcon m_userMapIcon = null;
	private ImageIcon m_systemMapIcon = null;
	private ImageIcon m_overrideMapIcon = null;

	private VWMapNameUtil m_mapNameUtil = null;  
	private VWMapCache m_mapCache = null;

	/**
		This constructor loads the images for the different map types for 
		display in the map combo box.
		@param mapCache The map cache for a specific workflow.
	*/
	public VWMapListCellRenderer( VWMapCache mapCache )
	{
		// An icon that fails to load is left null, and the cell is then drawn without an icon.
		try
		{		
			m_mapCache = mapCache;
			setOpaque( true );
			m_systemMapIcon = VWImageLoader.createImageIcon( "systemmap.gif" );
			m_overrideMapIcon = VWImageLoader.createImageIcon( "overridemap.gif" );
			m_userMapIcon = VWImageLoader.createImageIcon( "usermap.gif" );
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}
	}

	/**
		This method returns the <code>Component</code> that is used as a list cell renderer. 
		@param list The <code>JList</code> to be used for displaying.  
		@param value The object containing the current cell data.
		@param index The index of the cell being displayed.
		@param isSelected True if the current cell is selected, false otherwise.
		@param cellHasFocus True if the current cell has focus, false otherwise.
	*/
	public Component getListCellRendererComponent( JList list,
												   Object value,
												   int index,
												   boolean isSelected,
												   boolean cellHasFocus )
	{
		try
		{
			// Built lazily on first render and reused afterwards. With no cache it is never built,
			// and only "Workflow" gets a label.
			if ( m_mapCache != null &&
				 m_mapNameUtil == null )
			{
				m_mapNameUtil = new VWMapNameUtil( m_mapCache );
			}

			if ( value != null )
			{			
				// The map toolbar lists VWMap items; the submap selection lists map names, after
				// a "none" item that names no map.
				String mapName = null;
	
				if ( value instanceof VWMap )
				{
					mapName = ( (VWMap)value ).getName();
				}
				else
				{
					mapName = value.toString();
				}
	
				// A null list keeps the previous font and colours. This single label is reused for
				// every cell.
				if ( list != null )
				{
					setFont( list.getFont() );
					setEnabled( list.isEnabled() );
	
					if ( isSelected )
					{
						setBackground( list.getSelectionBackground() );
						setForeground( list.getSelectionForeground() );
					}
					else
					{
						setBackground( list.getBackground() );
						setForeground( list.getForeground() );
					}
				}

				int mapType = checkMapName( mapName );

				// A listed name that is no map at all (UNKNOWN comes only with a cache) is shown as
				// it is, without an icon.
				if ( !( value instanceof VWMap ) && mapType == UNKNOWN && !m_mapCache.isMapExist( mapName, true ) )
				{
					setIcon( null );
					setText( mapName );
					return this;
				}

				switch ( mapType )
				{
					case UNKNOWN :
					case USER_MAP :
					{
						setIcon( m_userMapIcon );
						break;
					}
					case SYSTEM_MAP :
					{
						setIcon( m_systemMapIcon );
						break;
					}
					case OVERRIDE_MAP :
					{
						setIcon( m_overrideMapIcon );
						break;
					}
				}
	
				if ( m_mapNameUtil != null )
				{
					setText( m_mapNameUtil.getPrettyName( mapName ) );
				}
				else
				{
					if ( VWStringUtils.compare( mapName, "Workflow" ) == 0 )
					{
						setText( VWResource.s_mainMapLabel.toString( mapName ) );
					}
					else
					{
						setText( mapName );
					}
				}
			}
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}

		return this;
	}

	// **** Private methods ****

	private int checkMapName( String name )
	{
		// Without a cache every name counts as a user map.
		int mapType = USER_MAP;

		try
		{
			if ( m_mapCache != null )
			{
				// A system name that also exists in the workflow definition is drawn as an
				// override. A system name that does not exist there is drawn as an inherited
				// system map.
				if ( m_mapCache.isMapExist( name, false ) )
				{
					// this map is defined in the workflow definition and is an override map!
					if ( VWDesignerWorkflowPane.isSystemMap( name ) )
					{
						mapType = OVERRIDE_MAP;
					}
					else
					{
						mapType = USER_MAP;
					}
				}
				else
				{
					// this map is not defined in the workflow definition
					if ( VWDesignerWorkflowPane.isSystemMap( name ) )
					{
						mapType = SYSTEM_MAP;
					}
					else
					{
						mapType = UNKNOWN;
					}
				}
			}
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}

		return mapType;		
	}
}
