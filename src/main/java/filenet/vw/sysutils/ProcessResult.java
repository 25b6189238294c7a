package filenet.vw.sysutils;

/**
 * What a finished child process left: its exit status and the text of its output and error
 * streams.
 */
public class ProcessResult
{
    private int     m_exitValue;
    private String  m_output;
    private String  m_error;

    /**
     * Set once here; there are no setters.
     */
    public ProcessResult(int exitValue, String output, String error)
    {
        m_exitValue = exitValue;
        m_output = output;
        m_error = error;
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
}
