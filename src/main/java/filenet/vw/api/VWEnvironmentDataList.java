package filenet.vw.api;

import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWEnvironmentDataQueryResults;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * All the user records of the server, read in buffers of maxBufferSize records and sorted by
 * user name.
 */
public class VWEnvironmentDataList implements Serializable
{
    private static final long serialVersionUID = 7565L;

    private static Logger logger = Logger.getLogger("filenet.vw.api");

    protected transient VWSession m_session;
    protected int m_maxBufferSize;
    protected boolean m_throwException;

    protected VWEnvironmentDataList(VWSession session, int maxBufferSize, boolean throwException)
    {
        m_session = session;
        m_maxBufferSize = maxBufferSize;
        m_throwException = throwException;
    }

    /**
     * Reads all records. A failing read is thrown when the list was built to throw, else
     * logged, and the records read so far are returned.
     */
    public Map getAllUserInfoRecords() throws VWException
    {
        // The TreeMap gives the sort by user name. A later record with the same name replaces the
        // earlier one, and a null name is stored under "".
        TreeMap result = new TreeMap();
        VWEnvironmentData start = null;
        try
        {
            while (true)
            {
                VWEnvironmentDataQueryResults res = m_session.cmdSession.fetchUserEnvironmentRecords(
                        m_maxBufferSize, start, m_throwException);
                VWEnvironmentData[] data = res == null ? null : res.environmentData;
                int n = data == null ? 0 : data.length;
                for (int i = 0; i < n; i++)
                {
                    if (data[i] != null)
                        result.put(data[i].getUserName() == null ? "" : data[i].getUserName(), data[i]);
                }
                // The empty-buffer check ends the loop even when the server never reports the
                // query as over.
                if (res == null || res.queryIsOver || n == 0)
                    break;
                // The last record of this buffer is where the next read starts.
                start = data[n - 1];
            }
        }
        catch (VWException e)
        {
            // When the list is not set to throw, the records read before the failure are returned.
            if (m_throwException)
                throw e;
            logger.throwing("VWEnvironmentDataList", "getAllUserInfoRecords", e);
        }
        return result;
    }
}
