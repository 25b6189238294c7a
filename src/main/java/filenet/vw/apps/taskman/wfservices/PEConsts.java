/*
 * Numeric codes for the supported database types, with a display name for each.
 */
package filenet.vw.apps.taskman.wfservices;

public class PEConsts
{
	public static final int 	DATABASE_TYPE_ORACLE = 0;
	public static final int 	DATABASE_TYPE_DB2 = 4;
	public static final int 	DATABASE_TYPE_MSSQL = 5;
	
	// string form of above constants
	public static final String STR_DATABASE_TYPE_ORACLE = "Oracle";
	public static final String STR_DATABASE_TYPE_MSSQL = "MSSQL";
	public static final String STR_DATABASE_TYPE_DB2 = "DB2";
}
