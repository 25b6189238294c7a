/*
 * Stand-in for the process analyzer's user-data-field metadata (the analyzer is another server,
 * not available here). Only the cube types a data field can be exposed in.
 */
package filenet.pa.sql;

/**
 * Metadata of user data fields.
 */
public class UDFMetaData
{
    /**
     * A cube a data field can be exposed in; the ordinal is its bit in a data field's cubes value.
     */
    public static enum CubeType
    {
        QueueLoad(1), WorkLoad(2), WorkItemProcessingTime(4), WorkItemInProgress(8), WorkflowInProgress(16);

        private final int m_ordinal;

        CubeType(int ordinal)
        {
            m_ordinal = ordinal;
        }

        public String getName()
        {
            return name();
        }

        public int getOrdinal()
        {
            return m_ordinal;
        }
    }
}
