package filenet.vw.apps.designer;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.api.VWUserInfo;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.VWDesignerPreferences;
import filenet.vw.toolkit.design.canvas.VWDesignerTabbedCanvasPanel;
import filenet.vw.toolkit.design.canvas.process.VWProcessMenuHelper;
import filenet.vw.toolkit.design.canvas.simulation.VWScenarioMenuHelper;
import filenet.vw.toolkit.design.mapui.VWDesignerMapAttribs;
import filenet.vw.toolkit.design.palette.VWStepPaletteWrapper;
import filenet.vw.toolkit.design.palette.resources.VWResource;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.design.property.event.VWCoordinationEventNotifier;
import filenet.vw.toolkit.utils.VWDataDictionary;
import filenet.vw.toolkit.utils.VWOpenItem;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.mapui.VWMapAttribs;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.io.InputStream;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Core data class for the core designer engine object. Implements a data container
 * with getter/setter methods for accessing shared data items.
 */
public class VWDesignerCoreData
{
	//====================================================================
	// Public static data members
	//====================================================================
	public static final int MODE_DIAGRAM = 0;
	public static final int MODE_DESIGN = 1;

	//====================================================================
	// Private data members
	//====================================================================
	/**
	 * The tabbed canvas panel that contains the designer work area.
	 */
	private VWDesignerTabbedCanvasPanel m_tabbedCanvasPanel = null;	
	
	/**
	 * A session information object that contains important session objects. 
	 */
	private VWSessionInfo m_sessionInfo = null;

	/**
	 * The designer document helper instance. This object contains methods for loading or
	 * creating a workflow document.
	 */
	private VWDesignerDocumentHelper m_designerDocumentHelper = null;

	/**
	 * The designer preferences object contains preference settings for the designer.
	 */
	private VWDesignerPreferences m_designerPreferences = null;

	/**
	 * A list of symbol and attribute names, referred to as the "MapAttribs" object.
	 */
	private VWDesignerMapAttribs m_designerMapAttribs = null;
	
	/**
	 * An array of step palettes that are supported by the designer application. The first element 
	 * in this array is the "All" palette. Other palette entries are the published palettes.
	 * The "My Palette" palette is always placed at the end of the array. 
	 */
	private VWStepPaletteWrapper[] m_stepPalettes = null;
	
	/**
	 * The step palette used within the diagram window.
	 */
	private VWStepPaletteWrapper m_diagramStepPalette = null;
	
	/**
	 * The coordination event notifier object that implements behavior for notifying 
	 * coordination event listeners.
	 */
	private VWCoordinationEventNotifier m_coordinationEventNotifier = null;
	
	/**
	 * The data dictionary that exposes some useful data content. 
	 */
	private VWDataDictionary m_dataDictionary = null;
	
	/**
	 * The process menu helper object. This internal object assists with cached workflow
	 * lookups, and implements process menu handlers.
	 */
	private VWProcessMenuHelper m_processMenuHelper = null;

	/**
	 * The workflow collection properties dialog. This dialog allows the user to edit the
	 * document properties and attributes.
	 */
	private VWWorkflowCollectionPropertiesDialog m_propertiesDialog = null;
	
	/**
	 * The scenario menu helper object.
	 */
	private VWScenarioMenuHelper m_scenarioMenuHelper = null;
	
	/**
	 * The application mode. This data field has a default value MODE_DESIGN, but can
	 * be switched to MODE_DIAGRAM when in process diagram mode.
	 */
	private int m_nApplicationMode = MODE_DESIGN;

	/**
	 * The clipboard entries. If there are no items in the clipboard, this String is null. 
	 * If there ARE items in the clipboard, this String contains an XML structure that can
	 * be loaded from the clipboard. This field is initialized null and set to null whenever 
	 * the clipboard is emptied. 
	 */
	private String m_clipboardItems = null;
	
	//====================================================================
	// Methods
	//====================================================================
	/**
	 * Constructor. Constructs a new VWDesignerCoreData instance.
	 * 
	 * @param sessionInfo	A session information object.
	 */
	protected VWDesignerCoreData( VWSessionInfo sessionInfo )
	{
		m_sessionInfo = sessionInfo;
	}
	
	/**
	 * Returns the designer document helper.
	 * 
	 * @return VWDesignerDocumentHelper The designer document helper.
	 */
	public VWDesignerDocumentHelper getDesignerDocumentHelper()
	{
		if( m_designerDocumentHelper == null )
		{
			m_designerDocumentHelper = new VWDesignerDocumentHelper( this );
		}

		return m_designerDocumentHelper;
	}

	/**
	 * Returns the designer preferences.
	 * 
	 * @return VWDesignerPreferences The designer preferences.
	 */
	public VWDesignerPreferences getDesignerPreferences()
	{
		if( m_designerPreferences == null )
		{
			m_designerPreferences = new VWDesignerPreferences( this );
			m_designerPreferences.initPreferenceSettings();
		}

		return m_designerPreferences;
	}

	/**
	 * Returns the map attributes object.
	 * 
	 * @return VWMapAttribs The map attributes object.
	 */
	public VWMapAttribs getMapAttributes()
	{
		if( m_designerMapAttribs == null )
		{
			m_designerMapAttribs = new VWDesignerMapAttribs(this);
		}

		return m_designerMapAttribs;
	}
	
	/**
	 * Returns an open-item object.
	 * 
	 * @return VWOpenItem The open-item object.
	 */
	public VWOpenItem getOpenItem()
	{
		if( m_sessionInfo != null )
		{
			return new VWOpenItem( m_sessionInfo );
		}
			
		return null;
	}

	/**
	 * Returns the available step palettes. The first is the "All" palette. The final
	 * entry is always "My Palette".
	 * 
	 * @return VWStepPaletteWrapper[] The available step palettes.
	 */
	public VWStepPaletteWrapper[] getStepPalettes()
	{
		if( m_stepPalettes == null )
		{
			// Built once on first request and cached; a null result (load failure) is retried on
			// the next call because the field stays null.
			m_stepPalettes = loadStepPalettes();
		}

		VWStepPaletteWrapper[] stepPalettes = null;
		
		// An empty or null cached array yields null rather than a zero-length array, so callers
		// must check for null.
		if( m_stepPalettes != null && m_stepPalettes.length > 0 )
		{
			// Callers get a copy of the array, so reordering or replacing entries in the returned
			// array never changes the cached palette list; the wrapper objects themselves are
			// shared.
			stepPalettes = new VWStepPaletteWrapper[m_stepPalettes.length]; 
			System.arraycopy( m_stepPalettes, 0, stepPalettes, 0, m_stepPalettes.length );
		}
		
		return stepPalettes;
	}
	
	/**
	 * Returns the step palette used within the diagram window.
	 * 
	 * @return VWStepPaletteWrapper	 The step palette used within the diagram window.
	 */
	public VWStepPaletteWrapper getDiagramStepPalette()
	{
		if( m_diagramStepPalette == null )
		{
			m_diagramStepPalette = loadDiagramStepPalette();
		}

		return m_diagramStepPalette;
	}
	
	/**
	 * Returns the coordination event notifier.
	 * 
	 * @return VWCoordinationEventNotifier The coordination event notifier.
	 */
	public VWCoordinationEventNotifier getCoordinationEventNotifier()
	{
		if( m_coordinationEventNotifier == null )
		{
			m_coordinationEventNotifier = new VWCoordinationEventNotifier();
		}

		return m_coordinationEventNotifier;
	}

	/**
	 * Returns the data dictionary.
	 * 
	 * @return VWDataDictionary The data dictionary.
	 */
	public VWDataDictionary getDataDictionary()
	{
		if( m_dataDictionary == null )
		{
			m_dataDictionary = new VWDataDictionary( m_sessionInfo );
		}

		return m_dataDictionary;
	}
	
	/**
	 * Returns the application's parent frame.
	 * 
	 * @return Frame	The application's parent frame.  
	 */
	public Frame getParentFrame()
	{
		if( m_sessionInfo != null )
		{
			return m_sessionInfo.getParentFrame();
		}
		
		return null;
	}
	
	/**
	 * Returns the session information.
	 * 
	 * @return VWSessionInfo The session information.
	 */
	public VWSessionInfo getSessionInfo()
	{
		return m_sessionInfo;		
	}

	/**
	 * Displays a wait cursor for the application root pane.
	 *
	 */
	public void displayWaitCursor()
	{
		// Assumes the session info was supplied and has a root pane; a null session info here
		// throws NullPointerException, unlike getParentFrame().
		m_sessionInfo.getParentRootPane().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
	}
	
	/**
	 * Restores the default cursor for the application root pane.
	 *
	 */
	public void restoreDefaultCursor()
	{
		m_sessionInfo.getParentRootPane().setCursor( Cursor.getDefaultCursor() );
	}

	/**
	 * Updates the saved "My Palette" file path in the current user's information. 
	 * 
	 * @param filePath The new file path value to store. If this value is null, the
	 *                 field is cleared. 
	 */
	public void updateSavedStepPaletteFilePath( String filePath )
	{
		try
		{
			// Any failure fetching or saving the user record is logged and swallowed, so the
			// stored path may silently stay unchanged.
			VWUserInfo userInfo = getSessionInfo().getSession().fetchCurrentUserInfo();
			if( userInfo != null )
			{		
				userInfo.setFieldValue( "step_palette_mypalette_path", filePath );
				userInfo.save();
			}
		}
		catch( Exception exc )
		{
			VWDebug.logException( exc );
		}
	}
	
	/**
	 * Returns the process menu helper object. 
	 * 
	 * @return VWProcessMenuHelper The process menu helper. 
	 */
	public VWProcessMenuHelper getProcessMenuHelper()
	{
		if( m_processMenuHelper == null )
		{
			m_processMenuHelper = new VWProcessMenuHelper( this );
		}
		
		return m_processMenuHelper;
	}

	/**
	 * Returns the scenario menu helper object. 
	 * 
	 * @return VWScenarioMenuHelper The scenario menu helper. 
	 */
	public VWScenarioMenuHelper getScenarioMenuHelper()
	{
		if( m_scenarioMenuHelper == null )
		{
			m_scenarioMenuHelper = new VWScenarioMenuHelper( this );
		}
		
		return m_scenarioMenuHelper;
	}

	/**
	 * Returns a workflow with the specified name.
	 * 
	 * @param workflowName The name of the workflow.
	 * @return VWWorkflowDefinition The workflow definition.
	 */
	public VWWorkflowDefinition getWorkflow(String workflowName)
	{
		try
		{
			// This reads the field directly instead of calling getProcessMenuHelper(), so it
			// throws NullPointerException if the helper was never created; that exception is not a
			// VWException and escapes this method.
			VWWorkflowCollectionDefinition workflowCollectionDefinition = m_processMenuHelper.getWorkflowCollectionDefinition();
			if( workflowCollectionDefinition == null )
				return null;

			return workflowCollectionDefinition.getWorkflow(workflowName);
		}
		catch( VWException exc )
		{
		}
			
		return null;
	}	
	
	/**
	 * Returns the workflow definition that is the starting point for edits in the
	 * designer. It represents the inherited base workflow. This method determines
	 * whether the specified required base workflow name is present in the map. If so,
	 * the workflow definition is returned. If the base workflow is NOT defined in the
	 * map, the workflow is fetched from the server. If that fails, an error message
	 * is displayed.
	 * 
	 * @param baseWorkClassName The name of the required base workflow. 
	 * @return VWWorkflowDefinition The matching workflow definition.
	 */
	public VWWorkflowDefinition fetchBaseWorkflowDefinition( String baseWorkClassName )
	{
		if( baseWorkClassName == null )
		{
			return null;
		}
		
		//	Find the base workflow in the current work package...
		try 
		{
			VWWorkflowDefinition baseWflDef = getWorkflow(baseWorkClassName);
			// A workflow found in the current package is only used when its transfer flag is set;
			// otherwise the server copy is fetched below.
			if( baseWflDef != null && baseWflDef.getTransferFlag() )
			{
				return baseWflDef;
			}
		}
		catch( Exception exc )
		{
			//	Ignored; fall back to the server below.
		}
		
		//	Not on the workflow map. Try to fetch it from the server...
		try 
		{
			// The -1 and true arguments are passed to the session as they stand; a server failure
			// here is logged and reported to the user rather than thrown.
			return m_sessionInfo.getSession().fetchWorkflowDefinition( -1, baseWorkClassName, true );
		}
		catch( Exception exc )
		{
			VWDebug.logException(exc);
		
			String errorMsg;
			// The base class name "WorkObjectEx" gets the retrieval error text with the exception
			// message; any other name gets the inherited-map-not-found text with that name.
			if( VWStringUtils.compare(baseWorkClassName, "WorkObjectEx") == 0)
				errorMsg = VWResource.s_errorRetrievingBaseWorkflow.toString(exc.getLocalizedMessage());
			else
				errorMsg = VWResource.s_inheritedMapNotFound.toString(baseWorkClassName);						
			
			VWMessageDialog.showOptionDialog( getParentFrame(),
															  errorMsg, 
															  1 );
		}
		
		return null;
	}

	/**
	 * Returns the application's current mode.
	 * 
	 * @return int The application's current mode.
	 */
	public int getApplicationMode()
	{
		return m_nApplicationMode;
	}

	/**
	 * Sets the application's current mode.
	 * 
	 * @param nNewMode The new application mode. If the specified mode is not valid, the 
	 * 				   call is ignored, and the current application mode is left unchanged.
	 */
	public void setApplicationMode( int nNewMode )
	{
		switch( nNewMode )
		{
			//	Valid modes. OK to accept and change the saved mode...
			case MODE_DESIGN:
			case MODE_DIAGRAM:
				m_nApplicationMode = nNewMode;
				break;
				
			//	Invalid modes. Leave the current mode unchanged...
			default:
				break;
		}
	}
		
	/**
	 * Determines whether there are items in the clipboard.
	 * 
	 * @return boolean	Returns true if there are items in the clipboard, false otherwise.
	 */
	public boolean getHasItemsInClipboard()
	{
		return (m_clipboardItems != null);
	}

	/**
	 * Returns the items that are stored in the clipboard.
	 *  
	 * @return String	An XML formatted string that contains the clipboard items. If no
	 * 					items are stored in the clipboard, this value is null.
	 */
	public String getClipboardItems()
	{
		return m_clipboardItems;
	}
	
	/**
	 * Sets the items that are stored in the clipboard
	 * 
	 * @param xmlString An XML formatted String that contains the clipboard items. If this
	 * 					value is null, the clipboard is emptied.
	 */
	public void setClipboardItems( String xmlString )
	{
		m_clipboardItems = xmlString;
	}
	
	/**
	 * Returns the main panel for the GUI. This panel is the parent for all other components,
	 * and contains the main canvas area, along with all of its panels and splitters. 
	 * 
	 * @param designerCore The designer engine object (not used).	 	
	 * @return JPanel The main panel.
	 */
	protected JPanel getMainPanel( VWDesignerCore designerCore )
	{
		try 
		{
			// The panel is created and initialised once; if init() throws, the error is logged and
			// the partly initialised panel is still cached and returned.
			if( m_tabbedCanvasPanel == null )
			{
				m_tabbedCanvasPanel = new VWDesignerTabbedCanvasPanel();
				m_tabbedCanvasPanel.init(this);
			}
		}
		catch( Exception exc )
		{
			VWDebug.logError( exc.getLocalizedMessage() );
		}

		return m_tabbedCanvasPanel;		
	}

	/**
	 * Returns the tabbed canvas panel.
	 * 
	 * @return VWDesignerTabbedCanvasPanel The tabbed canvas panel.
	 */
	protected VWDesignerTabbedCanvasPanel getTabbedCanvasPanel()
	{
		return m_tabbedCanvasPanel;
	}		
	
	/**
	 * Stops all in-place editing sessions.
	 * 
	 */
	protected void stopEditing()
	{
		if( getTabbedCanvasPanel() != null )
		{
			getTabbedCanvasPanel().stopEditing();
		}		
	}
	
	/**
	 * Calls the tabbed canvas panel's isOkayToExit method.
	 * 
	 * @return boolean Returns true if there are no internal or unsaved document states, false otherwise.
	 */
	protected boolean isOkayToExit()
	{
		if( getTabbedCanvasPanel() != null )
		{
			return getTabbedCanvasPanel().isOkayToExit();
		}		
		
		return true;
	}
	
	/**
	 * Notifies the coordination event listeners about the document's changed state, and
	 * optionally clears the modified flag in the collection definition object.
	 *  
	 * @param coordinationEvent	The coordination event to send. 
	 * @param bClearDirtyFlag Specifies whether the workflow collection dirty flag should be cleared...
	 */
	protected void notifyDocumentStateChanged( VWCoordinationEvent coordinationEvent, boolean bClearDirtyFlag )
	{
		// Uses the fields directly: getCoordinationEventNotifier() or getProcessMenuHelper() must
		// have run first, and releaseReferences() nulls the notifier, so calling this afterwards
		// throws NullPointerException.
		m_coordinationEventNotifier.sendCoordinationEvent( coordinationEvent );
		
		if( bClearDirtyFlag )
			m_processMenuHelper.clearCollectionDirtyFlag();
	}

	/**
	 * Displays the package properties dialog.
	 */
	protected void displayPackageProperties()
	{
		if( m_propertiesDialog == null )
		{
			// The dialog is created once and reused; reinitialize() reloads it from the current
			// collection each time it is shown.
			m_propertiesDialog = new VWWorkflowCollectionPropertiesDialog( this );
		}
			
		m_propertiesDialog.reinitialize( m_processMenuHelper.getWorkflowCollectionDefinition() );
		// show() is expected to block until the modal dialog closes, so getHasChanged() below sees
		// the user's edits.
		m_propertiesDialog.show();
		
		//	If any properties were changed, send a coordination event notice...
		if( m_propertiesDialog.getHasChanged() )
		{
			// The event is sent only when something changed; 703 is passed as the event code
			// unchanged.
			getCoordinationEventNotifier().sendCoordinationEvent( this, 
																			 												  703, 
																			 												  null );
		}
	}
	
	/**
	 * Releases references to the coordination event notifier, the main panel and the
	 * properties dialog.
	 * 
	 */
	protected void releaseReferences()
	{
		// Each released object is nulled so the lazy getters can build a fresh one if the designer
		// is used again.
		if( m_coordinationEventNotifier != null )
		{
			m_coordinationEventNotifier.releaseReferences();
			m_coordinationEventNotifier = null;
		}			
		
		if( m_tabbedCanvasPanel != null )
		{
			m_tabbedCanvasPanel.releaseReferences();
			m_tabbedCanvasPanel = null;
		}
		
		// The properties dialog is only dropped, not released, since it holds no listeners
		// registered here.
		m_propertiesDialog = null;
	}

	/**
	 * Loads the array of step palettes. The first element is the "All" palette, while
	 * the last entry is the "My Palette" palette. 
	 * 
	 * @return	An array of step palettes. If an error occurs, this return value is null.
	 */
	private VWStepPaletteWrapper[] loadStepPalettes()
	{
		try
		{
			//	Construct a vector to store the palettes...
			Vector stepPalettes = new Vector();

			//	First, add the "All" palette to the list...
			VWStepPaletteWrapper stepPaletteWrapper = new VWStepPaletteWrapper( this, VWResource.s_allOption, false );
			stepPalettes.addElement( stepPaletteWrapper );

			//	Read through the list of published step palettes and load MAP files for each...
			String[] stepPaletteNames = getSessionInfo().getPublishedStepPaletteNames();
			if( stepPaletteNames != null && stepPaletteNames.length > 0 )
			{
				ClassLoader classLoader = getSessionInfo().getExternalClassLoader();
				for( int nIndex = 0; nIndex < stepPaletteNames.length; nIndex++ )
				{
					try {
						String filePath = stepPaletteNames[nIndex];
						if( filePath != null && filePath.length() > 0 )
						{
							// Each published palette is loaded independently; a missing resource
							// is skipped and an exception is logged, so one bad palette never
							// stops the rest.
							InputStream inStream = getPaletteResourceAsStream( classLoader, filePath );
							if( inStream != null )
							{
								stepPaletteWrapper = new VWStepPaletteWrapper( this );									
								stepPaletteWrapper.loadStepPaletteFromStream( inStream );
								// The stream is closed only after a successful load; if loading
								// throws, the stream is left open.
								inStream.close();
								stepPalettes.addElement( stepPaletteWrapper );
							}								
						}
					}
					catch( Exception exc )
					{			
						VWDebug.logException( exc );
					}
				}
			}

			//	After published step palettes, add the "My Palette" palette to the list.
			stepPaletteWrapper = new VWStepPaletteWrapper( this, VWResource.s_myPaletteOption, true );
			stepPalettes.addElement( stepPaletteWrapper );
			
			//	Automatically load the default "My Palette" document...
			openLastStepPalette(stepPaletteWrapper);
			
			// The list always holds at least "All" and "My Palette", so this null return is never
			// reached from the code shown.
			if( stepPalettes.size() <= 0 )
			{
				return null;
			}

			VWStepPaletteWrapper[] stepPaletteArray = new VWStepPaletteWrapper[stepPalettes.size()];				
			stepPalettes.copyInto(stepPaletteArray);
			return stepPaletteArray;
		}
		catch( Exception exc )
		{
			VWDebug.logException( exc );
		}
		
		return null;
	}

	/**
	 * Returns an InputStream for the MAP resource file. This method accepts a base palette
	 * name, constructs a name with locale qualifiers, and tries to load that first. If this
	 * fails, it removes the country portion of the locale name and tries again. If this 
	 * fails, it tries to load an "*_en_US.xml" file. If ALL of these fail, it sends a 
	 * message to System.out and returns null.
	 * 
	 * @param	classLoader	The class loader that will be used to load the file.
	 * @param	filePath The "raw" file path, which does not include the "_en_US.xml" part.
	 * @return  InputStream The returned InputStream to the specified MAP file, or null if
	 *                      no matching file was found.
	 */
	private InputStream getPaletteResourceAsStream( ClassLoader classLoader, String filePath )
	{
		// Uses the JVM default locale; for a French-Canada default, "base" is tried as
		// base_fr_CA.xml, then base_fr.xml, then base_en_US.xml.
		Locale locale = Locale.getDefault();
		
		//	Try full-qualified: "path/filename_en_US.xml" (note that the separator between language
		//	and country must be an underscore...)
		InputStream inStream = classLoader.getResourceAsStream( filePath + "_" + 
																 											  locale.getLanguage() + "_" + 
																 											  locale.getCountry() + 
																 											  ".xml"
																		  );
		
		//	Try language-qualified: "path/filename_en.xml"...			
		if( inStream == null )
		{
			inStream = classLoader.getResourceAsStream( filePath + "_" + 
																      locale.getLanguage() + 
																      ".xml"
																);
		}
		
		//	Try default: "path/filename_en_US.xml"...	 
		if( inStream == null )
		{
			inStream = classLoader.getResourceAsStream( filePath + "_en_US.xml" );
		}
			
		//	If everything has failed, report the error...  
		if( inStream == null )
		{
			System.out.println( "[WARNING] Could not find " + filePath + " palette file! Locale = " + locale );
		}
				
		return inStream;
	}

	/**
	 * Looks up the saved "My Palette" file path and tries to load it into the
	 * specified step palette.
	 * 
	 * @param vwStepPaletteWrapper	The VWStepPaletteWrapper instance into which the file should be loaded.
	 * @return boolean Returns true if the palette was loaded, false otherwise.
	 */
	private boolean openLastStepPalette( VWStepPaletteWrapper vwStepPaletteWrapper )
	{
		String filePath = getSavedFilePath();
		
		//	Try to load the multimedia object...
		if( filePath != null && filePath.length() > 0 )
		{
			//	First check for a saved document ID. If present, the document may
			//	still exist on the server. Doesn't matter if this fails...
			try {
				// The saved value is first treated as a server document reference; if the open
				// fails the saved path is cleared so the next start does not retry it.
				VWAttachment attachment = new VWAttachment(filePath);
				
				if( attachment != null )
				{
					boolean bSuccessful = vwStepPaletteWrapper.openFileNetDocument(getParentFrame(), attachment);
					if( !bSuccessful )
					{
						updateSavedStepPaletteFilePath(null);
					}					
					return bSuccessful;
				}
			}
			catch (Exception exc)
			{
			}
			
			//	If that fails, we'll try the file path next. (This is used if
			//	the document has been saved to disk...)
			try {
				File paletteFile = new File( filePath );
				// A missing file shows an error to the user and clears the saved path, so the
				// message appears only once.
				if( paletteFile == null || !paletteFile.exists() )
				{
					VWMessageDialog.showOptionDialog( getParentFrame(), 
																	  VWResource.s_fileNotFound.toString(filePath), 
																	  VWResource.s_fileOpenErrorTitle, 
																	  1 );
					updateSavedStepPaletteFilePath(null);
					return false;
				}
				// Any load exception is shown to the user and clears the saved path as well.
				vwStepPaletteWrapper.loadStepPaletteFromFile( filePath );
				return true;
			}
			catch( Exception exc )
			{
				VWMessageDialog.showOptionDialog( getParentFrame(), 
												  exc.getLocalizedMessage(), 
												  VWResource.s_fileOpenErrorTitle, 
												  1 );
				updateSavedStepPaletteFilePath(null);
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the saved "My Palette" file path field value.
	 * 
	 * @return String The saved "My Palette" file path field value.
	 */
	private String getSavedFilePath()
	{
		String filePath = null;
		
		try
		{
			VWUserInfo userInfo = getSessionInfo().getSession().fetchCurrentUserInfo();

			if( userInfo == null )
			{
				return null;
			}
			
			// The field is cast to String; a non-string stored value raises ClassCastException,
			// which is logged and yields null.
			filePath = (String)userInfo.getFieldValue( "step_palette_mypalette_path" );
		}
		catch( Exception exc )
		{
			VWDebug.logException(exc);
		}		
		
		return filePath;
	}
	
	/**
	 * Loads the step palette used by the diagram editor window. 
	 * 
	 * @return	The step palette, or null if it could not be loaded. 
	 */
	private VWStepPaletteWrapper loadDiagramStepPalette() 
	{
		try
		{
			//	Load the MAP file for the diagram step palette...
			VWStepPaletteWrapper stepPalette = null;
			// Returns null when no diagram palette name is configured or the resource is not
			// found; because the getter caches only non-null results, it retries on each call.
			String stepPaletteName = getSessionInfo().getDiagramStepPaletteName();
			if( stepPaletteName != null && stepPaletteName.length() > 0 )
			{
				ClassLoader classLoader = getSessionInfo().getExternalClassLoader();
				try {
					InputStream inStream = getPaletteResourceAsStream( classLoader, stepPaletteName );
					if( inStream != null )
					{
						stepPalette = new VWStepPaletteWrapper( this );									
						stepPalette.loadStepPaletteFromStream( inStream );
						inStream.close();
					}								
				}
				catch( Exception exc )
				{			
					VWDebug.logException( exc );
				}
			}

			return stepPalette;
		}
		catch( Exception exc )
		{
			VWDebug.logException( exc );
		}
		
		return null;
	}
}
