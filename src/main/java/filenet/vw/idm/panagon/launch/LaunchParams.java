/*
 * Reads a vwlaunch XML file into launch settings and a list of Library entries, then hands out
 * connection points by isolated region and workflow version. findCP first scans the cached cpList.
 * On a miss it refreshes that list from ConnectionPoints using peName and pePw, then scans again.
 * A refresh marks every entry for purging, unmarks those still returned, then removes and logs off
 * the rest. release logs off the sessions of all entries still cached.
 */
package filenet.vw.idm.panagon.launch;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;
import filenet.vw.api.VWXMLErrorHandler;
import filenet.vw.base.XMLHelper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 *
 * This class parses the input XML parameters for the batch launch.
 */
final class LaunchParams {
	// protocol information
	public String pid = null; // process id
	public int debugLevel = 0;
	public String debugFile = null;
	public int idmPort = 32771;
	public String exitFile = null;
	public String interruptFile = null;
	public int docDelay = 2000;
	public String peName = "";
	public String pePw = "";

	private String stringFormat = null;
	public String toString()
		{
		// The text is built once and cached, so connection points or libraries added after the
		// first call do not show up in it.
		if ( stringFormat == null ) {
			StringBuffer buf = new StringBuffer();
			buf.append( "pid=" ).append( pid );
			buf.append( ", debugLevel=" ).append( debugLevel );
			buf.append( ", debugFile=" ).append( debugFile );
			buf.append( ", interruptFile=" ).append( interruptFile );
			buf.append( ", idmPort=" ).append( idmPort );
			buf.append( ", exitFile=" ).append( exitFile );
			buf.append( ", docDelay=" ).append( docDelay );
			buf.append( ", peName=" ).append( peName );
			Enumeration e = cpList.keys();
			while ( e.hasMoreElements() ) {
				ConnectionPoint cp = (ConnectionPoint)e.nextElement();
				buf.append( ",\nConnectionPoint=" ).append( cp ).append( "=" ).append( cpList.get(cp));
				}
			int size = libraryList.size();
			if ( size > 0 ) {
				for ( int i = 0; i < size; i++ )
					buf.append( ",\nlibrary=" ).append( (Library)libraryList.get(i));
				}
			stringFormat = buf.toString();
			}
		return stringFormat;
		}

	/**
	 * Returns the first entry in the region whose session accepts the version, and skips entries
	 * that throw. Hashtable order is not fixed, so with several matches which one wins is not
	 * fixed either.
	 */
	private CPInfo searchList( int region, String VW_Version ) throws Exception
		{
		Enumeration e = cpList.elements();
		while ( e.hasMoreElements() ) {
			CPInfo r = (CPInfo)e.nextElement();
			try {
				if ( r.region == region &&
					r.checkWorkflowIdentifier( VW_Version ))
					return r;
			} catch ( Exception ex ) {} // eat exception
			}
		return null;
		}

	private synchronized void updateConnectionPointList() throws Exception
		{
		Enumeration e = cpList.elements();
		while ( e.hasMoreElements() ) {
			CPInfo r = (CPInfo)e.nextElement();
			r.needToPurge = true;
			}

		ConnectionPoint[] cps = ConnectionPoints.GetConnectionPoints(null, peName, pePw);
		// A null result counts as zero points, so every cached entry stays flagged and is purged
		// below.
		int nCps = (cps == null) ? 0: cps.length;
		for ( int i = 0; i < nCps; i++ ) {
			if ( !cpList.containsKey( cps[i])) {
				// The connection point's Name serves as the session URL, and the launch
				// credentials are shared by every point.
				cpList.put( cps[i], new CPInfo(cps[i].Name, peName, pePw, cps[i].IsolatedRegionNumber));
			} else {
				CPInfo r = (CPInfo)cpList.get( cps[i]);
				if ( r != null ) r.needToPurge = false;
				}
			}
		Enumeration e1 = cpList.keys();
		while ( e1.hasMoreElements()) {
			Object key = e1.nextElement();
			CPInfo r = (CPInfo)cpList.get(key);
			// Still flagged means the lookup above did not return this point, so its session is
			// logged off as it is dropped.
			if ( r.needToPurge ) {
				cpList.remove(key);
				r.release();
				}
			}
		}
	public CPInfo findCP( int region, String VW_Version ) throws Exception
		{
		CPInfo r = searchList( region, VW_Version );
		if ( r != null ) return r;
		updateConnectionPointList();
		// Returns null if the refreshed list still has no match.
		return searchList( region, VW_Version );
		}

	public Library findLibrary( String id ) throws Exception
		{
		Enumeration e = libraryList.elements();
		while ( e.hasMoreElements() ) {
			Library r = (Library)e.nextElement();
			// Case-sensitive match. With duplicate ids the first parsed library wins.
			if ( r.id.equals( id ))
				return r;
			}
		return null;
		}

	public Vector getLibraryList()
		{
		// Returns the live list, not a copy, so callers' changes affect findLibrary.
		return libraryList;
		}

	public void release()
		{
		Enumeration e = cpList.elements();
		while ( e.hasMoreElements() ) {
			CPInfo r = (CPInfo)e.nextElement();
			r.release();
			}
		}

	public LaunchParams( String paramFile ) throws Exception
		{
		InputStream istream = null;
		try {
			istream = new FileInputStream( paramFile );
			Document doc = XMLHelper.parseDocumentViaDOM( new InputSource(istream), null, new VWXMLErrorHandler(), false );

			Element root = doc.getDocumentElement();
			root.normalize();

			if ( !root.getTagName().equals( "vwlaunch" ))
				throw new Exception( "Invalid File Format" );

			// DOM getAttribute returns an empty string for a missing attribute, so these fields
			// end up empty rather than null.
			pid = root.getAttribute( "pid" );
			debugFile = root.getAttribute( "debugFile" );
			exitFile = root.getAttribute( "exitFile" );
			interruptFile = root.getAttribute( "interruptFile" );

			// credentials used to look up the connection points
			peName = root.getAttribute( "peName" );
			pePw = root.getAttribute( "pePw" );

			// All three parses share one try block, so the first bad value skips the rest. For
			// example, debugLevel="x" with idmPort="5000" leaves idmPort at 32771 and docDelay at
			// 2000.
			try {
				String s = root.getAttribute( "debugLevel" );
				debugLevel = Integer.parseInt(s);
				s = root.getAttribute( "idmPort" );
				idmPort = Integer.parseInt(s);
				s = root.getAttribute( "docDelay" );
				docDelay = Integer.parseInt(s);
			} catch( Exception EE ) {} // eat exception

			NodeList childNodes = root.getChildNodes();
			// Whitespace text nodes count as children, so a root holding only whitespace passes
			// this check and ends with no libraries.
			if (childNodes == null || childNodes.getLength() == 0)
				throw new Exception( "Invalid File Format" );

			for ( int i = 0; i < childNodes.getLength(); i++ ) {
				Node aNode = childNodes.item(i);
				// Only direct library children are read. Other elements, text and comments are
				// ignored.
				if ( aNode.getNodeName().equals( "library" ))
					parseXMLLibrary( (Element)aNode );
				}
		} finally {
			// The stream is closed whether parsing succeeds or throws.
			if ( istream != null ) {
				try {
					istream.close();
				} catch ( Exception E ) {}
				}
			}
		}

	Hashtable cpList = new Hashtable();
	Vector libraryList = new Vector();

	private void parseXMLLibrary( Element anEle ) throws Exception
		{
		String name = anEle.getAttribute("name");
		String pw = anEle.getAttribute("pw");
		String id = anEle.getAttribute("id");
		String startFile = anEle.getAttribute("startFile");
		String doneFile = anEle.getAttribute("doneFile");

		// Missing attributes become empty strings, and no id uniqueness is enforced.
		libraryList.add( new Library( id, name, pw, startFile, doneFile ));
		}

	public boolean isValid()
		{
		// Valid only if the exit file is set and at least one library was parsed.
		return exitFile!= null && libraryList.size() > 0;
		}

	// for testing purpose
	public static void main( String[] args )
		{
		try {
			// With no argument nothing is parsed or printed.
			if ( args != null && args.length >= 1 ) {
				System.out.println( "parsing "+args[0] );
				LaunchParams params = new LaunchParams( args[0]);
				System.out.println( "Params = " +params.toString());
				}
		} catch ( Exception e ) {
			e.printStackTrace();
			}
		}
}
