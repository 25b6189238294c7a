/*
 * Stand-in for the process analyzer's database kinds (the analyzer is another server, not
 * available here). The process engine database types the property panel offers.
 */
package filenet.pa.sql;

/**
 * A kind of database, named as it is stored in the analyzer's properties.
 */
public class DatabaseType
{
    public static final DatabaseType SQLSERVER = new DatabaseType("mssql");
    public static final DatabaseType ORACLE = new DatabaseType("oracle");
    public static final DatabaseType DB2 = new DatabaseType("db2");

    private final String m_name;

    private DatabaseType(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }
}
