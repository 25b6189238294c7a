package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWInstructionDefinition;

/**
 * An entry of a system step's function list: the function's name as listed, and the
 * instruction of the step that it stands for.
 */
public class VWFunction
{
	private String m_name = null;
	private VWInstructionDefinition m_instructionDef = null;

	public VWFunction(String name, VWInstructionDefinition instructionDef)
	{
		m_name = name;
		m_instructionDef = instructionDef;
	}

	public String getName()
	{
		return m_name;
	}

	public VWInstructionDefinition getInstructionDefinition()
	{
		return m_instructionDef;
	}

	/**
	 * Returning the name makes a list or combo box that holds these objects show the function
	 * name.
	 */
	public String toString()
	{
		return m_name;
	}
}
