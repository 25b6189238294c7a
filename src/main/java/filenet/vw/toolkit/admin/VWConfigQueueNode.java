/*
 * Wraps one queue definition as a node in the configuration tree, choosing its node type, action
 * command and 16 and 32 pixel icons from the queue type and connector flag when it is built. The
 * node holds the definition and the system configuration it came from. getDefinition hands out
 * clones, so edits stay off the node until setDefinition pushes a new definition into that
 * configuration and adopts it. getWorkBasketMap pairs each work basket of the held definition with
 * the same-named basket of a cloned definition, so callers can relate edited baskets to the
 * originals. After releaseResources, getDefinition and getWorkBasketMap return null and
 * setDefinition does nothing.
 */
package filenet.vw.toolkit.admin;

import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.images.VWImageLoader;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.util.Hashtable;

import javax.swing.ImageIcon;

public class VWConfigQueueNode extends VWConfigBaseNode implements IVWConfigTreeNode
{
	private VWQueueDefinition m_queueDefinition = null;
	private VWSystemConfiguration m_sysConfig = null;

	/**
	 * Icons are loaded once per class and shared by every queue node.
	 */
	private static final ImageIcon compQueueIcon32 = VWImageLoader.createImageIcon("q_comp_32.gif");    //$NON-NLS-1$
	private static final ImageIcon userQueueIcon32 = VWImageLoader.createImageIcon("q_user_32.gif");    //$NON-NLS-1$
	private static final ImageIcon workQueueIcon32 = VWImageLoader.createImageIcon("q_work_32.gif");    //$NON-NLS-1$

	private static final ImageIcon compQueueIcon16 = VWImageLoader.createImageIcon("q_comp_16.gif");    //$NON-NLS-1$
	private static final ImageIcon userQueueIcon16 = VWImageLoader.createImageIcon("q_user_16.gif");    //$NON-NLS-1$
	private static final ImageIcon workQueueIcon16 = VWImageLoader.createImageIcon("q_work_16.gif");    //$NON-NLS-1$
	   
	public VWConfigQueueNode(VWSessionInfo sessionInfo, VWQueueDefinition queueDef, String service, int regionID, int serverID, VWSystemConfiguration sysConfig)
	{	
		// queueDef must be non-null: getName runs before the try block, so a null definition
		// throws out of the constructor instead of being logged.
		super(queueDef.getName(),null);
		
		try
		{
			m_sessionInfo = sessionInfo;
			m_queueDefinition = queueDef;
			m_serviceName = service;
			m_regionID = regionID;
			m_serverID = serverID;
			m_sysConfig = sysConfig;
			
			m_description = m_queueDefinition.getDescription();

			// Queue types other than process or user-centric match no case, so type, action
			// command and icons stay as the base constructor left them; an exception here is
			// logged and leaves the node partly set up.
			switch (queueDef.getQueueType())
			{
			case VWQueue.QUEUE_TYPE_PROCESS:
				// Process queues flagged as connector queues become component-queue nodes; all
				// other process queues become work-queue nodes.
				if (queueDef.getIsConnectorQueue() == true)
				{
					super.setType(NODE_TYPE_COMP_QUEUE);
					super.setActionCommandString(VWConfigActionCommand.ACMD_COMP_QUEUE);
					super.setIcon32(compQueueIcon32);
					super.setIcon16(compQueueIcon16);
				}
				else
				{
					super.setType(NODE_TYPE_WORK_QUEUE);
					super.setActionCommandString(VWConfigActionCommand.ACMD_WORK_QUEUE);
					super.setIcon32(workQueueIcon32);
					super.setIcon16(workQueueIcon16);
				}
				break;
			case VWQueue.QUEUE_TYPE_USER_CENTRIC:
				super.setType(NODE_TYPE_USER_QUEUE);
				super.setActionCommandString(VWConfigActionCommand.ACMD_USER_QUEUE);
				super.setIcon32(userQueueIcon32);
				super.setIcon16(userQueueIcon16);
				break;
			}
		}
		catch (Exception ex)
		{ 
			VWDebug.logException(ex);
		}
	}

	/**
	 * Asks the server for the current count through a queue fetched by this node's name, except
	 * when the event status is 9, which returns the count already stored; on failure the exception
	 * is logged and the last stored count is returned.
	 */
	public int countWorkItemsAffected()
	{
	    try {
	        if (m_eventStatus != 9) {
	            VWQueue vwQueue = m_sessionInfo.getSession().getQueue(m_name);
	            m_workItemsAffected = vwQueue.fetchCount();
	        }
	    } catch (Exception ex) {
	        VWDebug.logException(ex);
	    }
		return m_workItemsAffected;	
	}

	public Object clone()
	{		
		VWConfigQueueNode qNode = (VWConfigQueueNode) super.clone();
		// The definition is deep-copied so that edits to the clone's definition do not reach this
		// node's definition.
		qNode.m_queueDefinition = (VWQueueDefinition) m_queueDefinition.clone();
		// the clone shares the same system configuration reference
		qNode.m_sysConfig = m_sysConfig;

		return qNode;
	}

	public void releaseResources()
	{
		m_queueDefinition = null;
		m_sysConfig = null;

		super.releaseResources();
	}

	public void selectExportComponents()
	{
		try
		{
			// The selection flag is true only when the export option equals 2.
			VWClassFactory.setIsSelectedForExport(m_queueDefinition, m_exportOpt == 2, 234L);
		}
		catch (Exception ex)
		{ 
			VWDebug.logException(ex);
		}
	}

   protected VWQueueDefinition getDefinition()
   {
     // Returns a copy, so callers must pass their edited copy to setDefinition for it to take
     // effect.
     if( m_queueDefinition != null )
       return ( VWQueueDefinition )m_queueDefinition.clone();
     return null;
   }

   protected void setDefinition( VWQueueDefinition newQueueDef )
   {
      try
      {
        // Both references must be non-null; if updateQueueDefinition throws, the held definition
        // is left unchanged because the assignment comes after it.
        if( m_sysConfig != null && newQueueDef != null )
        {
          m_sysConfig.updateQueueDefinition( newQueueDef );
          m_queueDefinition = newQueueDef;
        }
      }
      catch( Exception ex )
      {
        VWDebug.logException( ex );
      }
   }

   public VWSystemConfiguration getSystemConfiguration()
   {
     return m_sysConfig;
   }

   protected Hashtable getWorkBasketMap(VWQueueDefinition clonedQueueDef) throws Exception
   {
	   // Returns null when either definition is missing or the original has no work baskets.
	   if(m_queueDefinition != null && clonedQueueDef != null)
	   {
          // get work basket definitions from original Queue Definition
		   VWWorkBasketDefinition[] origWorkBasketDefs = m_queueDefinition.getWorkBasketDefinitions();
		   
		   if ( origWorkBasketDefs == null || origWorkBasketDefs.length == 0 )
		      return null;
		   
		   VWWorkBasketDefinition clonedWorkBasketDef;
         // Keys are the original basket objects and values the cloned basket with the same name;
         // names that have no match in the clone, or whose lookup throws, are skipped silently.
         // Example: originals A, B, C and a clone holding only A and C give {A -> A', C -> C'}.
         Hashtable hashTable = new Hashtable( origWorkBasketDefs.length );
		   
		   for (int nIndex=0; nIndex < origWorkBasketDefs.length; nIndex++)
		   {
			   try
			   {
			      // looks up the cloned queue's work basket by the name of the original work basket
			      clonedWorkBasketDef = clonedQueueDef.getWorkBasketDefinition( origWorkBasketDefs[nIndex].getName() );

			      if ( clonedWorkBasketDef != null)
				      hashTable.put( origWorkBasketDefs[nIndex], clonedWorkBasketDef);  // works only for unique keys
			   }
			   catch (Exception ex)
			   {
			   }
		   }
		   return hashTable;
	   } 
	   return null;
   }
}
