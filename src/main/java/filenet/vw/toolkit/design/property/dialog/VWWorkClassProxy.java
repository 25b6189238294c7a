package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;

import java.util.HashMap;
import java.util.Vector;

//**********************************************************************
//  Custom object class used to indicate the type of workclass.
//  The workclass proxy can be for one of these types:
//      1) Workflow collection workclass
//      2) Workclass from Process Engine server.
//**********************************************************************
public class VWWorkClassProxy {
	
	// Workclass Types supported
	public static final int TYPE_WORKCLASS_LOCAL = 0;
	public static final int TYPE_WORKCLASS_SERVER = 1;
			
	// Private local data.
	private String m_workClassName = null;
	/**
	 * Defaults to the server type, but the constructor always overwrites it with the passed type.
	 */
	private int m_nWorkClassType = TYPE_WORKCLASS_SERVER;
	private VWAuthPropertyData m_authPropertyData = null;
	private VWWorkflowSignature m_workflowSignature = null;

	/**
	* Constructor
	* @param name Workclass name
	* @param nType Type of the workclass - published or workflow definition
	* @param authPropertyData allows association to the property dialog 
	* initialization data needed to interact with the server.
	*/
	public VWWorkClassProxy (String name, int nType, VWAuthPropertyData authPropertyData) {
		
		// Set the workclass data members based on the input parameters.
		m_workClassName = name;
		m_nWorkClassType = nType;
		m_authPropertyData = authPropertyData;
	}
	
	/**
	* Get a list of available workclasses
	* @return VWWorkClassProxy[]
	*/
	public static VWWorkClassProxy [] getAvailableWorkClasses (VWAuthPropertyData authPropertyData) {
		// Local data
		VWWorkClassProxy workClasses[] = null;

		try {
			// Populate the list from the workflow collection if it is open and there are workclasses in it, and
			// from the Process Engine server if it is connected.
			if (authPropertyData != null) {

				// Collect the workclasses
				Vector listOfNames = new Vector(); // List of VWWorkClassProxy objects.
				// Only the keys are used; values are null and serve as a name set for filtering
				// server entries.
				HashMap localWorkClassMap = new HashMap();

				// Get the list of workflow definitions in the workflow collection.
				if (authPropertyData.getWorkflowCollectionDefinition() != null) {
					// Retrieve the workflows from the current workflow collection definition.
					VWWorkflowDefinition wflDefs[] = authPropertyData.getWorkflowCollectionDefinition().getWorkflows();
					if (wflDefs != null) {
						// Each workflow is a workclass proxy with local workclass type.
						for (int nIndex = 0; nIndex < wflDefs.length; nIndex++) {
							listOfNames.addElement(new VWWorkClassProxy(wflDefs[nIndex].getName(), TYPE_WORKCLASS_LOCAL, authPropertyData));
							// The name is recorded so that a server workclass with the same name
							// is left out below.
							localWorkClassMap.put(wflDefs[nIndex].getName(), null); // Add name to map for comparison to server definitions.
						}
					}
				}
				
				// Get the list of workflow definitions from the Process Engine server. 
				if (authPropertyData.getVWSession() != null) {
					// Configuration workclasses are excluded from the server list.
					String[] workClassNames = authPropertyData.getVWSession().fetchWorkClassNames (false /*bFetchConfigurationWorkClasses*/);
					if (workClassNames != null) {
						// Each server workclass is a workclass proxy with the server workclass type.
						for (int nIndex = 0; nIndex < workClassNames.length; nIndex++) {
							// Names match exactly and case-sensitively, so a local "A" hides only
							// a server "A", not "a".
							if (!localWorkClassMap.containsKey(workClassNames[nIndex])) {
								// Do not allow a server workclass with the same name as a workclass in 
								// the workflow collection as an option.
								listOfNames.addElement(new VWWorkClassProxy(workClassNames[nIndex], TYPE_WORKCLASS_SERVER, authPropertyData));
							}
						}
					}
				}
				
				// With no local and no server entries the method returns null rather than an empty
				// array; callers must handle null, also returned when authPropertyData is null or
				// an exception occurs.
				if (listOfNames.size() > 0) {
					// Generate a list of VWWorkClassProxy objects to return as the available workclass choices
					workClasses = new VWWorkClassProxy[listOfNames.size()];
					listOfNames.copyInto(workClasses);
				}		
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
		return workClasses;
	}

	/**
	* Gets the workclass name.
	* @return String
	*/
	public String getName() {
		return m_workClassName;
	}
	
	/**
	* Gets the workclass type.
	* @return int
	*/
	public int getType() {
		return m_nWorkClassType;
	}
	
	/**
	* Get the workflow signature for the workclass.
	* @return VWWorkflowSignature
	*/
	public VWWorkflowSignature getWorkflowSignature() {
		
		// The signature is cached after the first success; a null result is not cached, so a later
		// call retries the fetch.
		if (m_workflowSignature != null) {
			// We have the signature already.
		}
		else if (m_authPropertyData != null) {
			// Retrieve the signature from the VW workclass definition or the workflow collection definition.
			switch (getType()) {
				case TYPE_WORKCLASS_LOCAL:
					// Retrieve workclass definition from the current workflow collection
					if (m_authPropertyData.getVWSession() != null &&
						m_workClassName != null) {
						// The session is checked but the collection definition is not; if it is
						// null, the resulting runtime exception is not a VWException and
						// propagates to the caller.
						try {
							// Get the workflow definition from the collection.
							VWWorkflowDefinition wflDef = m_authPropertyData.getWorkflowCollectionDefinition().getWorkflow(m_workClassName);
							if (wflDef != null) {
								// The copy obtained from the collection must be 
								// flattened into a workflow definition to obtain the signature.
								VWWorkflowDefinition flatWflDef = wflDef.getFlattenedCopy(m_authPropertyData.getVWSession());
								if (flatWflDef != null) {
									// The name is set on the flattened copy before reading the
									// signature, so the signature carries the collection
									// workflow's name.
									flatWflDef.setName(wflDef.getName());
									m_workflowSignature = flatWflDef.getWorkflowSignature();
								}
							}
						}
						catch (VWException ex) {
							VWDebug.logException(ex);
						}	
					}
					break;
				case TYPE_WORKCLASS_SERVER:
					// Retrieve workclass definition from the Process Engine server.
					if (m_authPropertyData.getVWSession() != null &&
						m_workClassName != null) {
						try {
							m_workflowSignature = m_authPropertyData.getVWSession().fetchWorkflowSignature(m_workClassName);
						}
						catch (VWException ex) {
							VWDebug.logException(ex);
						}	
					}
					break;
			}	
		}

		return m_workflowSignature;
	}

}
