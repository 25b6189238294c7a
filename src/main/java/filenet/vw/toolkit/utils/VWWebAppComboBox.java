package filenet.vw.toolkit.utils;

import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * The IBM FileNet web application combo box control class.
 */
public class VWWebAppComboBox extends JComboBox
{
	/**
	 * Gives both the display order and the filter order in initialize. It is not in id order:
	 * Workplace XT (id 7) is second.
	 */
	private static final String[] APP_NAMES = 
	{
		VWResource.s_fileNetWorkplace,			
		VWResource.s_ibmWorkplaceXT,
		VWResource.s_fileNetWebServices,		
		VWResource.s_fileNetOpenClient,			
		VWResource.s_fileNetCollaboration,		
		VWResource.s_fileNetWCM,	
		VWResource.s_fileNetRecordsManager,
		VWResource.s_ibmECMWidgets
	};

	/**
	 * Equals the largest id lookupWebAppId returns for a built-in name (ECM Widgets, 8).
	 */
	public static final int LAST_IBM_WEB_APP_INDEX = 8;
	public static final int MAX_WEB_APP_ID = 999;

	/**
	 * Default constructor.
	 */
	public VWWebAppComboBox()
	{
		//
		// The combo stays empty until the "initialize" method populates it.
		//
		setEditable( false );
	}

	/**
	 * Alternate constructor that populates the combo with the list of names.
	 */
	public VWWebAppComboBox( boolean bIncludeSystemDefined )
	{		
		// The model copies the names into its own vector, so inserting the system-defined entry
		// leaves APP_NAMES unchanged.
		DefaultComboBoxModel cbModel = new DefaultComboBoxModel( APP_NAMES );
		
		if ( cbModel != null )
		{
			if ( bIncludeSystemDefined )
				cbModel.insertElementAt( VWResource.s_systemDefined, 0 );

			setModel( cbModel );
		}

		// Editable so a user can type a numeric id for an app that is not listed.
		setEditable( true );
	}

	/**
	 * Intializes/repopulates the combo with the provided list of valid IBM FileNet web apps.
	 */
	public void initialize( Hashtable webAppTable )
	{
		// Reset the combo.
		DefaultComboBoxModel cbModel = new DefaultComboBoxModel();			
				
		if ( cbModel != null )
		{			
			// A null table leaves the combo empty. Keys must be Integer ids, for example
			// Integer(1) shows Workplace.
			if ( webAppTable != null )
			{
				for ( int nIndex = 0; nIndex < APP_NAMES.length; nIndex++ )
				{
					Integer webAppId = lookupWebAppId( APP_NAMES[ nIndex ] );
					if ( webAppId != null && webAppTable.containsKey( webAppId ) )
						cbModel.addElement( APP_NAMES[ nIndex ] );
				}
			}

			setModel( cbModel );
		}
	}

	/**
	 * Returns the IBM FileNet web application id for the web app name
	 * or the ID of a user added web app.  The web app id is returned as a
	 * java.lang.Integer object.
	 * 
	 * @return Integer		The selected IBM FileNet web app ID (null if none selected).
	 */
	public Integer getSelectedWebApp()
	{		
		String value;

		try
		{
			value = ( String ) getSelectedItem();
			
			if ( value == null )
				return null;

			// Known names resolve first; only text that names no known app is parsed as a number.
			Integer webAppId = lookupWebAppId( value );

			if ( webAppId != null )
				return webAppId;
			else
			{
				// Could be a user entered integer value.  See if it parses...

				try
				{
					int nWebAppId = Integer.parseInt( value );

					// Typed ids must lie within 100..999. For example "150" gives 150, while "42"
					// or "1000" gives null.
					if ( nWebAppId == -1 || nWebAppId < 100 || nWebAppId > MAX_WEB_APP_ID )
						return null;
					else
						return new Integer( nWebAppId );
				}
				catch ( NumberFormatException ex )
				{
					return null;
				}
			}					
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}

		return null;
	}

	/**
	 * Sets the IBM FileNet web application in the combo by id.  The value passed in is expected to be 
	 * a java.lang.Integer object or a String holding the id.  If value is null, the selection is left unchanged.
	 * 
	 * @param value Integer containing the IBM FileNet web app ID.
	 */
	public void setSelectedWebApp( Object value )
	{
		ActionListener[] listeners = getActionListeners();

		try
		{
			// suspend the combo action listeners while we update the value

			if ( listeners != null )
			{
				// Removed so the programmatic selection fires no action events. The finally block
				// restores them in their original order, even on failure.
				for ( int i = 0; i < listeners.length; i++ )
					removeActionListener( listeners[ i ] );
			}

			int nWebAppId = -1;
			
			if ( value != null )
			{	
				if ( value instanceof String )
				{
					String strValue = ( ( String ) value ).trim();
					
					if ( strValue.length() > 0 )
					{
						try
						{
							nWebAppId = Integer.parseInt( strValue );
						}
						catch ( NumberFormatException ex ) { }
					}
				}	
				else if ( value instanceof Integer )
					nWebAppId = ( ( Integer ) value ).intValue();
			}

			// Now update the combo based on the value passed in
			
			if ( nWebAppId != -1 )
			{				
				// Ids of 100 and above are shown as their decimal text, as if typed. An editable
				// combo accepts text that is not in its list.
				if ( nWebAppId >= 100 )
					setSelectedItem( Integer.toString( nWebAppId ) );
				else
				{
					// Convert the web app id to the string value

					switch ( nWebAppId )
					{
					case VWSession.WEBAPP_WORKPLACE:
						setSelectedItem( VWResource.s_fileNetWorkplace );
						break;
					case VWSession.WEBAPP_WEB_WORKFLO:
						setSelectedItem( VWResource.s_fileNetWebServices );
						break;
					case VWSession.WEBAPP_OPEN_CLIENT:
						setSelectedItem( VWResource.s_fileNetOpenClient );
						break;
					case VWSession.WEBAPP_COLLABORATION:
						setSelectedItem( VWResource.s_fileNetCollaboration );
						break;
					case VWSession.WEBAPP_WCM:
						setSelectedItem( VWResource.s_fileNetWCM );
						break;
					case VWSession.WEBAPP_RECORDS_MANAGER:
						setSelectedItem( VWResource.s_fileNetRecordsManager );
						break;
					case VWSession.WEBAPP_WORKPLACE_XT:
						setSelectedItem( VWResource.s_ibmWorkplaceXT );
						break;
					case VWSession.WEBAPP_ECM_WIDGETS:
						setSelectedItem( VWResource.s_ibmECMWidgets );
						break;
					// An unknown id below 100, a non-numeric string or null leaves the selection
					// unchanged.
					default:
						break;
					}
				}
			}

		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}
		finally
		{
			if ( listeners != null )
			{
				for ( int i = 0; i < listeners.length; i++ )
					addActionListener( listeners[ i ] );
			}
		}
	}

	/**
	 * Static function to lookup the web app id given its name.
	 */
	public static Integer lookupWebAppId( String webAppName )
	{
		// See if it is a known web app

		if ( webAppName.length() == 0 ||
				VWStringUtils.compare( webAppName, VWResource.s_systemDefined ) == 0 )
			return new Integer( 0 );
		else if ( VWStringUtils.compare( webAppName, VWResource.s_fileNetWorkplace ) == 0 )
			return new Integer( 1 );
		else if ( VWStringUtils.compare( webAppName, VWResource.s_ibmWorkplaceXT ) == 0 )
			return new Integer( 7 );
		else if ( VWStringUtils.compare( webAppName, VWResource.s_fileNetWebServices ) == 0 )
			return new Integer( 2 );
		else if ( VWStringUtils.compare( webAppName, VWResource.s_fileNetOpenClient ) == 0 )
			return new Integer( 3 );
		else if ( VWStringUtils.compare( webAppName, VWResource.s_fileNetCollaboration ) == 0 )
			return new Integer( 4 );
		else if ( VWStringUtils.compare( webAppName, VWResource.s_fileNetWCM ) == 0 )
			return new Integer( 5 );
		else if ( VWStringUtils.compare( webAppName, VWResource.s_fileNetRecordsManager ) == 0 )
			return new Integer( 6 );
		else if ( VWStringUtils.compare( webAppName, VWResource.s_ibmECMWidgets ) == 0 )
			return new Integer( 8 );
		else 
			return null;		
	}
	
	/**
	 * Static function to return the web app name given the id.
	 */
	public static String getWebAppNameFromId( int nId )
	{
		switch ( nId )
		{
		case VWSession.WEBAPP_WORKPLACE:
			return VWResource.s_fileNetWorkplace;

		case VWSession.WEBAPP_WEB_WORKFLO:
			return VWResource.s_fileNetWebServices;

		case VWSession.WEBAPP_OPEN_CLIENT:
			return VWResource.s_fileNetOpenClient;

		case VWSession.WEBAPP_COLLABORATION:
			return VWResource.s_fileNetCollaboration;

		case VWSession.WEBAPP_WCM:
			return VWResource.s_fileNetWCM;

		case VWSession.WEBAPP_RECORDS_MANAGER:
			return VWResource.s_fileNetRecordsManager;

		case VWSession.WEBAPP_WORKPLACE_XT:
			return VWResource.s_ibmWorkplaceXT;

		case VWSession.WEBAPP_ECM_WIDGETS:
			return VWResource.s_ibmECMWidgets;
		}
		
		// Ids with no name come back as decimal text. For example 150 gives "150", which
		// getSelectedWebApp parses back because it lies within 100..999.
		return Integer.toString( nId );
	}

	/**
	 * Static function to test for valid P8 web applications.
	 */
	public static boolean isP8WebApp ( int nWebAppId )
	{
		boolean bIsP8WebApp = false;

		switch ( nWebAppId )
		{
			case VWSession.WEBAPP_WORKPLACE: // Workplace
			case VWSession.WEBAPP_COLLABORATION: // Collaboration
			case VWSession.WEBAPP_WCM: // WCM
			case VWSession.WEBAPP_RECORDS_MANAGER: // Records Manager
			case VWSession.WEBAPP_WORKPLACE_XT: // IBM WorkplaceXT
			case VWSession.WEBAPP_ECM_WIDGETS: // IBM ECM Widgets
				// The listed ids all fall through to here. Web Services and Open Client are not
				// listed, so they return false.
				bIsP8WebApp = true;

			default:
				break;
		}
		return bIsP8WebApp;
	}
}
