/*
 * A root node for the designer's console, holding service nodes that each hold region nodes.
 * setupIsolatedRegions builds the single region for the current session and its service node.
 * refresh and isDirty walk the service children and cast each one to the designer's service node
 * type.
 */
package filenet.vw.toolkit.design.canvas.config;

import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.VWConfigRootNode;
import filenet.vw.toolkit.utils.VWSessionInfo;

public class VWDesignerRootNode extends VWConfigRootNode
{
	private VWDesignerCoreData m_designerCoreData = null;
	
	public VWDesignerRootNode(String baseURL, VWDesignerCoreData designerCoreData)
	{
		super(baseURL);
		
		m_designerCoreData = designerCoreData;
	}
	
	/**
	 * Drop service nodes without children and refresh each service node.
	 */
	public void refresh()
	{
		try
		{
			int j;
			int rootChildCount = getChildCount();
			// Walks from the last child down, so that removing a child does not shift the indices
			// still to be visited.
			for (j = rootChildCount - 1; j >= 0; j--)
			{
				VWDesignerVWServiceNode serviceNode = (VWDesignerVWServiceNode)getChildAt(j);
				if (serviceNode.getChildCount() <= 0)
					remove(j);
				serviceNode.refresh();
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	/**
	 * Create the isolated region node and add it under its service node.
	 */
	public void setupIsolatedRegions(VWSessionInfo sessionInfo)
	{
		try
		{
			String cpName = sessionInfo.getSession().getConnectionPointName();
			int nRegion = sessionInfo.getSession().getIsolatedRegion();
			// Connection point "CP1" with region 3 gives the node name "CP1 [3]".
			String nodeName = cpName + " [" + nRegion + "]";
		    
			// The region is created first because its logon supplies the service name used to name
			// the service node.
			VWDesignerRegionNode isolatedRegion = new VWDesignerRegionNode(nodeName, m_designerCoreData);
			VWDesignerVWServiceNode serviceNode = new VWDesignerVWServiceNode(isolatedRegion.getServiceName());
			add(serviceNode);
			serviceNode.add(isolatedRegion);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	/**
	 * Is any service node dirty?
	 */
	public boolean isDirty() {
		 // Returns true at the first dirty service node and false when there are no children.
		 for (int i=0; (i<getChildCount()); i++) {
			 VWDesignerVWServiceNode serviceNode = (VWDesignerVWServiceNode)getChildAt(i);
			 if (serviceNode.isDirty()) { return true; }
		 }
		 return false;
	}
}
