package filenet.pe.ceutils;

import filenet.vw.api.VWException;

/**
 * Static helpers; the file-info getters return fixed revision-control keyword strings.
 */
public class CEUtils {

	/**
	 * is used to show the Date/Time when the file was checked in.
	 */
    public static String _get_FILE_DATE()    {  return "$Date:   07 Apr 2006 18:09:56  $";  }

	/**
	 * is used to show the Author who checked the file in.
	 */
    public static String _get_FILE_AUTHOR()  {  return "$Author:   jdoe  $";  }

    /**
	 * is used to show the Version number of this file.
	 */
    public static String _get_FILE_REVISION() {  return "$Revision:   1.1  $";  }

    private static String localServerCEURI = null;

    public static String getLocalServerCEURI()
        throws VWException
    {
        // Always throws, so every caller gets a VWException and localServerCEURI is never assigned
        // here.
        throw new VWException( "filenet.pe.ceutils.CEUtils.DontCallThisCode", "Unable to retrieve local server URL.  Don't call for now." );
    }

    public static void main(String args[]) {

    }

}
