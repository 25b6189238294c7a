/*
 * Holds fixed build identification strings; main prints each of them to standard output, and
 * getJarVersion returns the jar version to instance callers.
 */
package filenet.vw.toolkit.utils;

import util.IVWBuildInfo;

public class VWBuildStamp implements IVWBuildInfo {

	public static final String buildVersion  = "4.5.0.0";
	public static final String buildDate     = "10/14/2008 19:45:53";
	/**
	 * Date pattern whose layout matches buildDate.
	 */
	public static final String buildDateMask = "MM/dd/yyyy HH:mm:ss";
	public static final String buildLine     = "pui450.084 ";
	public static final String jarVersion    = "4.5.0.800";

	public String getJarVersion () {
        return jarVersion;
	}
	
	public static void main (String[] args) {
		System.out.println ("Release: " + buildVersion);
		System.out.println ("Copyright \u00a9 2001-2008 Example Systems Inc.  All rights reserved");
		System.out.println ("Product: Process Engine");
		System.out.println ("Build version: " + buildVersion);
		System.out.println ("Build date: " + buildDate);
		System.out.println ("Build line: " + buildLine);
		System.out.println ("Jar Version: " + jarVersion);
		// Unlike the "Build line" output above, this line appends a fixed literal suffix rather
		// than buildLine.
		System.out.println ("Release " + buildVersion + ", pui450.xxx");
	}
}
