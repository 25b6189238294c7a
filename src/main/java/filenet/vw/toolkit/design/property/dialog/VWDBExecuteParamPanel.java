package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.toolkit.design.property.resources.VWResource;

/**
 * General panel of the database execute instruction: database, stored procedure and its parameters.
 */
public class VWDBExecuteParamPanel extends VWInstructionParamPanel
{
	/**
	 * Parameters 0 and 1 are the alias and the procedure name. Each later parameter gets its own
	 * row.
	 */
	protected String[] getFixedLabels()
	{
		return new String[] { VWResource.s_databaseConnectionAlias, VWResource.s_procedureName };
	}

	protected int getRepeatWidth()
	{
		return 1;
	}

	protected String[] getRepeatTitles()
	{
		return new String[] { VWResource.s_parameter };
	}
}
