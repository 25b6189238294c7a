package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Iterator;
import java.util.Map;

import javax.wsdl.Fault;
import javax.wsdl.Input;
import javax.wsdl.Operation;
import javax.wsdl.Output;

/**
 * Wraps a WSDL port type operation: its name and its input, output and fault
 * messages.
 */
public class WSOperation
{
	protected static Logger logger = Logger.getLogger("filenet.ws.api");

	private WSDefinition m_definition = null;

	private WSPortType m_portType = null;

	private Operation m_operation = null;

	/**
	 * Constructor for WSOperation.
	 * @param definition the definition holding the operation
	 * @param portType the port type of the operation
	 * @param operation the operation
	 */
	public WSOperation(WSDefinition definition, WSPortType portType, Operation operation)
	{
		m_definition = definition;
		m_portType = portType;
		m_operation = operation;
	}

	/**
	 * After this, getName and the message getters return null.
	 */
	public void releaseReferences()
	{
		m_definition = null;
		m_portType = null;
		m_operation = null;
	}

	public Operation getOperation()
	{
		return m_operation;
	}

	public WSPortType getPortType()
	{
		return m_portType;
	}

	public String getName()
	{
		return m_operation == null ? null : m_operation.getName();
	}

	public String getDisplayName()
	{
		return getName();
	}

	/**
	 * Returns the name of the operation's input, or null.
	 * @return String
	 */
	public String getInputName()
	{
		Input in = m_operation == null ? null : m_operation.getInput();
		return in == null ? null : in.getName();
	}

	public String getOutputName()
	{
		Output out = m_operation == null ? null : m_operation.getOutput();
		return out == null ? null : out.getName();
	}

	/**
	 * Returns the input message, or null for an operation without input.
	 * @return WSMessage
	 */
	public WSMessage getInMessage()
	{
		Input in = m_operation == null ? null : m_operation.getInput();
		if (in == null || in.getMessage() == null)
			return null;
		// The message is looked up in the definition by its QName rather than wrapped here.
		return m_definition.getMessage(in.getMessage().getQName());
	}

	/**
	 * Returns the output message, or null for a one-way operation.
	 * @return WSMessage
	 */
	public WSMessage getOutMessage()
	{
		Output out = m_operation == null ? null : m_operation.getOutput();
		if (out == null || out.getMessage() == null)
			return null;
		return m_definition.getMessage(out.getMessage().getQName());
	}

	/**
	 * Returns the messages of the operation's faults, or null when it declares none.
	 * @return WSMessage[]
	 */
	public WSMessage[] getFaults()
	{
		Map faults = m_operation == null ? null : m_operation.getFaults();
		if (faults == null || faults.isEmpty())
			return null;
		// Order follows the map's iteration; for an unchanged map this is the same order as
		// getFaultNames.
		WSMessage[] msgs = new WSMessage[faults.size()];
		int i = 0;
		for (Iterator it = faults.values().iterator(); it.hasNext(); )
		{
			Fault f = (Fault) it.next();
			// A fault without a message leaves a null entry, so the array stays the same length as
			// the fault names.
			msgs[i++] = f.getMessage() == null ? null : m_definition.getMessage(f.getMessage().getQName());
		}
		return msgs;
	}

	/**
	 * Returns the names of the operation's faults, or null when it declares none.
	 * @return String[]
	 */
	public String[] getFaultNames()
	{
		Map faults = m_operation == null ? null : m_operation.getFaults();
		if (faults == null || faults.isEmpty())
			return null;
		return (String[]) faults.keySet().toArray(new String[faults.size()]);
	}

	public String toString()
	{
		return getName();
	}
}
