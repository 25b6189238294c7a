package filenet.vw.server;

import filenet.vw.api.VWException;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * VW System-wide Info class.
 * 
 */
public final class VWSystemWideInfo implements Serializable
{
	private static final long serialVersionUID = 465L;

	/**
     * Generates Date of last update for this file
     * @return String containing date of the last update of the file
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   16 Jan 2005 17:28:10  $";
    }
    /**
     * Generates author of last update for this file
     * @return String containing author of the last update of the file
     */
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   kwhite  $";
    }
    /**
     * Generates last Revision for this file
     * @return String containing revision number of the file
     */
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.1  $";
    }

    /**
     * Interval to use for statistics consolidation.
     */
    protected int statisticsConsolidationInterval = 0;
    
    /**
     * System wide flags setting.
     */
    protected int systemWideFlags = 0;

    /**
     * System-wide session time out.
     */
    protected int sessionTimeOut = 20;

    
    /**
     * A Hashtable of attribute name/value pairs.
     */
    protected Hashtable attributes = null;
           
    /**
     * VWSystemWideInfo constructor.
     */
    public VWSystemWideInfo() throws VWException
    {
    }

    /**
     * VWSystemWideInfo constructor.
     */
    protected VWSystemWideInfo(int theInterval, int theFlags, int theTimeOut,
        Hashtable theAttr)
    {
        statisticsConsolidationInterval = theInterval;
        systemWideFlags = theFlags;
        sessionTimeOut = theTimeOut;
        attributes = theAttr;
    }

    public int getStatisticsConsolidationInterval()
    {
        return statisticsConsolidationInterval;
    }
    
    public void setStatisticsConsolidationInterval(int theInterval)
    {
        statisticsConsolidationInterval = theInterval;
    }

    public void setSystemWideFlags(int theFlags)
    {
        systemWideFlags = theFlags;
    }

    public int getSystemWideFlags()
    {
        return systemWideFlags;
    }

    public int getSessionTimeOut()
    {
        return sessionTimeOut;
    }

    public void setSessionTimeOut(int theSessionTimeOut)
    {
        this.sessionTimeOut = theSessionTimeOut;
    }

    public Hashtable getAttributes() 
    {
        return attributes;
    }

    public void setAttributes(Hashtable theAttributes) 
    {
        attributes = theAttributes;
    }

    /**
     * Returns null when no attributes are set; keys come in the Hashtable's unspecified order and
     * must be Strings.
     */
    public String[] getAttributeNames() throws VWException
    {
        String[] result = null;

        if (attributes != null)
        {
            Enumeration theKeys = attributes.keys();
            String aKey = null;
            Object aValue = null;

            result = new String[attributes.size()];

            // hasMoreElements guards against the table shrinking during the loop; missing slots
            // remain null.
            for (int i = 0; i < attributes.size(); i++ )
            {
                if (theKeys.hasMoreElements())
                {
                    aKey = (String)theKeys.nextElement();
                    result[i] = aKey;
                }
            }
        }
        return result;
    }    
    
    @Override
    public String toString()
    {
        String result;
        
        
        // The format is interval:flags:timeout, for example defaults give "0:0:20"; the attributes
        // are not included.
        result = new Integer (statisticsConsolidationInterval).toString() + ":";
        result = result + new Integer (systemWideFlags).toString() + ":"; 
        result = result + new Integer (sessionTimeOut).toString(); 
        
        return result;
    }
}
