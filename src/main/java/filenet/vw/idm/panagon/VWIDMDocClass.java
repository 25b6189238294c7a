package filenet.vw.idm.panagon;

import filenet.vw.api.VWException;
import filenet.vw.idm.panagon.api.BasicIDMDocClass;
import filenet.vw.idm.toolkit.IVWIDMDocClass;
import filenet.vw.idm.toolkit.IVWIDMLink;
import filenet.vw.idm.toolkit.IVWIDMPropertyDescription;

import java.io.Serializable;

/**
 * Wraps a BasicIDMDocClass with its owning library. It loads property descriptions lazily and
 * counts them once.
 */
public final class VWIDMDocClass implements IVWIDMDocClass, Serializable
{
	private IDMLibrary m_lib = null;
	private BasicIDMDocClass m_data = null;
	private IVWIDMPropertyDescription[] propDescs = null;
	/**
	 * -1 means not yet counted. It stays -1 while propDescs is null.
	 */
	private int nReadOnlyProps = -1;
	private int nEditableProps = -1;

	/**
	 * Creates an array of IVWIDMDocClass objects from an array of BasicIDMDocClass objects.
	 * 
	 * @param svrVal BasicIDMDocClass array.
	 * @param lib owning library.
	 * @return IVWIDMDocClass array, or null if the input is null or empty.
	 */
	public static IVWIDMDocClass[] fromBasicIDMDocClass(BasicIDMDocClass[] svrVal, IDMLibrary lib)
	{
		// Null and empty input both give null, never an empty array.
		if ((svrVal != null) && (svrVal.length > 0))
		{
			int len = svrVal.length;
			VWIDMDocClass[] res = new VWIDMDocClass[len];
			for (int i = 0; i < len; i++)
			{
				res[i] = new VWIDMDocClass(svrVal[i], lib);
			}
			return (res);
		}
		return (null);
	}

	/**
	 * Creates an IVWIDMDocClass object from a BasicIDMDocClass object.
	 * 
	 * @param svrItem BasicIDMDocClass object.
	 * @param lib owning library.
	 * @return IVWIDMDocClass object.
	 */
	public static IVWIDMDocClass fromBasicIDMDocClass(BasicIDMDocClass svrItem, IDMLibrary lib)
	{
		return (new VWIDMDocClass(svrItem, lib));
	}

	protected VWIDMDocClass(BasicIDMDocClass svrDocClass, IDMLibrary lib)
	{
		// A null source leaves every field null, so the getters return null.
		if (svrDocClass != null)
		{
			m_data = svrDocClass;
			m_lib = lib;
			propDescs = VWIDMPropertyDescription.fromBasicIDMPropertyDescription(svrDocClass.propDescs);
		}
	}

	public String getId()
	{
		if (m_data != null)
		{
			return (m_data.ID);
		}
		return (null);
	}

	public String getName()
	{
		if (m_data != null)
		{
			return (m_data.name);
		}
		return (null);
	}

	public IVWIDMPropertyDescription[] getPropertyDescriptions()
	{
		// Loaded from the library only when the server data carried none. Any failure, including a
		// null library or data, is swallowed, and the call is retried next time.
		if (propDescs == null)
		{
			try
			{
				propDescs = m_lib.getPropertyDescriptionsForClass(m_data.name);
			}
			catch (Exception ex )
			{
			}
		}
		return (propDescs);
	}

	public String toString()
	{
		if (m_data != null)
		{
			return (m_data.name);
		}
		return (null);
	}

	public int countReadOnlyProps()
	{
		// Counts read the propDescs field directly, not getPropertyDescriptions(), so they stay -1
		// until descriptions exist. Once set, they are never recomputed.
		if ((nReadOnlyProps == -1) && (propDescs != null))
		{
			nReadOnlyProps = 0;
			for (int j = 0; j < propDescs.length; j++)
			{
				if (propDescs[j].isReadOnly())
				{
					nReadOnlyProps++;
				}
			}
		}
		return (nReadOnlyProps);
	}

	public int countEditableProps()
	{
		if ((nEditableProps == -1) && (propDescs != null))
		{
			nEditableProps = 0;
			for (int j = 0; j < propDescs.length; j++)
			{
				// Editable means displayable and not read-only. Hidden writable properties are
				// excluded.
				if (propDescs[j].isDisplayable() && (!propDescs[j].isReadOnly()))
				{
					nEditableProps++;
				}
			}
		}
		return (nEditableProps);
	}

	/**
	 * Get Workflow Links associated with this Document Class
	 * @param eventType filter links by this event type
	 * @param isolatedRegion filter workflow links by this isolated region
	 * @return the links, null if there is no library
	 * @throws VWException
	 */
	public IVWIDMLink[] getWorkflowLinks(int eventType, int isolatedRegion) throws VWException
	{
		// The class is identified to the library by name, not by ID.
		if(m_lib != null)
			return(m_lib.getWorkflowLinks(m_data.name, null, null, eventType, isolatedRegion));
		return(null);
	}

	/**
	 * Create Workflow Link associated with this Document Class
	 * @param linkName	name of the link
	 * @param wfSubject	workflow subject to be used with this link
	 * @param wfDefID	workflow definition ID to be used with this link
	 * @param wfTitle	workflow title to be used with this link
	 * @param eventType	event type of this link
	 * @param expression	criteria expression of this link
	 * @return IVWIDMLink link created, null if there is no library
	 * @throws VWException
	 */
	public IVWIDMLink createWorkflowLink(String linkName, String wfSubject, 
			String wfDefID, String wfTitle, int eventType, String expression) throws VWException
	{
		if(m_lib != null)
			return(m_lib.createWorkflowLink(m_data.name, null, linkName, wfSubject, wfDefID, wfTitle, eventType, expression));
		return(null);
	}

	/**
	 * @see filenet.vw.idm.toolkit.IVWIDMDocClass#isWorkflowDefinition()
	 */
	public boolean isWorkflowDefinition()
	{
		// Decided only by a case-sensitive name prefix.
		return (getName().startsWith("Workflow Definition"));
	}

	/**
	 * @see filenet.vw.idm.toolkit.IVWIDMDocClass#isScenarioDefinition()
	 */
	public boolean isScenarioDefinition()
	{
		// scenario definition documents not currently supported
		return (false);
	}

	/**
	 * @see filenet.vw.idm.toolkit.IVWIDMDocClass#isSimulation()
	 */
	public boolean isSimulation()
	{
		// simulator documents not currently supported
		return (false);
	}
}
