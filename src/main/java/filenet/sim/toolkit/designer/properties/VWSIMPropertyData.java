package filenet.sim.toolkit.designer.properties;

import filenet.sim.api.VWScenarioDefinition;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.mapui.VWToolbarActionNotifier;

import java.awt.Cursor;
import java.awt.Frame;

/**
 * The data a scenario's property panels share: the scenario definition being edited, whether it
 * was changed since it was last stored, the repository document that stores it, the session,
 * the parent frame, and the notifiers of property changes and toolbar actions.
 */
public class VWSIMPropertyData
{
    //==========================================================================
    // Members
    //==========================================================================
    private Frame m_parentFrame = null;
    private VWSessionInfo m_sessionInfo = null;
    private VWScenarioDefinition m_scenarioDefinition = null;
    /**
     * Null until setIDMContext is called.
     */
    private IVWIDMDocument m_idmContext = null;
    /**
     * True from setDirty until resetDirty or setScenarioDefinition with bResetDirty.
     */
    private boolean m_bDirty = false;
    private VWSIMPropertyChangeEventNotifier m_propertyChangeEventNotifier = new VWSIMPropertyChangeEventNotifier();
    private VWToolbarActionNotifier m_toolbarActionNotifier = new VWToolbarActionNotifier();

    //==========================================================================
    // Public methods
    //==========================================================================
    public VWSIMPropertyData(Frame parentFrame, VWSessionInfo sessionInfo)
    {
        m_parentFrame = parentFrame;
        m_sessionInfo = sessionInfo;
    }

    public VWScenarioDefinition getScenarioDefinition()
    {
        return m_scenarioDefinition;
    }

    /**
     * Sets the scenario to edit; with bResetDirty it counts as unchanged.
     */
    public void setScenarioDefinition(VWScenarioDefinition scenarioDefinition, boolean bResetDirty)
    {
        // No event is sent. Without bResetDirty the flag keeps its value, so replacing the
        // scenario marks it neither changed nor unchanged.
        m_scenarioDefinition = scenarioDefinition;
        if (bResetDirty)
            m_bDirty = false;
    }

    public VWSIMPropertyChangeEventNotifier getPropertyChangeEventNotifier()
    {
        return m_propertyChangeEventNotifier;
    }

    public VWToolbarActionNotifier getToolbarActionNotifier()
    {
        return m_toolbarActionNotifier;
    }

    /**
     * The repository document that stores the scenario, or null while it is stored nowhere.
     */
    public IVWIDMDocument getIDMContext()
    {
        return m_idmContext;
    }

    public void setIDMContext(IVWIDMDocument idmContext)
    {
        m_idmContext = idmContext;
    }

    public boolean isDirty()
    {
        return m_bDirty;
    }

    /**
     * Marks the scenario changed and tells the listeners (event 102 with this object).
     */
    public void setDirty()
    {
        // The flag is set before the listeners are told, so a listener calling isDirty sees true.
        // Every call sends event 102, even when the scenario was already changed.
        m_bDirty = true;
        m_propertyChangeEventNotifier.notifyPropertyChange(this, 102, this);
    }

    public void resetDirty()
    {
        // Sends no event.
        m_bDirty = false;
    }

    public Frame getParentFrame()
    {
        return m_parentFrame;
    }

    public VWSessionInfo getSessionInfo()
    {
        return m_sessionInfo;
    }

    public void displayWaitCursor()
    {
        // Without a parent frame, this and the other frame methods do nothing.
        if (m_parentFrame != null)
            m_parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void restoreDefaultCursor()
    {
        if (m_parentFrame != null)
            m_parentFrame.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Repaints the parent frame, after a dialog over it has closed.
     */
    public void repaintContainer()
    {
        if (m_parentFrame != null)
            m_parentFrame.repaint();
    }
}
