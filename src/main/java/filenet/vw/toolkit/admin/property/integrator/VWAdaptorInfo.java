/*
 * Manages the component descriptor XML of a connector queue. An instance either wraps an existing
 * queue definition or starts from a descriptor string. For a wrapped queue, the descriptor is read
 * lazily from the queue's F_ComponentDescriptor attribute field and cached. A descriptor-only
 * instance can build a new queue definition in a region through createQueue.
 * setComponentDescriptor replaces the cached descriptor, stamps the queue's name into it, writes
 * it back through save, and clears the queue's operations when target_class changes. Registered
 * listeners are notified after such a replacement on a queue-backed instance, and releaseResources
 * drops all held state.
 */
package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.integrator.IVWComponentConfiguration;
import filenet.vw.toolkit.admin.VWConfigQueueNode;
import filenet.vw.toolkit.admin.VWConfigRegionNode;
import filenet.vw.toolkit.utils.VWStringUtils;

import javax.swing.event.EventListenerList;

public class VWAdaptorInfo 
{

	/**
	 * Queue this info describes; null for the other two constructors, in which case save and
	 * descriptor loading do nothing.
	 */
	private VWQueueDefinition m_vwQueueDef = null;
	private IVWComponentConfiguration m_componentConfigClass = null;
	/**
	 * Cached parsed descriptor; once non-null, getComponentDescriptor returns it without rereading
	 * the queue's field.
	 */
	private VWXMLWrapper m_componentDescXMLWrapper = null;
	/**
	 * Created on first listener registration, so it stays null when nobody listens.
	 */
	private EventListenerList m_listenerList = null;
	
	public VWAdaptorInfo()
	{
		
	}

	public VWAdaptorInfo(VWQueueDefinition vwQueueDef)
	{
		m_vwQueueDef = vwQueueDef;
	}
	
	/**
	 * Parses the string at once, so malformed XML fails here rather than in createQueue.
	 */
	public VWAdaptorInfo(String componentDescriptor) throws Exception
	{
		m_componentDescXMLWrapper = new VWXMLWrapper(componentDescriptor);
	}
	
	
	public void addPropertyChangeListener(IVWAdaptorInfoListener listener)
    {
        if (m_listenerList == null)
        {
           m_listenerList = new EventListenerList();
        }
        m_listenerList.add(IVWAdaptorInfoListener.class, listener);
    }
    
    public void removePropertyChangeListener(IVWAdaptorInfoListener listener)
    {
        if (m_listenerList != null)
            m_listenerList.remove(IVWAdaptorInfoListener.class, listener);
    }
    
    /**
     * Returns null without touching the region unless this instance holds a descriptor. Otherwise
     * it builds a queue definition with server id 0 and marks it a connector queue. It writes the
     * name and optional description into the descriptor and stores the descriptor text in
     * F_ComponentDescriptor. The new queue is returned in a config node and is not kept in
     * m_vwQueueDef.
     */
    public VWConfigQueueNode createQueue(String name, String description, VWConfigRegionNode regionNode) throws Exception
	{
    	if (m_componentDescXMLWrapper != null)
    	{
    		VWSystemConfiguration systemConfiguration = regionNode.getSystemConfiguration();
        	VWQueueDefinition queueDef = systemConfiguration.createQueueDefinition(name, 1);
        	queueDef.setIsConnectorQueue(true);
        	queueDef.setServerId(0);
        	if (description != null)
        	{
        		queueDef.setDescription(description);
        	}
        	
        	VWAttributeInfo attributeInfo  = queueDef.getAttributeInfo ();
        	
        	m_componentDescXMLWrapper.setNodeValue(m_componentDescXMLWrapper.getRootNode(), "name", name);
        	
        	// An empty description still reaches the queue definition above but leaves the XML
        	// description untouched.
        	if (description != null && description.length() > 0)
        	{
    			m_componentDescXMLWrapper.setNodeValue(m_componentDescXMLWrapper.getRootNode(), "description", description);
        	}

        	String componentDescriptor = m_componentDescXMLWrapper.toString();
        	attributeInfo.setFieldValue("F_ComponentDescriptor", componentDescriptor);
        	
        	// The edited attribute info is set back so the queue definition carries the new field
        	// value.
        	queueDef.setAttributeInfo (attributeInfo); 
        	                                  
        	return new VWConfigQueueNode(regionNode.getSessionInfo(), queueDef, 
        			regionNode.getServiceName(), regionNode.getRegionID(), 
        			0, regionNode.getSystemConfiguration() );
    	}
    	return null;
	}
	
	/**
	 * May load the descriptor from the queue first and does nothing if none exists; the change
	 * stays in memory until save is called.
	 */
	public void setDescription(String description) throws Exception
	{
		VWXMLWrapper xmlWrapper = getComponentDescriptor();
		if (xmlWrapper != null)
		{
			xmlWrapper.setNodeValue(xmlWrapper.getRootNode(), "description", description);
		}
	}
	
	
	public VWQueueDefinition getQueueDefinition()
	{
		return m_vwQueueDef;
	}
	
	public IVWComponentConfiguration getComponentConfigurationClass()
	{
		return m_componentConfigClass;
	}

	public void setComponentConfigurationClass(IVWComponentConfiguration componentConfigClass)
	{
		m_componentConfigClass = componentConfigClass;
	}

	
	public String getComponentDescriptorString() throws Exception
	{
		VWXMLWrapper componentDescriptorWrapper = getComponentDescriptor();
		if (componentDescriptorWrapper != null)
		{
			return componentDescriptorWrapper.toString();
		}
		
		return null;
	}
	
	
	/**
	 * Returns null when there is neither a cached wrapper nor a queue, or when the field is
	 * missing or empty; nothing is cached then, so a later call reads the field again.
	 */
	public VWXMLWrapper getComponentDescriptor() throws Exception
	{
		if (m_componentDescXMLWrapper == null)
		{
			if (m_vwQueueDef == null)
			{
				return null;
			}
			
			// get the xml doc
			VWAttributeInfo attributeInfo = m_vwQueueDef.getAttributeInfo();
			if (attributeInfo != null)
			{
				String document = (String)attributeInfo.getFieldValue("F_ComponentDescriptor");
				if (document != null && document.length() > 0)
				{
					m_componentDescXMLWrapper = new VWXMLWrapper(document);
				}
			}
		}
		
		return m_componentDescXMLWrapper;
	}

	
	
	/**
	 * Operations are cleared only when a wrapper and a queue both exist and the old and new
	 * target_class values are non-empty and differ. For example, "A" replaced by "B" clears them,
	 * while "A" replaced by an empty value keeps them. The parse done for the comparison is reused
	 * below instead of parsing twice.
	 */
	public void setComponentDescriptor(String xmlStream) throws Exception
	{
		
		boolean bRemoveOperations = false;
		
		VWXMLWrapper newXMLWrapper = null;

		// check whether the target class has changed
		if (m_componentDescXMLWrapper != null && m_vwQueueDef != null)
		{
			String oldTargetClass = VWXMLWrapper.getNodeValue(m_componentDescXMLWrapper.getRootNode(), "target_class");
			if (oldTargetClass != null && oldTargetClass.length() > 0)
			{
				// get the new target_class
				newXMLWrapper = new VWXMLWrapper(xmlStream);
				String newTargetClass = VWXMLWrapper.getNodeValue(newXMLWrapper.getRootNode(), "target_class");
				if ( newTargetClass != null && newTargetClass.length() >  0)
				{
					if (VWStringUtils.compare(oldTargetClass, newTargetClass) != 0)
					{
						bRemoveOperations = true;
					}
				}
			}
				
		}

		if (newXMLWrapper != null)
		{
			m_componentDescXMLWrapper = newXMLWrapper;
		}
		else
		{
			m_componentDescXMLWrapper = new VWXMLWrapper(xmlStream);
		}
		
		// Without a queue the descriptor is only held, and no save or notification happens.
		if (m_vwQueueDef == null)
			return;
		
		// The queue's own name overrides whatever name the incoming XML carries.
		m_componentDescXMLWrapper.setNodeValue(m_componentDescXMLWrapper.getRootNode(), "name", m_vwQueueDef.getName() );
		
		// save the new component descriptor
		save();
		
		
		
		// Operations are deleted by name after the descriptor is saved, walking the array from
		// last to first.
		if (bRemoveOperations)
		{
			VWOperationDefinition[] operationDefs = m_vwQueueDef.getOperations();
			if (operationDefs != null && operationDefs.length > 0)
			{
				for (int i=operationDefs.length-1;i>=0;i--)
				{
					m_vwQueueDef.deleteOperation(operationDefs[i].getName());
				}
			}
		}
		
		notifyListeners();
	}
	
	
	/**
	 * Writes the cached descriptor text back into the queue definition's attribute info; a no-op
	 * when either is missing.
	 */
	public void save() throws Exception
	{
		if (m_vwQueueDef == null || m_componentDescXMLWrapper == null)
		{
			return;
		}
		
		// get the queuedefinition's attribute info
		VWAttributeInfo attributeInfo  = m_vwQueueDef.getAttributeInfo ();
        if (attributeInfo != null)
        {
		 	// store the component descriptor
        	attributeInfo.setFieldValue("F_ComponentDescriptor", m_componentDescXMLWrapper.toString());
        
        	// set the attribute info back into the queue definition
        	m_vwQueueDef.setAttributeInfo (attributeInfo);                      
        }              
		
	}
	
	public void releaseResources()
	{
		m_vwQueueDef = null;
		m_componentConfigClass = null;
		m_componentDescXMLWrapper = null;
		
		if (m_listenerList != null)
		{
			Object[] listeners = m_listenerList.getListenerList();
	        int numListeners = listeners.length;
	        // The array holds class/listener pairs, so the loop steps by two from the last pair.
	        // Removal installs a new internal array, leaving this snapshot safe to walk.
	        for (int i = numListeners - 2; i >= 0; i -= 2) 
	        {
	            m_listenerList.remove(IVWAdaptorInfoListener.class, (IVWAdaptorInfoListener)listeners[i+1]);
				listeners[i] = null;
				listeners[i+1] = null;
	        }
	        m_listenerList = null;
		}
	}
	
	private void notifyListeners()
	{
		if (m_listenerList != null) 
		{
			//Guaranteed to return a non-null array
	        Object[] listeners = m_listenerList.getListenerList();
	        // Process the listeners last to first, notifying
	        // those that are interested in this event
	        for (int i = listeners.length-2; i>=0; i-=2) 
	        {
	            // Only entries registered under IVWAdaptorInfoListener are called, last registered
	            // first.
	            if (listeners[i]==IVWAdaptorInfoListener.class) 
	            {
	                ((IVWAdaptorInfoListener)listeners[i+1]).adaptorInfoChanged();
	            }
	        }
		}
		
	}
	
}
