package filenet.vw.toolkit.design.property;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMilestoneDefinition;
import filenet.vw.api.VWSchema;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemAdministration;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.event.VWMapChangeEventNotifier;
import filenet.vw.toolkit.design.property.event.VWPropertyChangeEventNotifier;
import filenet.vw.toolkit.design.property.event.VWSelectionChangeEventNotifier;
import filenet.vw.toolkit.design.property.event.VWTableActionEventNotifier;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.mapui.VWMapAttribs;
import filenet.vw.toolkit.utils.mapui.VWMapCache;
import filenet.vw.toolkit.utils.mapui.VWToolbarActionNotifier;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The data one workflow (process) of the open collection shares among its map pane, palette and
 * property panels: the workflow definition and the base definition it inherits from, the maps it
 * shows, the notifiers that keep the panels in step, and lookups of its fields and schemas that
 * take the inherited ones into account.
 */
public class VWAuthPropertyData
{
	//==========================================================================
	// Constants
	//==========================================================================
	/** getFields/getSchemas: only the workflow's own items. */
	private static final int LOCAL_ITEMS = 1;
	/** getFields/getSchemas: only the items of the base workflow. */
	private static final int INHERITED_ITEMS = 2;

	/** Map-changed event IDs for maps added and removed. */
	private static final int MAP_ADDED = 516;
	private static final int MAP_REMOVED = 517;

	//==========================================================================
	// Member data
	//==========================================================================
	private VWDesignerCoreData m_designerCoreData = null;
	private VWWorkflowDefinition m_workflowDefinition = null;
	private VWWorkflowDefinition m_baseWorkflowDefinition = null;
	private VWMapCache m_mapCache = null;
	private VWDesignerPropertyPane m_workflowPropertyPane = null;
	private VWWebServiceUtils m_webServiceUtils = null;
	private Boolean m_areRulesEnabled = null;
	private boolean m_bIsCurrentMapEditable = true;
	private boolean m_bShowInheritedProperties = false;
	private boolean m_bIsDirty = false;

	/**
	 * Merged own-plus-inherited lists, built on first use. Null means not built yet. Every change
	 * to the definitions or to their fields or schemas must null them through the reset methods,
	 * or lookups return stale entries.
	 */
	private VWFieldDefinition[] m_fieldCache = null;
	private VWSchema[] m_schemaCache = null;

	private VWMapChangeEventNotifier m_mapChangeEventNotifier = null;
	private VWSelectionChangeEventNotifier m_selectionChangeEventNotifier = null;
	private VWPropertyChangeEventNotifier m_propertyChangeEventNotifier = null;
	private VWTableActionEventNotifier m_tableActionEventNotifier = null;
	private VWToolbarActionNotifier m_toolbarActionNotifier = null;

	//==========================================================================
	// Construction
	//==========================================================================
	public VWAuthPropertyData(VWDesignerCoreData designerCoreData)
	{
		m_designerCoreData = designerCoreData;
	}

	//==========================================================================
	// Designer and session
	//==========================================================================
	public VWDesignerCoreData getDesignerCoreData()
	{
		return m_designerCoreData;
	}

	public VWSessionInfo getSessionInfo()
	{
		return (m_designerCoreData != null) ? m_designerCoreData.getSessionInfo() : null;
	}

	public VWSession getVWSession()
	{
		VWSessionInfo sessionInfo = getSessionInfo();
		return (sessionInfo != null) ? sessionInfo.getSession() : null;
	}

	/** The frame that owns the designer's dialogs. */
	public Frame getMainContainer()
	{
		return (m_designerCoreData != null) ? m_designerCoreData.getParentFrame() : null;
	}

	public VWMapAttribs getMapAttributes()
	{
		return (m_designerCoreData != null) ? m_designerCoreData.getMapAttributes() : null;
	}

	public VWWorkflowCollectionDefinition getWorkflowCollectionDefinition()
	{
		if (m_designerCoreData == null || m_designerCoreData.getProcessMenuHelper() == null)
			return null;
		return m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition();
	}

	/**
	 * True when the region has rules enabled (its system-wide flag); asked once. Without a
	 * session, or when the region cannot be asked, rules count as disabled.
	 */
	public boolean getAreRulesEnabled()
	{
		// A Boolean rather than a boolean, so that null can mean not asked yet and the region is
		// queried only once per object.
		if (m_areRulesEnabled == null)
		{
			boolean bEnabled = false;
			try
			{
				VWSession session = getVWSession();
				if (session != null)
					bEnabled = session.checkSystemWideFlagSetting(VWSystemAdministration.SYSTEM_WIDE_FLAG_ENABLE_RULES);
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
			}
			// The answer is kept even when it is false because of a missing session or a failed
			// query. This object never asks the region again.
			m_areRulesEnabled = Boolean.valueOf(bEnabled);
		}
		return m_areRulesEnabled.booleanValue();
	}

	/** The XML schema helpers; null without a session. */
	public VWWebServiceUtils getWebServiceUtils()
	{
		// Stays null while there is no session, so later calls try again and create the helper
		// once a session exists.
		if (m_webServiceUtils == null && getVWSession() != null)
			m_webServiceUtils = new VWWebServiceUtils(getVWSession());
		return m_webServiceUtils;
	}

	/** Shows the wait cursor over the window of the component. */
	public void displayWaitCursor(Component component)
	{
		setCursor(component, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void restoreDefaultCursor(Component component)
	{
		setCursor(component, Cursor.getDefaultCursor());
	}

	private void setCursor(Component component, Cursor cursor)
	{
		// The cursor is set on the top-level ancestor so it shows over the whole window. A
		// component not yet in a window falls back to the designer frame.
		Component root = (component != null) ? SwingUtilities.getRoot(component) : null;
		if (root == null)
			root = getMainContainer();
		if (root != null)
			root.setCursor(cursor);
	}

	//==========================================================================
	// Workflow definitions and maps
	//==========================================================================
	public VWWorkflowDefinition getWorkflowDefinition()
	{
		return m_workflowDefinition;
	}

	public VWWorkflowDefinition getBaseWorkflowDefinition()
	{
		return m_baseWorkflowDefinition;
	}

	/**
	 * Sets the workflow and the base workflow it inherits from (may be null); the maps, field
	 * and schema lookups follow them.
	 */
	public void setWorkflowDefinitions(VWWorkflowDefinition workflowDefinition, VWWorkflowDefinition baseWorkflowDefinition)
	{
		m_workflowDefinition = workflowDefinition;
		m_baseWorkflowDefinition = baseWorkflowDefinition;
		// A fresh cache is built for the new pair. It replaces any cache handed over earlier
		// through setMapCache.
		m_mapCache = new VWMapCache(workflowDefinition, baseWorkflowDefinition);
		// The merged lists still hold the previous workflow's items, so they must be dropped here.
		resetFieldCache();
		resetSchemaCache();
	}

	public VWMapCache getMapCache()
	{
		if (m_mapCache == null)
			m_mapCache = new VWMapCache(m_workflowDefinition, m_baseWorkflowDefinition);
		return m_mapCache;
	}

	/** Takes the map cache of the map pane; a null cache is ignored. */
	public void setMapCache(VWMapCache mapCache)
	{
		if (mapCache != null)
			m_mapCache = mapCache;
	}

	/** The map of that name, the workflow's own or else the inherited one; null when none. */
	public VWMapDefinition getMapDefinition(String mapName)
	{
		return getMapCache().getMapDefinition(mapName);
	}

	public boolean isCurrentMapEditable()
	{
		return m_bIsCurrentMapEditable;
	}

	public void setCurrentMapEditable(boolean bEditable)
	{
		m_bIsCurrentMapEditable = bEditable;
	}

	/**
	 * Creates a map of that name in the workflow and tells the map-changed listeners (516, the
	 * new map as parameter). Returns null, after telling the user, when the workflow already has a
	 * map of that name.
	 */
	public VWMapDefinition createMapDefinition(Object source, String mapName, Component parent) throws Exception
	{
		if (m_workflowDefinition == null)
			return null;
		// Only the workflow's own maps count here, so an inherited map of the same name does not
		// block creation.
		if (hasOwnMap(mapName))
		{
			VWMessageDialog.showOptionDialog(parent, VWResource.s_mapExists.toString(mapName), 1);
			return null;
		}
		VWMapDefinition mapDef = m_workflowDefinition.createMap(mapName);
		mapAdded(source, mapDef);
		return mapDef;
	}

	/**
	 * Copies the inherited map of that name into the workflow, which then overrides it, and tells
	 * the map-changed listeners (516). Returns null when there is no base workflow, it has no such
	 * map, or the workflow already has its own.
	 */
	public VWMapDefinition overrideMapDefinition(Object source, String mapName, Component parent) throws Exception
	{
		if (m_workflowDefinition == null || m_baseWorkflowDefinition == null)
			return null;
		if (hasOwnMap(mapName))
		{
			VWMessageDialog.showOptionDialog(parent, VWResource.s_mapExists.toString(mapName), 1);
			return null;
		}
		// The map is looked up in a clone of the base workflow rather than in the base itself, so
		// insertMap is never handed a map object read straight from the base definition.
		VWWorkflowDefinition baseCopy = (VWWorkflowDefinition) m_baseWorkflowDefinition.clone();
		// With no base of its own, this cache finds only the maps the clone itself defines.
		VWMapDefinition mapDef = (baseCopy != null) ? new VWMapCache(baseCopy, null).getMapDefinition(mapName) : null;
		if (mapDef == null)
			return null;
		m_workflowDefinition.insertMap(mapDef);
		mapAdded(source, mapDef);
		return mapDef;
	}

	/**
	 * Deletes the workflow's own map of that name and tells the map-changed listeners (517, the
	 * map name as parameter).
	 */
	public void deleteMapDefinition(Object source, String mapName, Component parent) throws Exception
	{
		if (m_workflowDefinition == null)
			return;
		m_workflowDefinition.deleteMap(mapName);
		setDirty();
		// Removed-map listeners get the name, not the definition, since the map is gone from the
		// workflow.
		Vector params = new Vector();
		params.addElement(mapName);
		getMapChangeEventNotifier().notifyMapChange(source, MAP_REMOVED, params);
	}

	/** True when the workflow itself has a map of that name. */
	private boolean hasOwnMap(String mapName) throws Exception
	{
		// Callers check m_workflowDefinition for null first. Names are compared with equals, so
		// the match is case-sensitive.
		VWMapDefinition[] mapDefs = m_workflowDefinition.getMaps();
		for (int i = 0; mapDefs != null && i < mapDefs.length; i++)
		{
			if (mapDefs[i].getName().equals(mapName))
				return true;
		}
		return false;
	}

	private void mapAdded(Object source, VWMapDefinition mapDef)
	{
		// Marked dirty before the listeners run, so a listener that reads getIsDirty already sees
		// true.
		setDirty();
		Vector params = new Vector();
		params.addElement(mapDef);
		getMapChangeEventNotifier().notifyMapChange(source, MAP_ADDED, params);
	}

	//==========================================================================
	// Fields, schemas, milestones
	//==========================================================================
	public boolean getShowInheritedProperties()
	{
		return m_bShowInheritedProperties;
	}

	public void setShowInheritedProperties(boolean bShow)
	{
		m_bShowInheritedProperties = bShow;
	}

	/** The data field of that name, the workflow's own or else the inherited one; null when none. */
	public VWFieldDefinition getField(String name)
	{
		// The merged list puts own fields first, so an own field hides an inherited one of the
		// same name.
		VWFieldDefinition[] fields = getAllFields();
		for (int i = 0; fields != null && i < fields.length; i++)
		{
			if (fields[i].getName().equals(name))
				return fields[i];
		}
		return null;
	}

	/**
	 * The workflow's own data fields (1) or those of its base workflow (2).
	 */
	public VWFieldDefinition[] getFields(int nWhich)
	{
		try
		{
			// Any value other than INHERITED_ITEMS, not just LOCAL_ITEMS, gives the workflow's own
			// items.
			VWWorkflowDefinition wflDef = (nWhich == INHERITED_ITEMS) ? m_baseWorkflowDefinition : m_workflowDefinition;
			return (wflDef != null) ? wflDef.getFields() : null;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

	/** Forgets the merged field list after fields were added, removed or renamed. */
	public void resetFieldCache()
	{
		m_fieldCache = null;
	}

	private VWFieldDefinition[] getAllFields()
	{
		if (m_fieldCache == null)
		{
			// A failed or missing lookup yields null, which merges to an empty array. That empty
			// array is cached, not retried, until resetFieldCache is called.
			Vector all = merge(getFields(LOCAL_ITEMS), getFields(INHERITED_ITEMS));
			m_fieldCache = (VWFieldDefinition[]) all.toArray(new VWFieldDefinition[all.size()]);
		}
		return m_fieldCache;
	}

	/** The schema of that name, the workflow's own or else the inherited one; null when none. */
	public VWSchema getSchema(String name)
	{
		VWSchema[] schemas = getSchemas();
		for (int i = 0; schemas != null && i < schemas.length; i++)
		{
			if (schemas[i].getName().equals(name))
				return schemas[i];
		}
		return null;
	}

	/** The workflow's own schemas followed by the inherited ones it does not override. */
	public VWSchema[] getSchemas()
	{
		// As with fields, an empty result is cached until resetSchemaCache is called.
		if (m_schemaCache == null)
		{
			Vector all = merge(getSchemas(LOCAL_ITEMS), getSchemas(INHERITED_ITEMS));
			m_schemaCache = (VWSchema[]) all.toArray(new VWSchema[all.size()]);
		}
		return m_schemaCache;
	}

	/**
	 * The workflow's own schemas (1) or those of its base workflow (2).
	 */
	public VWSchema[] getSchemas(int nWhich)
	{
		try
		{
			VWWorkflowDefinition wflDef = (nWhich == INHERITED_ITEMS) ? m_baseWorkflowDefinition : m_workflowDefinition;
			return (wflDef != null) ? wflDef.getSchemas() : null;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

	/** Forgets the merged schema list after schemas were added, removed or renamed. */
	public void resetSchemaCache()
	{
		m_schemaCache = null;
	}

	public VWMilestoneDefinition[] getMilestones()
	{
		try
		{
			return (m_workflowDefinition != null) ? m_workflowDefinition.getMilestones() : null;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

	/** The local items, then the inherited ones whose names no local item has (names by toString of getName). */
	private static Vector merge(Object[] locals, Object[] inherited)
	{
		Vector all = new Vector();
		Vector names = new Vector();
		// Locals are walked first, so the first item seen with a name wins. An own item therefore
		// overrides an inherited one, and a repeated name within one list is kept only once.
		Object[][] lists = { locals, inherited };
		for (int l = 0; l < lists.length; l++)
		{
			for (int i = 0; lists[l] != null && i < lists[l].length; i++)
			{
				// Anything that is not a VWSchema is cast to VWFieldDefinition, so only these two
				// types may be passed in.
				String name = (lists[l][i] instanceof VWSchema) ? ((VWSchema) lists[l][i]).getName() : ((VWFieldDefinition) lists[l][i]).getName();
				if (!names.contains(name))
				{
					names.addElement(name);
					all.addElement(lists[l][i]);
				}
			}
		}
		return all;
	}

	//==========================================================================
	// State
	//==========================================================================
	/** Marks the workflow, and so the collection, as changed. */
	public void setDirty()
	{
		// Only set here. Nothing in this class clears the flag.
		m_bIsDirty = true;
		if (m_designerCoreData != null && m_designerCoreData.getProcessMenuHelper() != null)
			m_designerCoreData.getProcessMenuHelper().setCollectionDirty();
	}

	public boolean getIsDirty()
	{
		return m_bIsDirty;
	}

	/** The property pane that shows this workflow's properties. */
	public void setWorkflowPropertyPane(VWDesignerPropertyPane propertyPane)
	{
		m_workflowPropertyPane = propertyPane;
	}

	//==========================================================================
	// Notifiers
	//==========================================================================
	public VWMapChangeEventNotifier getMapChangeEventNotifier()
	{
		if (m_mapChangeEventNotifier == null)
			m_mapChangeEventNotifier = new VWMapChangeEventNotifier();
		return m_mapChangeEventNotifier;
	}

	public VWSelectionChangeEventNotifier getSelectionChangeEventNotifier()
	{
		if (m_selectionChangeEventNotifier == null)
			m_selectionChangeEventNotifier = new VWSelectionChangeEventNotifier();
		return m_selectionChangeEventNotifier;
	}

	public VWPropertyChangeEventNotifier getPropertyChangeEventNotifier()
	{
		if (m_propertyChangeEventNotifier == null)
			m_propertyChangeEventNotifier = new VWPropertyChangeEventNotifier();
		return m_propertyChangeEventNotifier;
	}

	public VWTableActionEventNotifier getTableActionEventNotifier()
	{
		if (m_tableActionEventNotifier == null)
			m_tableActionEventNotifier = new VWTableActionEventNotifier();
		return m_tableActionEventNotifier;
	}

	public VWToolbarActionNotifier getToolbarActionNotifier()
	{
		if (m_toolbarActionNotifier == null)
			m_toolbarActionNotifier = new VWToolbarActionNotifier();
		return m_toolbarActionNotifier;
	}

	/**
	 * Drops the listeners of all notifiers (the workflow's tab was closed), so that the panels
	 * that listened can be collected; later calls get new, empty notifiers.
	 */
	public void removeListeners()
	{
		// Getters create new, empty notifiers on the next call, so panels that still need events
		// must register again.
		m_mapChangeEventNotifier = null;
		m_selectionChangeEventNotifier = null;
		m_propertyChangeEventNotifier = null;
		m_tableActionEventNotifier = null;
		m_toolbarActionNotifier = null;
		// The pane is dropped too, so it can be collected along with its listeners.
		m_workflowPropertyPane = null;
	}
}
