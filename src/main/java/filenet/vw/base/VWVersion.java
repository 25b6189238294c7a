package filenet.vw.base;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowRuntimeId;
import filenet.vw.base.logging.Logger;

import java.util.Date;

/**
 * VWVersion is a text form of the region information held by a VWWorkflowRuntimeId:
 * service name, isolated region, work space id, work class id and region timestamp,
 * plus a connection point for version 3.
 * <p>
 * A VWVersion can be built from a VWWorkflowRuntimeId or parsed back from its
 * string form.
 */

public class VWVersion
{
	   protected static Logger logger = Logger.getLogger("filenet.vw.base");
	   protected static final String m_className = "VWVersion";

	private static final String MARKER = "~~";
	// format (fields separated by DELIM)
	// version part
	// ConnectionPoint if version==3
	// servicename
	// isolated region
	// workspace id
	// workclass id
	// timestamp in seconds
	// Marker +version+[cp]+servicename+isolatedregion+wsId+wcId+time
	private static final String DELIM = "\t";
	private static final int VW_VALID_VERSIONS = 3;
	
	private String connectionPoint = null;

	private String m_stringVersion = null;
	private String version = null;
	private int    versionNum = -1;
	private String serviceName = null;
	private int isolatedRegion = -1;
	private int workSpaceId = -1;
	private int workClassId = -1;
	private Date  timeStamp;

	public static String _get_FILE_DATE() { return "$Date:   25 Apr 2007 11:04:10  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   devone  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.9  $"; }

	private String m_workClassName = null;

	public String getWorkClassName() {
		return m_workClassName;
	}

	public void setWorkClassName(String s) {
		m_workClassName = s;
	}

	/**
	 * Returns the version string as you'd expect - as in "2"
	 * @return a string with the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Returns the version string as you'd expect - as in 2
	 * @return an integer version of the version string
	 */
	public int getVersionNum() {
		return versionNum;
	}

	/**
	 * Returns the name of the service
	 * @return a string contining the name of the service represented by this VWVersion
	 */
	public String getServiceName() {
		return serviceName;
	}
	
	/**
	 * Returns the isolated region ID for this service
	 * @return a value for the isolated region referred to
	 */
	public int getIsolatedRegion() {
		return isolatedRegion;
	}
	
	/**
	 * Returns the work space ID
	 * @return the work space ID, or -1 if not set
	 */
	public int getWorkSpaceId() {
		return workSpaceId;
	}
	
	/**
	 * Returns the ID for this WC (probably not all that useful)
	 * @return the work class ID
	 */
	public int getWorkClassId() {
		return workClassId;
	}
	
	/**
	 * Returns the region timestamp.
	 * @return the converted timestamp
	 */
	public Date getTimeStamp() {
		return timeStamp;
	}
	
	public String getConnectionPoint() {
		return connectionPoint;
	}

	public void resetWorkspaceId() {
		workSpaceId = -1;
	}
	
	/*
	 * This function will convert any string that you throw at it into
	 * an object of type VWVersion - and the ctor must always use this
	 * as the sole means of creating the object members.
	 */
	private void parse(String versionString) throws VWException {
		if ((versionString==null) || !versionString.startsWith(MARKER)) {
			throw new VWException("filenet.vw.base.VWVersion.invalidVersion", "Invalid VW Version. {0}", versionString);
		}
		// The marker is dropped before splitting, so res[0] is the version field and every later
		// index counts from there.
		versionString = versionString.substring(MARKER.length());
		// now split this into its parts (starting at version)
		String res[] = StringUtils.split(versionString,DELIM);
		if (res==null) {
			throw new VWException("filenet.vw.base.VWVersion.invalidVersion", "Invalid VW Version. {0}", versionString);
		}
		version = res[0];
		try {
			versionNum = Integer.parseInt(version);
		} catch (Exception ex) {
			throw new VWException("filenet.vw.base.VWVersion.invalidVersion", "Invalid VW Version. {0}", versionString);
		}
		// validate
		if ((versionNum<1) || (versionNum>VWVersion.VW_VALID_VERSIONS)) {
			throw new VWException("filenet.vw.base.VWVersion.invalidVersion", "Invalid VW Version. {0}", versionString);
		}
		// Version 3 carries a connection point as an extra field right after the version, which
		// shifts every later field one place to the right.
		int index = 1;
		if (versionNum==3) {
			// grab connection point
			connectionPoint = res[index++];
		}
		// A string with too few fields fails here with an array index error that is not caught,
		// since only the numeric fields below are inside the try block.
		serviceName    = res[index++];
		try {
			isolatedRegion = Integer.parseInt(res[index++]);
			workSpaceId    = Integer.parseInt(res[index++]);
			workClassId    = Integer.parseInt(res[index++]);
			// convert time back from string in seconds to ms
		    long t = Long.parseLong(res[index++]);
		    // convert to MS
		    t = t * 1000;
			timeStamp      = new Date(t);
			if (logger.isFinest()) 
				logger.finest(m_className, "parse", "time as Date String = " + timeStamp.toString());
		} catch (Exception e) {
			throw new VWException("filenet.vw.base.VWVersion.invalidVersion", "Invalid VW Version. {0}", versionString);
		}
	}

	public VWVersion(VWWorkflowRuntimeId runtimeId) {
		if (runtimeId != null) {
			String m_method = "ctor:runtimeId:"+runtimeId.toString();
			// version will be 1
			versionNum     = 1;
			version        = Integer.toString(versionNum);
			// grab the servicename from the runtimeid
			serviceName    = runtimeId.getServiceName();
			isolatedRegion = runtimeId.getIsolatedRegion();
			workSpaceId    = runtimeId.getWorkSpaceId();
			workClassId    = runtimeId.getWorkClassId();
			
			timeStamp      = runtimeId.getRegionTimeStamp();
			if (logger.isFinest()) 
				logger.finest(m_className, m_method, "time as Date String = " + timeStamp.toString());
			long t = timeStamp.getTime();
			if (logger.isFinest()) 
				logger.finest(m_className, m_method, "time as long = " + Long.toString(t));
		} else {
			if (logger.isFinest()) 
				logger.finest(m_className, "ctor:runtimeId", "NULL???");
		}
	}
	
	public VWVersion(String versionString) throws VWException {
		parse(versionString);
		// The original text is kept so toString gives back exactly what was parsed, including any
		// precision below one second.
		m_stringVersion = versionString;
	}

	public String toStringEx() {
		// This throws NullPointerException when timeStamp was never set, as after construction
		// from a null runtime id.
		return 
		"version="+version+
		",service="+serviceName+
		",ir="+Integer.toString(isolatedRegion)+
		",wsId="+Integer.toString(workSpaceId)+
		",wcId="+Integer.toString(workClassId)+
		",ts="+timeStamp.toString()+
		", cp="+connectionPoint;
	}
	
	public String toString() {
		if (m_stringVersion!=null)
		  return m_stringVersion;
		// This is the layout parse reads back. The time is written in whole seconds, so
		// milliseconds are lost. For example, 1073458026056 ms is written as 1073458026.
		return MARKER+
		version+
		((versionNum==3)?(DELIM+connectionPoint):"")+
		DELIM+
		serviceName+
		DELIM+
		Integer.toString(isolatedRegion)+
		DELIM+
		Integer.toString(workSpaceId)+
		DELIM+
		Integer.toString(workClassId)+
		DELIM+
		Long.toString(timeStamp.getTime()/1000); // time as seconds
	}

	public static void main( String[] args )
	{
		// test some strings and create VWVersion objects from them
		// then print out
		String tests[] = new String[] {
			"~~1\tservice\t1\t100\t2000\t1073458026056",
			"~~1\tCPINVALID\tservice\t1\t200\t3000\t1073458026057",
			"~~3\tCP\tservice\t1\t200\t4000\t1073458026058",
			"~~3\tINVALIDVWService0:pehost.example:FileNet\t1\t181\t6\t1073458026000"
		};
		for (int i=0;i<tests.length;i++) {
			try {
				String testString = tests[i];
				System.out.println("-----------------\n" + testString);
				VWVersion v = new VWVersion(testString);
				System.out.println("Gotback:" + v.toString());
				System.out.println("Parts = " + v.toStringEx());
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.exit(0);
	}
}
