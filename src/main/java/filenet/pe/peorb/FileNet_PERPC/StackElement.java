/*
 * Public-field record that names a map and a step, each by name and id, together with an error
 * number and message; StackElementHelper streams the fields in declaration order.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class StackElement implements org.omg.CORBA.portable.IDLEntity
{
	public String MapName = null;
	public int MapId = 0;
	public String StepName = null;
	public int StepId = 0;
	public int errorNum = 0;
	public String errorMsg = null;

	/**
	 * Leaves both ids and errorNum at 0 and the strings null; StackElementHelper.read fills in
	 * each field after calling this.
	 */
	public StackElement()
	{
	} // ctor

	public StackElement (String _MapName, int _MapId, String _StepName, int _StepId, int _errorNum, String _errorMsg)
	{
		MapName = _MapName;
		MapId = _MapId;
		StepName = _StepName;
		StepId = _StepId;
		errorNum = _errorNum;
		errorMsg = _errorMsg;
	} // ctor

} // class StackElement
