package filenet.vw.toolkit.admin;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.images.VWImageLoader;
import filenet.vw.toolkit.utils.VWSessionInfo;

import javax.swing.ImageIcon;

//===============================================
/**
 * Contains a reference to an ApplicationSpaceDefinition in the configuration tree.
 * 
 */

public class VWConfigAppSpaceNode extends VWConfigBaseNode
    implements IVWConfigTreeNode
{
    // --- ImageIcon ---
    private static final ImageIcon NODE_ICON_32 = VWImageLoader.createImageIcon("appspace_32.gif"); //$NON-NLS-1$
    private static final ImageIcon NODE_ICON_16 = VWImageLoader.createImageIcon("appspace_16.gif"); //$NON-NLS-1$

    // --- Member Variables ---
    private VWApplicationSpaceDefinition m_appSpaceDef = null;
    private VWSystemConfiguration m_sysConfig = null;

    //--------------------------------------------------------------------
    /**
     * Constructor.
     * 
     */

    public VWConfigAppSpaceNode(VWSessionInfo sessionInfo,
        VWApplicationSpaceDefinition appSpaceDef,
        String serviceName,
        int nRegionID,
        VWSystemConfiguration sysConfig)
    {
        // The name comes from the definition, so a null appSpaceDef throws here before any field
        // is set.
        super(appSpaceDef.getName(), NODE_TYPE_APPSPACE, VWConfigActionCommand.ACMD_APPSPACE);
        m_sessionInfo = sessionInfo;
        m_appSpaceDef = appSpaceDef;
        m_serviceName = serviceName;
        m_regionID = nRegionID;
        m_sysConfig = sysConfig;
        m_description = appSpaceDef.getDescription();
        setIcon32(NODE_ICON_32);
        setIcon16(NODE_ICON_16);
    }

    //---------------------------------------------------------
    //  Method: clone()
    //---------------------------------------------------------
    /**
     * Use the clone method to create a copy of this class instance.
     * The application space definition is copied, but the session information and the
     * system configuration are not copied, just the references.
     * 
     * @return the appSpaceNode object containing the copy
     */
    public Object clone()
    {
        VWConfigAppSpaceNode appSpaceNode = (VWConfigAppSpaceNode) super.clone();
        appSpaceNode.m_sessionInfo = m_sessionInfo;
        // Deep-copies only the definition, so edits to the clone's definition stay private while
        // the session and the system configuration stay shared.
        appSpaceNode.m_appSpaceDef = (VWApplicationSpaceDefinition) m_appSpaceDef.clone();
        appSpaceNode.m_sysConfig = m_sysConfig;
        return appSpaceNode;
    }

    //---------------------------------------------------------
    //  Method: getSystemConfiguration()
    //---------------------------------------------------------
    /**
     * @return the system configuration
     */
    public VWSystemConfiguration getSystemConfiguration()
    {
        return m_sysConfig;
    }

    //----------------------------------------------------------------------
    /**
     * Release the node's resources. This de-references the session info,
     * the application space definition and the system configuration.
     * 
     */

    public void releaseResources()
    {
        // After this call getDefinition returns null, and setDefinition does nothing until a
        // system configuration is set again.
        m_sessionInfo = null;
        m_appSpaceDef = null;
        m_sysConfig = null;
        super.releaseResources();
    }

    //----------------------------------------------------------------------
    /**
     * Select this application space for export.
     * 
     */

    public void selectExportComponents()
    {
        try
        {
        	// The definition is marked selected only when m_exportOpt is 2, and cleared for any
        	// other value.
        	VWClassFactory.VWApplicationSpaceDefinition_setIsSelectedForExport( m_appSpaceDef, m_exportOpt == 2, 234L);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }
    

    //----------------------------------------------------------------------
    /**
     * Returns a copy of the application space definition, or null if there is none.
     * 
     */

    protected VWApplicationSpaceDefinition getDefinition()
    {
        if (m_appSpaceDef != null)
        {
            // Callers get a copy, so changing it has no effect until it is passed back through
            // setDefinition.
            return (VWApplicationSpaceDefinition) m_appSpaceDef.clone();
        }
        else return null;
    }

    protected void setDefinition(VWApplicationSpaceDefinition newAppSpaceDef)
    {
        try
        {
            // The local definition is replaced only after updateApplicationSpaceDefinition
            // returns; if that throws, the exception is logged and the node keeps its old
            // definition. Null arguments are ignored without notice.
            if (m_sysConfig != null && newAppSpaceDef != null)
            {
                m_sysConfig.updateApplicationSpaceDefinition(newAppSpaceDef);
                m_appSpaceDef = newAppSpaceDef;
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }
}
// eof VWConfigAppSpaceNode.java
