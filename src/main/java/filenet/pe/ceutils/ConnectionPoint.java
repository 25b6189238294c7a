/*
 * Holds one router's connection settings as public fields: name, broker host and port, isolated
 * region, CE URI and identity token. The full constructor trims the string values. toString and
 * getCorbaServerURI build their text once and cache it, so field changes made after the first call
 * are not reflected.
 */
package filenet.pe.ceutils;

import java.io.Serializable;

public class ConnectionPoint implements Serializable {
	private static final long serialVersionUID = 464;

	public String Name = null;
	public String DNSName = null; // BrokerName
	/**
	 * -1 marks the port and region as unset when the no-argument constructor is used.
	 */
	public int BrokerPort = -1;
	public int IsolatedRegionNumber = -1;
	public String CEURI = null;
	public byte[] IdentityToken = null;
	
	public ConnectionPoint()
	{
	}
/**
 * Trim the leading and trailing space characters.
 * @param s
 * @return String
 */
private static String trimSpaces( String s )
{
	return s == null ? null : s.trim();
}
	public ConnectionPoint(String name, String dnsName, int brokerPort, int isolatedRegionNumber, String CEURI )
	{
		Name = trimSpaces(name);
		DNSName = trimSpaces(dnsName);
		BrokerPort = brokerPort;
		IsolatedRegionNumber = isolatedRegionNumber;
		this.CEURI = trimSpaces(CEURI);
	}
	private String m_desc = null;
	private String m_corbaURI = null;

	// Builds and caches the corba://host:port/region URI for this connection point
	public String getCorbaServerURI( )
	{
		if( m_corbaURI == null )
		{
			StringBuffer buf = new StringBuffer();
			buf.append("corba://").append(DNSName).append(":").append(BrokerPort).append("/").append(IsolatedRegionNumber);
			m_corbaURI = buf.toString();
		}
		return m_corbaURI;
	}
	
	public String toString()
	{
		// Example: CEURI "ce1", name "R1", DNSName "pe1", port 32776, region 2 gives "[ce1]R1,
		// pe1:32776(2)"; the bracketed part is omitted when CEURI is null.
		if( m_desc == null )
		{
			StringBuffer buf = new StringBuffer();
			if( CEURI != null )
			{
				buf.append("["+CEURI+"]");
			}
			buf.append(Name).append(", ").append(DNSName).append(":").append(BrokerPort).append("(").append(IsolatedRegionNumber).append(")");
			m_desc = buf.toString();
		}
		return m_desc;
	}
	
	/**
	 * Names are compared ignoring case, DNS names with case, and port and CEURI are not compared.
	 * The parameter type is ConnectionPoint, so this method is chosen only for calls whose
	 * argument is statically typed as ConnectionPoint.
	 */
	public boolean equals( ConnectionPoint obj )
	{
		if( obj == null )
			return false;
		if( this == obj )
			return true;
		
		return Name.equalsIgnoreCase(obj.Name) &&
			IsolatedRegionNumber==obj.IsolatedRegionNumber &&
			DNSName.equals(obj.DNSName);
	}
	public static String _get_FILE_DATE() {
		return "$Date:   21 Mar 2008 15:44:36  $";
	}
	public static String _get_FILE_AUTHOR() {
		return "$Author:   devuser  $";
	}
	public static String _get_FILE_REVISION() {
		return "$Revision:   1.3  $"; 
	}

}
