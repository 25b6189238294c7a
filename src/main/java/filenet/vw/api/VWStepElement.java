package filenet.vw.api;

import filenet.vw.server.IPECommands;
import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

import java.io.Serializable;

/**
 * A step of a work object, as a step processor sees it: the parameters of the step, which can
 * be read, set, saved and dispatched. A launch step comes from VWSession.createWorkflow and is
 * dispatched as a new work object; other step elements come from a queue or roster query.
 */
public final class VWStepElement extends VWWorkElement implements Serializable, IVWtoXML
{
    private static final long serialVersionUID = 7558L;

    protected VWStepElement(VWField[] fieldValues, VWWorkObjectID work_object_Id, VWQuery source)
    {
        super(fieldValues, work_object_Id, source);
    }

    /**
     * A launch step has no work object id and no source query. The command session is taken
     * straight from the session, which must not be null.
     */
    protected VWStepElement(VWField[] fieldValues, VWSession session)
    {
        super(fieldValues, null, null);
        this.theCmdSession = session.cmdSession;
    }

    //==========================================================================
    // parameters
    //==========================================================================

    public boolean hasParameterName(String name) throws VWException
    {
        return hasFieldName(name);
    }

    public Object getParameterValue(String name) throws VWException
    {
        return getParameter(name).getValue();
    }

    /**
     * Sets a parameter; parameters with mode IN cannot be set.
     */
    public void setParameterValue(String name, Object value, boolean compareValue) throws VWException
    {
        setFieldValue(name, value, compareValue);
    }

    /**
     * The parameters whose type bits all lie in fieldTypeFlag and whose creator (1 user, 2
     * system) lies in fieldCreatorFlag, in field order.
     */
    public VWParameter[] getParameters(int fieldTypeFlag, int fieldCreatorFlag) throws VWException
    {
        String[] names = getAuthoredFieldNames();
        VWArrayHandler handler = new VWArrayHandler();
        VWParameter[] res = null;
        for (int i = 0; i < names.length; i++)
        {
            VWParameter p = getParameter(names[i]);
            int creator = p.isSystemParameter() ? 2 : 1;
            int fType = p.getFieldType();
            // A parameter passes only when all its type bits lie in fieldTypeFlag and its creator
            // bit lies in fieldCreatorFlag. A creator flag of 3 takes both kinds, and 1 takes user
            // parameters only.
            if ((fieldCreatorFlag & creator) == creator && (fieldTypeFlag & fType) == fType)
                res = (VWParameter[]) handler.addElementToArray(res, p);
        }
        res = (VWParameter[]) handler.getElements(res);
        // Never null; when nothing matches the result is an empty array.
        return res == null ? new VWParameter[0] : res;
    }

    //==========================================================================
    // lock, save, dispatch
    //==========================================================================

    public void doLock(boolean overrideLock) throws VWException
    {
        // A launch step has no source query and nothing to lock, so this does nothing.
        if (sourceQuery == null)
            return;
        lock(overrideLock, 5);
    }

    /**
     * Saves the altered parameters, unlocking the step when unlock is true.
     */
    public void doSave(boolean unlock) throws VWException
    {
        // The same call as in doDispatch, but with the caller's unlock choice and false as the
        // last argument.
        checkResult(unlockSave(new VWWorkElement[] {this}, 3, false, null, exceptionInstructionSheet,
                exceptionDescription, isExceptionMap, unlock, false));
    }

    /**
     * Saves and dispatches the step. A launch step is saved as a new work object.
     */
    public void doDispatch() throws VWException
    {
        // A launch step is saved as a new work object instead of going through unlockSave.
        if (sourceQuery == null)
        {
            IPECommands cmd = getSession();
            if (cmd == null)
                throw new VWException("vw.api.SENoSession", "The step element has no session.");
            Object[] res = cmd.saveNewStepElement(fields, getAuthoredWorkClassName(), getWorkSpaceId());
            // The work object number is kept only when the server's first result is a String;
            // getWorkObjectNumber then returns it.
            if (res != null && res.length > 0 && res[0] instanceof String)
                newWorkObjectNumber = (String) res[0];
            // After the save the altered flags are cleared, so the same changes are not seen as
            // unsaved.
            resetAlteredFieldsFlag();
            return;
        }
        checkResult(unlockSave(new VWWorkElement[] {this}, 3, false, null, exceptionInstructionSheet,
                exceptionDescription, isExceptionMap, true, true));
    }

    /**
     * Unlocks the step without saving.
     */
    public void doAbort() throws VWException
    {
        // A launch step holds no lock, so there is nothing to release.
        if (sourceQuery == null)
            return;
        unlock(false);
    }

    private static void checkResult(VWException[] res) throws VWException
    {
        // Only the first result is checked; a null first entry means success.
        if (res != null && res.length > 0 && res[0] != null)
            throw res[0];
    }

    /** Number the server gave the work object a dispatched launch step created. */
    protected String newWorkObjectNumber;

    public void setException(String anInstructionSheetName, String aDescription) throws VWException
    {
        super.setException(anInstructionSheetName, aDescription);
    }

    //==========================================================================
    // system fields
    //==========================================================================

    public String getWorkObjectNumber() throws VWException
    {
        // For a dispatched launch step, the number the server gave the new work object takes the
        // place of the element's own.
        return newWorkObjectNumber != null ? newWorkObjectNumber : super.getWorkObjectNumber();
    }

    public String getWorkflowNumber() throws VWException
    {
        return getWorkFlowNumber();
    }

    public String getWorkflowName() throws VWException
    {
        return super.getWorkflowName();
    }

    public String getWorkClassName() throws VWException
    {
        return super.getWorkClassName();
    }

    public String getOperationName() throws VWException
    {
        return super.getOperationName();
    }

    public String getSubject() throws VWException
    {
        return super.getSubject();
    }

    public void toXML(StringBuffer theBuffer) throws VWException
    {
        if (theBuffer == null)
            throw new VWException("vw.api.VWStepElementNullBuffer", "buffer parameter cannot be null.");
        theBuffer.append("<StepElement");
        String tmpS = getStepName();
        if (tmpS != null)
            theBuffer.append(" StepName=\"" + VWXMLHandler.toXMLString(tmpS) + "\"");
        theBuffer.append(">\n");
        // 0xFFFF takes every type whose bits lie in the low 16, and 3 takes user and system
        // parameters.
        VWParameter[] params = getParameters(0xFFFF, 3);
        theBuffer.append("<Parameters>\n");
        for (int i = 0; i < params.length; i++)
            params[i].toXML(theBuffer);
        theBuffer.append("</Parameters>\n");
        theBuffer.append("</StepElement>\n");
    }
}
