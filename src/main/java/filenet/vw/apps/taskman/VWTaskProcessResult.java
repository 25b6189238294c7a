package filenet.vw.apps.taskman;

import java.io.Serializable;

/**
 * Outcome of a process run by the task manager: exit value, standard output and error text, and
 * for a launched server the object it registered.
 */
public class VWTaskProcessResult implements Serializable
{
    private int m_exitValue = 0;
    private String m_output = null;
    private String m_error = null;
    private Object m_lookupObject = null;

    /**
     * Leaves the registered object null, for a process that is not a server.
     */
    public VWTaskProcessResult(int exitValue, String output, String error)
    {
        m_exitValue = exitValue;
        m_output = output;
        m_error = error;
    }

    public VWTaskProcessResult(int exitValue, String output, String error, Object lookupObject)
    {
        this(exitValue, output, error);
        m_lookupObject = lookupObject;
    }

    public int exitValue()
    {
        return m_exitValue;
    }

    public String getOutput()
    {
        return m_output;
    }

    public String getError()
    {
        return m_error;
    }

    public Object getResult()
    {
        return m_lookupObject;
    }
}
