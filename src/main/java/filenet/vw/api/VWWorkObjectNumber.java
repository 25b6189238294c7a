package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;

public final class VWWorkObjectNumber implements Serializable
{
/**
 * Changing this value breaks deserialization of instances serialized with the current value.
 */
private static final long serialVersionUID = 470L;

	/**
	 * Returns the last mod date of this file.
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   09 Sep 2008 14:10:46  $";
	}

	/**
	 * Returns the last mod author of this file.
	 */
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   devuser  $";
	}

	/**
	 * Returns the latest version of this file.
	 */
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.3  $";
	}

	
	/** The work object number of interest */
	protected String workObjectNumber = null;
	
	/**
	 * Stores the number as given. Null is accepted, and toString then returns the fixed message
	 * instead of a number.
	 */
	public VWWorkObjectNumber( String theWorkObjectNumber )
	{
		workObjectNumber = theWorkObjectNumber;
	}
	
	public String getWorkObjectNumber()
	{
		return workObjectNumber;
	}
	
	public String toString()
	{
		// Only a null number takes the second branch; an empty string is returned as it is.
		if( workObjectNumber != null )
			return workObjectNumber;
		else
			return (new VWString("VW.api.VWWorkObjectNumberResultBad", "Inconsistent state, no work object number")).toString();
	}
}
