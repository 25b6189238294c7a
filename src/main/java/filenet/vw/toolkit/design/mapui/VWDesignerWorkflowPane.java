package filenet.vw.toolkit.design.mapui;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.mapui.dialog.VWMapsDialog;
import filenet.vw.toolkit.design.mapui.dialog.VWNewMapDialog;
import filenet.vw.toolkit.design.mapui.resources.VWResource;
import filenet.vw.toolkit.design.palette.VWStepPalettePanel;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeListener;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEvent;
import filenet.vw.toolkit.utils.mapui.VWBaseMapToolbar;
import filenet.vw.toolkit.utils.mapui.VWBaseRouteUI;
import filenet.vw.toolkit.utils.mapui.VWBaseStepUI;
import filenet.vw.toolkit.utils.mapui.VWBaseWorkflowMapPane;
import filenet.vw.toolkit.utils.mapui.VWBaseWorkflowPane;
import filenet.vw.toolkit.utils.mapui.VWMap;
import filenet.vw.toolkit.utils.mapui.VWMapAttribs;
import filenet.vw.toolkit.utils.mapui.VWMapNameUtil;
import filenet.vw.toolkit.utils.mapui.VWPrintableStepProperty;
import filenet.vw.toolkit.utils.mapui.VWPrintableWFProperty;
import filenet.vw.toolkit.utils.mapui.VWWorkflowScrollPane;
import filenet.vw.toolkit.utils.table.VWQuickSort;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
    <code>VWDesignerWorkflowPane</code> implements the workflow map pane that appears 
    in the graphical designer dialog. Maps can be created, viewed, and modified using 
    this component.
*/
public class VWDesignerWorkflowPane
		extends VWBaseWorkflowPane
		implements IVWPropertyChangeListener,
				IVWMapChangedListener
{
	/**
	 * Fallback pane size, used only when the resource dimension string does not parse to a
	 * Dimension.
	 */
	private static final int	DEFAULT_WIDTH = 725;
	private static final int	DEFAULT_HEIGHT = 425;

	private VWAuthPropertyData m_authPropertyData = null;
	private VWStepPalettePanel m_stepPalettePanel = null; 
	/**
	 * Starts true, so the pane is view-only until setViewOnly(false) is called.
	 */
	private boolean m_bViewOnly = true;

	/**
		Default constuctor.
	*/
	public VWDesignerWorkflowPane()
	{
		super();		
	
		try
		{
			// A failure here is only logged, so the pane keeps whatever size the superclass gave
			// it.
			Dimension dim = VWStringUtils.stringToDimension( VWResource.s_authorWorkflowPaneDim );

			if ( dim == null )
			{
				setSize( DEFAULT_WIDTH, DEFAULT_HEIGHT );
			}
			else
			{
				setSize( dim );
			}
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}
	}

	/**
		This method is called to initialize the workflow pane with access to the API and 
		supporting data structures. 
		@param authPropertyData The authoring property data.
		@param stepPalettePanel The reference to the step palette panel dealing with 
			step palette management.
	*/
	public void init( VWAuthPropertyData authPropertyData, VWStepPalettePanel stepPalettePanel )
	{
		// Must run first: the base init is given the toolbar notifier before the fields below are
		// set, so authPropertyData must not be null.
		super.init( authPropertyData.getToolbarActionNotifier() );

		m_authPropertyData = authPropertyData;
		m_stepPalettePanel = stepPalettePanel;
		m_mapAttribs = authPropertyData.getMapAttributes();

		// The toolbar is created by newMapToolbar during base setup, so it may already exist here.
		// Only the designer toolbar takes the property data.
		if ( m_mapToolbar != null && m_mapToolbar instanceof VWDesignerMapToolbar )
		{
			((VWDesignerMapToolbar)m_mapToolbar).setAuthPropertyData( m_authPropertyData );
		}

		// listen to property change events
		m_authPropertyData.getPropertyChangeEventNotifier().addPropertyChangeListener( this );

		// listen to map change events
		m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener( this );
	}

	/**
		This method is called to determine whether or not the map name indicates that 
		this is a system map. 
		@param mapName A <code>String</code> containing the name of the map.
		@return A boolean value indicating whether or not the map is a system map.
	*/
	public static boolean isSystemMap( String mapName )
	{
		// A system map is one named exactly "Workflow", "Malfunction" or "Terminate". Any other
		// name, including null, gives false.
		boolean bResult = false;

		if ( VWStringUtils.compare( mapName, "Workflow" ) == 0 )
		{
			bResult = true;
		}
		else if ( VWStringUtils.compare( mapName, "Malfunction" ) == 0 )
		{
			bResult = true;
		}
		else if ( VWStringUtils.compare( mapName, "Terminate" ) == 0 )
		{
			bResult = true;
		}

		return bResult;
	}
	
	/**
		This method is called to set/reset the view only flag for this workflow pane. 
		@param bViewOnly A boolean indicating whether this workflow pane should allow only 
			viewing, or can be modified.
	*/
	public void setViewOnly( boolean bViewOnly )
	{
		// The cast assumes the toolbar is a VWDesignerMapToolbar, which newMapToolbar always
		// creates. It throws if the toolbar has not been built yet.
		m_bViewOnly = bViewOnly;
		((VWDesignerMapToolbar)m_mapToolbar).setViewOnly( bViewOnly );
	}

	/**
		This method is called to determine whether or not the view only flag is currently 
		set for this workflow pane. 
		@return A boolean indicating whether the view only flag is set (true), or cleared
			(false).
	*/
	public boolean getViewOnly()
	{
		return m_bViewOnly;
	}

	// **** overrides/overloads VWBaseWorkflowPane ****

	/**
		This method is called to get the session information for 
		this workflow pane.
		@return The session information object.
	*/
	public VWSessionInfo getSessionInfo()
	{
		if ( m_authPropertyData != null )
		{
			return m_authPropertyData.getSessionInfo();
		}
		
		return null;
	}

	/**
		This method is called whenever a workflow is selected for display in the map pane.
		@param workflowDefinition A properly formed <code>VWWorkflowDefinition</code> object 
			that corresponds to the workflow to be displayed.
		@param baseWorkflowDefinition An optional set of properties for the workflow.
	*/
	public void setWorkflowDefinition(
										VWWorkflowDefinition workflowDefinition,
										VWWorkflowDefinition baseWorkflowDefinition )
	{
		super.setWorkflowDefinition( workflowDefinition, baseWorkflowDefinition );
	}

	/**
		This method is called to copy the selected steps on the current map.
		@param bDeleteItems A boolean value indicating whether these selected items should 
			be deleted as well. 
		@return A boolean value indicating whether the operation was succesful or not.
	*/
	public boolean copySelectedItems( boolean bDeleteItems )
	{
		if ( m_activeMapPane != null && m_activeMapPane instanceof VWDesignerWorkflowMapPane )
		{
			return ((VWDesignerWorkflowMapPane)m_activeMapPane).copySelectedItems( bDeleteItems );
		}

		return false;
	}

	/**
		This method is called to paste any previously copied steps to the current map.
		@param pasteOrigin The point at which the copied steps are pasted.
	*/
	public void pasteCopiedItems( Point pasteOrigin )
	{
		if ( m_activeMapPane != null && m_activeMapPane instanceof VWDesignerWorkflowMapPane )
		{
			((VWDesignerWorkflowMapPane)m_activeMapPane).pasteCopiedItems( pasteOrigin );
		}
	}

	/**
		This method is called to delete the selected steps on the current map.
		@return A boolean value indicating whether the operation was succesful or not.
	*/
	public boolean deleteSelectedItems()
	{
		if ( m_activeMapPane != null && m_activeMapPane instanceof VWDesignerWorkflowMapPane )
		{
			return ((VWDesignerWorkflowMapPane)m_activeMapPane).deleteSelectedItems();
		}

		return false;
	}

	/**
		This method is called to create a new map or submap. The user is prompted to 
		enter the name of the new map and whether it is a map or submap. 
	*/
	public void newMap()
	{
		// The dialog is shown again after every failed create or override and after every
		// exception. The loop ends only on success or when the dialog status is not 0.
		boolean bError = true;

		VWNewMapDialog dlg = new VWNewMapDialog(
												m_authPropertyData.getMainContainer(),
												m_workflowDefinition,
												m_baseWorkflowDefinition );

		while ( bError )
		{
			// edit the map name
			dlg.setVisible( true );

			try 
			{
				// Status 0 is the accepting status. Any other status leaves the loop without
				// changes.
				if ( dlg.getStatus() == 0 )
				{
					// With no workflow definition the loop never clears bError, so the dialog
					// keeps reopening until the user dismisses it.
					if ( m_workflowDefinition != null )
					{
						// Map type 0 creates a new map by name. Any other type overrides the
						// selected parent map.
						if ( dlg.getMapType() == 0 )
						{
							String mapName = dlg.getMapName();
	
							// An empty name leaves bError set, so the dialog reopens.
							if ( mapName.length() > 0 )
							{
								// The second getMapType check is always true on this branch. The
								// real test is whether the name is a system name.
								if ( dlg.getMapType() == 0 &&
										isSystemMap( mapName ) )
								{
									 // prompt this user first, if they're replacing a system map
									if ( JOptionPane.showConfirmDialog( 
																		dlg,
																		VWResource.s_overrideInheritedMapQuestionStr,
																		VWResource.s_createSubmap,
																		JOptionPane.YES_NO_OPTION ) == JOptionPane.NO_OPTION )
									{
										// user doesn't want to override it so skip this creation
										continue;
									}
								}

								// attempt to create this map.
								VWMapDefinition newMap = m_authPropertyData.createMapDefinition( this, mapName, this );

								// A null result means no map was created, so the dialog reopens
								// for another try.
								if ( newMap != null )
								{
									// reset the description
									newMap.setDescription( dlg.getMapDescription() );
								
									// successful to create it, let's exit from here
									bError = false;
								}
							}
						}
						else
						{
							VWMapDefinition parentMap = dlg.getSelectedParentMap();

							if ( parentMap != null )
							{
								// The override copies the inherited map under its own name. The
								// dialog description then replaces the copy's description.
								VWMapDefinition copyOfParentMap =
									m_authPropertyData.overrideMapDefinition( this, parentMap.getName(), this );

								if ( copyOfParentMap != null )
								{
									// reset the description
									copyOfParentMap.setDescription( dlg.getMapDescription() );

									// successful to create or override it.
									bError = false;
								}
							}
						}
					}
				}
				else
				{
					bError = false;
				}
			}
			catch ( Exception ex )
			{
				VWDebug.logException( ex );
				VWMessageDialog.showOptionDialog(
					m_authPropertyData.getMainContainer(),
					ex.getLocalizedMessage(),
					VWResource.s_error,
					1 );
			}
		}
	}

	/**
		This method is called to delete the current map. The user is prompted to 
		confirm the deletion. 
	*/
	public void deleteCurrentMap()
	{
		try
		{
			String currentMapName = getActiveMapPane().getMapName();
			String msg = null;

			// The two wordings only tell the user whether other steps still reference the map.
			// Deletion is allowed in both cases.
			if ( checkMapIsUsing( currentMapName ) )
			{
				msg = new StringBuffer().
							append( VWResource.s_mapIsReferenced ).
							append( "  " ).
							append( VWResource.s_continueQuestionStr ).toString();
			}
			else
			{
				msg = new StringBuffer().
									append( VWResource.s_mapIsNotReferenced ).
									append( "  " ).
									append( VWResource.s_continueQuestionStr ).toString();
			}

			int nResult = JOptionPane.showConfirmDialog( 
				m_authPropertyData.getMainContainer(),
				msg,
				VWResource.s_deleteCurrentSubmap,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE );

			if ( nResult == JOptionPane.YES_OPTION )
			{
				// Deletion is requested only when the active map exists in this workflow
				// definition, not merely in the cache.
				VWMapDefinition testMapDef = m_workflowDefinition.getMap( currentMapName );

				if ( testMapDef != null )
				{
					m_authPropertyData.deleteMapDefinition( this, currentMapName, this );
				}
			}
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
			VWMessageDialog.showOptionDialog(
				m_authPropertyData.getMainContainer(),
				ex.getLocalizedMessage(),
				VWResource.s_error,
				1 );
		}
	}

	/**
		This method is called when the user wants to go to a particular map.
	*/
	public void showGotoMapDialog()
	{
		try
		{
			VWMapsDialog mapsDlg = new VWMapsDialog(
				m_authPropertyData.getMainContainer(),
				getActiveMapPane().getMapName(),
				m_mapCache );
	
			mapsDlg.setVisible( true );

			if ( mapsDlg.getStatus() == VWMapsDialog.STATUS_GOTO )
			{
				String mapName = mapsDlg.getMapName();

				if ( mapName != null )
				{
					// Action 503 passes the chosen map name to the toolbar listeners, which switch
					// the displayed map.
					m_authPropertyData.getToolbarActionNotifier().notifyToolbarAction( this, 503, mapName );
				}
			}
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
			VWMessageDialog.showOptionDialog(
				m_authPropertyData.getMainContainer(),
				ex.getLocalizedMessage(),
				VWResource.s_error,
				1 );
		}
	}

	/**
		This method is called to obtain the list of maps currently defined for this 
		workflow. It attempts to prettify the map names.
		@return A <code>String</code> array containing the list of maps.
	*/
	public String[] getMaps()
	{
		try
		{
			String[] mapNames = m_mapCache.getMapNames();

			if ( mapNames == null )
			{
				return null;
			}

			VWMapNameUtil mapNameUtil = new VWMapNameUtil( m_mapCache );

			// This check is always true, because a constructor result is never null.
			if ( mapNameUtil != null )
			{
				mapNames = mapNameUtil.getPrettyMapNames( mapNames );
			}

			return mapNames;
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}

		return null;
	}

	/**
		This method is called whenever the map toolbar requires a list of maps from which
			the current map was called.
		@param currentMapName A <code>String</code> containing the name of the current map.
		@return A String array containing the list of maps that call this map.
	*/
	public String[] getCallerMaps( String currentMapName )
	{
		// This variable is reused as a scratch array inside the loop. The else branch below resets
		// it to null, so leftover called-map names are never returned.
		String[] callerMapNames = null;  // return value

		try
		{
			if ( m_workflowDefinition != null )
			{
				VWMapDefinition[] mapDefs = getMapDefinitions();

				if ( mapDefs != null )
				{
					Vector mapNames = new Vector();  // temporarily hold map names

					for ( int i=0; i<mapDefs.length; i++ )
					{
						VWMapNode[] mapNodes = mapDefs[i].getSteps();
						
						if ( mapNodes != null )
						{
							for ( int j=0; j<mapNodes.length; j++ )
							{
								// Step types 9 to 12 are the ones that reference other maps. The
								// same set is used in checkMapIsUsing.
								int stepType = VWStepUtils.getStepType( mapNodes[j] );				
	
								// step types that reference other maps
								if ( stepType == 9 ||
									 stepType == 10 ||
									 stepType == 11 ||
									 stepType == 12 )
								{
									callerMapNames = VWStepUtils.getCalledMapNames( mapNodes[j] );

									if ( callerMapNames != null )
									{
										for ( int k=0; k<callerMapNames.length; k++ )
										{
											if ( VWStringUtils.compare( callerMapNames[k], currentMapName ) == 0 )
											{
												// this map calls the current one, so add it to the list
												boolean found = false;
												
												// If there are maps in the anchor list, then make sure that we don't have the same 
												// map added already.
												if ( mapNames.size() > 0 )
												{
													// we add the parent map name of the current node that calls/links/etc
													// the current map, make sure that the name does not already exist in the
													// current anchor name list.
													String name = mapDefs[i].getName();

													// Linear duplicate check, so a map holding several
													// steps that call the current map is listed once.
													for ( int l=0; l<mapNames.size(); l++ )
													{
														if ( VWStringUtils.compare( (String)mapNames.elementAt( l ), name ) == 0 )
														{
															found = true;
															break;
														}
													}
											
													if ( !found )
													{
														// no duplicate, add it to our master list
														mapNames.addElement( name );
													}
												}
												else
												{
													// The anchor list is currently empty, just add this map as the
													// first map name.
													mapNames.addElement( mapDefs[i].getName() );
												}
											}
										}
									}
								}
							}
						}
					}

					// make sure that our "result" array is bigger then 0
					int size = mapNames.size();

					// Example: if the callers found are {"B", "Workflow", "A"}, "Workflow" is
					// swapped into slot 0, giving {"Workflow", "B", "A"}. Sorting slots 1 to 2
					// then gives {"Workflow", "A", "B"}.
					if ( size > 0 )
					{
						// allocate needed memory for caller map names
						callerMapNames = new String[ mapNames.size() ];
			
						// transfer the vector contents to our return array
						mapNames.copyInto( callerMapNames );

						// go through the list, If there are more then 1 elements with the "main" map as 
						// src, then make sure that is always at the start of the list.
						if ( size > 1 )
						{
						    // we have more the 1 element
							for ( int i=0; i<size; i++ )
							{
								if ( VWStringUtils.compare( callerMapNames[i], "Workflow" ) == 0 )
								{
								    // if the current element is "main map" and it is not in the first location
									// of the list, then make it the first element
									if ( i != 0 )
									{
										callerMapNames[i] = callerMapNames[0];
										callerMapNames[0] = "Workflow";
									}
									// break out, nothing to do.
									break;
								}
							}
						}

						// lastly sort the list, from 1 to end. On the previous step we already took care
						// of the "Main Map".
						VWQuickSort quicksort = new VWQuickSort( callerMapNames, 0 );
						// The sort starts at index 1 so that "Workflow", once moved to the front,
						// stays first. If "Workflow" is absent, slot 0 is left out of the sort
						// anyway.
						quicksort.sort( 1, callerMapNames.length - 1 );
					}
					else
					{
						callerMapNames = null;
					}
				}
			}
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}

		return callerMapNames;
	}

	/**
		This method is called to add all the selected steps to the step palette 
		as reusable step definitions. 
	*/
	public void addSelectedStepsToStepPalette()
	{
		if ( m_activeMapPane != null && m_activeMapPane instanceof VWDesignerWorkflowMapPane )
		{
			((VWDesignerWorkflowMapPane)m_activeMapPane).performAddToStepPaletteAction();
		}
	}

	/**
		This method is called to replace all the selected steps in the step palette 
		as reusable step definitions. 
	*/
	public void replaceSelectedStepsInStepPalette()
	{
		if ( m_activeMapPane != null && m_activeMapPane instanceof VWDesignerWorkflowMapPane )
		{
			((VWDesignerWorkflowMapPane)m_activeMapPane).performReplaceInStepPaletteAction();
		}
	}

	/**
		This method is called to release the resources of the property data objects.
	*/
	public void releaseReferences()
	{
		// This class's references are removed before the base class's.
		removeReferences();
		super.removeReferences();
	}

	// **** implementation of IVWPropertyChangeListener ****

	/**
	 	Handles any changes needed to be made to the UI when a property is changed.
	 	This method trigger's a UI update. 
	 	@param event The event that triggered this update.
	*/
	public void propertyChange( VWPropertyChangeEvent event )
	{
		Object object = event.getSource();

		// Events from sources that are not IVWPropertyChangeSource are ignored, because the
		// changed-item list comes from the source.
		if ( object instanceof IVWPropertyChangeSource )
		{
			IVWPropertyChangeSource source = (IVWPropertyChangeSource)object;

			switch ( event.getID() )
			{
			// Events 501 and 503 both repaint only the areas of the changed steps and routes.
			// Items that are not found on the current map are skipped.
			case 501:
			case 503:
			{
				// repaint the changed steps and routes
				Vector items = source.getItemsChanged();
				
				for ( int i=0; i<items.size(); i++ )
				{
					object = items.elementAt( i );
		
					if ( object instanceof VWMapNode )
					{
						VWBaseStepUI stepUI = findStep( (VWMapNode) object );
	
						if ( stepUI != null )
						{
							invalidStepRegion( stepUI );
						}
					}
					else if ( object instanceof VWRouteDefinition )
					{
						VWBaseRouteUI routeUI = findRoute( (VWRouteDefinition) object );
			
						if ( routeUI != null )
						{
							repaint( routeUI.getBounds() );
						}
					}
				}
				break;
			}
			}
		}
	}

	// **** IVWMapChangedListener methods ****
	
	/**
		This method handles map change events.
		@param event The event that triggered this update.
	*/
	public void mapChanged(VWMapChangedEvent event) 
	{
		switch( event.getID() )
		{
			// Event 516 is map added, 517 is map removed and 519 is map renamed. The handler names
			// show this. Other IDs are ignored.
			case 516 :
			{
				onAddedMap( event.getEventParams() );
				break;
			}
			case 517 :
			{
				onRemovedMap( event.getEventParams() );
				break;
			}
			case 519 :
			{
				onRenamedMap( event.getEventParams() );
				break;
			}
		}
	}

	// **** overridden methods from VWBaseWorkflowPane ****

	/**
		This creates a new VWBaseMapToolbar for this particular map pane.
		@return A <code>VWBaseMapToolbar</code> object 
	*/
	protected VWBaseMapToolbar newMapToolbar()
	{
		// Created once and reused, so repeated calls from the base class return the same toolbar.
		if ( m_mapToolbar == null )
		{
			m_mapToolbar = new VWDesignerMapToolbar( this );
			m_mapToolbar.setName( "m_mapToolbar_VWDesignerWorkflowPane" );
		}

		return m_mapToolbar;
	}

	/**
		This creates a new VWBaseWorkflowMapPane for this particular map pane.
		@return A <code>VWBaseWorkflowMapPane</code> object 
	*/
	protected VWBaseWorkflowMapPane newMapPane()
	{
		// Unlike the toolbar and scroll pane, a new map pane is built on every call.
		return new VWDesignerWorkflowMapPane( m_authPropertyData, this );
	}

	/**
		This creates a new VWWorkflowScrollPane for this particular map pane.
		@return A <code>VWWorkflowScrollPane</code> object 
	*/
	protected VWWorkflowScrollPane newScrollPane()
	{
		if ( m_scrollPane == null )
		{
			m_scrollPane = new VWDesignerWorkflowScrollPane();
			m_scrollPane.setName( "m_scrollPane_VWDesignerWorkflowPane" );
		}

		return m_scrollPane;
	}

	/**
		This method returns the VWMapAttribs object to be used for this class that is a
		child of VWBaseWorkflowMapPane.
		@return VWMapAttribs object containing the map attributes. 
	*/	
	protected VWMapAttribs newMapAttributes()
	{
		// This returns the attributes set in init, so it is null if the base class asks before
		// init runs.
		return m_mapAttribs;
	}

	/**
 		This method is called to determine if a specific map is being used
 		within any of the steps in the workflow. This is useful if you want to
 		test if a map is being used before you delete it.
	 	@param checkMapName The name of the map that you wan to determine is being used.
	 	@return True if the map is being used, False if it is not being used.
	*/
	protected boolean checkMapIsUsing( String checkMapName )
	{
		try
		{
			if ( m_workflowDefinition != null )
			{
				VWMapDefinition[] mapDefs = getMapDefinitions();

				if ( mapDefs != null )
				{
					for ( int i=0; i<mapDefs.length; i++ )
					{
						VWMapNode[] mapNodes = mapDefs[i].getSteps();
						
						if ( mapNodes != null )
						{
							for ( int j=0; j<mapNodes.length; j++ )
							{
								int stepType = VWStepUtils.getStepType( mapNodes[j] );

								// step types that reference other maps
								switch ( stepType )
								{
									case 9:
									case 10:
									case 11:
									case 12:
									{
										// The method returns on the first reference found.
										// Exceptions are logged and count as "not used".
										boolean bFound = VWStepUtils.isMapReferenced( checkMapName, mapNodes[j] );

										if ( bFound )
										{
											return true;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}

		return false;
	}

	/**
	 	This method is called to add a step to the palette. The user may optionally
	 	replace a step with the same name when adding.
	 	@param vwMapNode The map node associated with the step.
	 	@param bReplace Indicates whether a replace should take place.
	 */
	protected void addStepToPalette( VWMapNode vwMapNode, boolean bReplace )
	{
		if ( m_stepPalettePanel != null )
		{
			try
			{
				// A null first argument is passed through as the palette panel expects it.
				// Failures are shown to the user and not thrown further.
				m_stepPalettePanel.addStepToPalette( null, vwMapNode, bReplace );
			}
			catch ( Exception ex )
			{
				VWDebug.logException( ex );
				VWMessageDialog.showOptionDialog(
					m_authPropertyData.getMainContainer(),
					ex.getLocalizedMessage(),
					VWResource.s_error,
					1 );
			}
		}
	}

	/**
	 	This method is called to retrieve the printable object added by the containing component.
	 	@param theGraphics The graphics object to hand off to the VWPrintableWFProperty object.
	 	@return VWPrintable object that will drive the printer.
	 */
	protected VWPrintableWFProperty getPrintableWFProperty( Graphics theGraphics )
	{
		// Application mode 1 turns on printing of all properties. The same test is used in
		// bindStepRouteProperty.
		boolean bPrintAll = m_authPropertyData.getDesignerCoreData().getApplicationMode() == 1;
		
		// Get the printable for ourself here.
		return new VWPrintableWFProperty( m_mapCache, m_workflowDefinition, theGraphics, bPrintAll );
	}

	/**
		This method is called to obtain the step and route specific printing parameters and 
		bind any dynamic data to each input form. This method calls the corresponding method 
		in each step's property book.
		@param mapPane A <code>VWBaseWorkflowMapPane</code> object.
		@param g The <code>Graphics</code> context associated with the printer.
		@exception Exception Thrown if there is an error performing this operation.
	*/
	protected void bindStepRouteProperty( 
										VWBaseWorkflowMapPane mapPane,
										Graphics g ) throws Exception
	{
		String activeMapName = mapPane.getMapName();

		// Retrieve the list of steps on the map and bind each of them.
		VWMapDefinition currentMapDef = m_mapCache.getMapDefinition( activeMapName );
		// This throws if the active map is not in the cache. The exception goes to the caller, as
		// declared.
		VWMapNode[] nodeList = currentMapDef.getSteps();

		if ( nodeList != null )
		{
			// Go through the step list, adding each step to the print job.
			boolean bPrintAll = m_authPropertyData.getDesignerCoreData().getApplicationMode() == 1;
			
			for ( int i=0; i<nodeList.length; i++ )
			{
				VWPrintableStepProperty stepPrintable = new VWPrintableStepProperty( nodeList[i], g, mapPane.getMap(), m_vwPrinter, bPrintAll );
				// The printable object is not kept. Only its bindBook side effect is needed.
				stepPrintable.bindBook();
			}
		}
	}

	// **** map change handlers ****

	private void onAddedMap( Vector maps )
	{
		try
		{
			if ( maps != null )
			{
				// firstElement throws on an empty Vector. The catch below logs it, and the toolbar
				// stays unchanged.
				Object obj = maps.firstElement();

				if ( obj != null &&
						 obj instanceof VWMapDefinition )
				{
					VWMapDefinition mapDef = (VWMapDefinition)obj;

					// init combo and go to the item added.
					m_mapToolbar.initMapCombo( m_mapCache.toVector() );
					m_mapToolbar.selectMap( findMap( mapDef.getName() ) );
				}
			}
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}
	}

	/**
	 * The event carries the removed map's name as a String, not a map definition.
	 */
	private void onRemovedMap( Vector maps )
	{
		try
		{
			if ( maps != null )
			{
				Object obj = maps.firstElement();
				String mapName;
				
				if ( obj != null &&
						 obj instanceof String )
				{
					mapName = (String)obj;

					// init combo; fall back to the main map if the removed map is gone.
					m_mapToolbar.initMapCombo( m_mapCache.toVector() );

					// If the name is still in the cache, for example when an inherited system map
					// remains after its override is removed, that map is selected. Otherwise the
					// main map is selected.
					if ( m_mapCache.getMapDefinition( mapName ) == null )
					{
						mapName = "Workflow";
					}

					m_mapToolbar.selectMap( findMap( mapName ) );
				}
			}
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}
	}

	private void onRenamedMap( Vector maps )
	{
		try
		{
			if ( maps != null )
			{
				// Index 1 holds the new name, so the Vector must have at least two elements.
				// Otherwise the exception is logged and the toolbar is not refreshed.
				String newMapName = (String)maps.elementAt( 1 );

				// init combo and go to the renamed map.
				m_mapToolbar.initMapCombo( m_mapCache.toVector() );
				VWMap map = findMap( newMapName );
				m_mapToolbar.selectMap( map );
			}
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}
	}
}
