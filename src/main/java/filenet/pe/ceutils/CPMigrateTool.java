/*
 * Reads router definitions from an optional comma-separated source file, a vwtaskman.xml document
 * and a Windows registry key, and turns each one into a ConnectionPoint. Unless development mode
 * is set, each point is also registered with the content engine through ConnectionPoints. The
 * constructor gathers settings from command-line arguments, prompting on the console for missing
 * credentials and server name, and works out the registry key, the CE host and the output path; it
 * exits through printUsage when a required value or path is unusable. main then calls
 * summarizeInputParams and process. process runs the three imports in order, optionally adds the
 * points listed by the CE, and writes the shared connectionPoints table to P8PECP.properties.
 */
package filenet.pe.ceutils;

import filenet.vw.base.PathUtils;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.ntutil.RegKey;
import filenet.vw.server.Configuration;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.URI;
import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * This tool is used to migrate the eProcess Routers
 * from the Windows registry, vwtaskman.xml or a source file to the P8 4.0 Connection Points.
 *
 * A connection point is created for each router with its router name and
 * isolated region number, and the results are written to an output file.
 */
public class CPMigrateTool
{
	private static final String PECP_FILE_NAME = "P8PECP.properties";
	private static final String HELP_MSG =
	"\n\nThis tool is used to migrate the eProcess routers \n" +
	"(from the Windows registry, vwtaskman.xml or a source file) to the P8 4.0 connection points.\n" +
	"The Isolated Regions, connection points will be created with the existing \n" +
	"information such as routername, and isolated region number.  An output file will \n" +
	"be created to contain the information.\n" +
	"\n" +
	"Usage:\n" +
	"\tfilenet.pe.ceutils.CPMigrateTool \n" +
	"\t\t/username <username> \n" +
	"\t\t/pw <password> \n" +
	"\t\t/peServer <P8 4.0 PE name> \n" +
	"\t\tIf the parameters are not specified, they will be prompted..\n\n" +
	"\t\tOptional parameters:\n" +
	"\t\t[/source < file containing routernames, region#, and optional regionPw>]\n" +
	"\t\t[/pePort <pePort>] \n" +
	"\t\t[/regPw <region password>]\n" +
	"\t\t[/ceURI <ceServerUri>]\n" +
	"\t\t[/outDir <path to store the "+PECP_FILE_NAME+">]\n" +
	"\t\t[/vwtaskman.xml <fully qualified path for vwtaskman.xml>]\n" +
	"\t\t[/full <retrieve all the connection points defined in the CEServer>]\n" +
	"\t\t[/listOnly <ONLY retrieve all the connection points defined in the CEServer, no migration..., when this is set, fullMode is enabled automatically>]\n" +
	"\t\t[/inDevelopment -- if set, no connection points will be created in the CE Server.\n" +
	"\t\t\tAlso, development mode uses a different key for testing purpose..\n" +
	"\t\t[/regkey <regkey for importing - HKCU for HKEY_CURRENT_USER, HKLM for HKey Local Machine>\n" +
	"\n" +
	"\tor /inputfile <fileName with the properties for the params>\n\n" +
	"\tDefault values: \n" +
	"\tpePort = 32776\n" +
	"\tregPw = region number,e.g. for region 1, regPw is 1\n" +
	"\tceURI -- search in path for WcmApiConfig.properties, RemoteServerUrl\n" +
	"\tvwtaskman.xml -- looks for the file in the classpath.. If not there,then no import from vwtaskman.xml\n"+
	"\toutDir -- same as vwtaskman.xml param if specified or valid.  Otherwise, \n" +
	"\t\tsame location with WcmApiConfig.properties, or java.home location ..\n"+
	"\tregKey -- HKLM\\System\\CurrentControlSet\\Services\\VWServices\\Parameters\\Routers\n" +
	"\t\tIf inDevelopment is set, then HKCU\\Software\\FileNet\\DevUser\\Services\\VWServices\\Parameters\\Routers\n"+
	"\n" +
	"Example:\n\t java -cp pw.jar;Jace.jar;wasp.jar -Djava.security.auth.login.config=C:\\p8\\3PT\\FileNET\\CE_API\\config\\jaas.conf.WSI -Dwasp.location=C:\\p8\\3PT\\FileNET\\CE_API\\wsi filenet.pe.ceutils.CPMigrateTool /inputfile=CPMigrateTool.properties";

	/**
	 * Prints the optional error banner and the help text, then ends the JVM with status 1, so code
	 * in the constructor never continues past an invalid argument.
	 */
	protected static void printUsage(String errorMessage)
	{
		if( errorMessage != null )
		{
			msg("\n---------------- "+errorMessage+" --------------");
		}
		msg(HELP_MSG);
		System.exit(1);
	}
	/**
	 * Reads one console line and drops tabs and carriage returns, so typing "abc" on Windows
	 * returns "abc" rather than "abc\r"; immediate end of input returns an empty string.
	 */
	private static String prompt(String promptName) throws Exception
	{
		String res = null;
		System.out.print(promptName+": ");

		char c='\0';
		StringBuffer buf= new StringBuffer();
		// Reading stops at a newline or at end of input.
		int r;
		// read returns -1 at end of input, which also ends the loop, so a closed stdin cannot spin
		// forever.
		while( (r=System.in.read())!= '\n' && r!=-1 )
		{
			c=(char)r;
			if( c!='\t' && c!='\r' && c!= '\n')
				buf.append(c);
		}
		return buf.toString();
	}

	private static void msg(String m)
	{
		System.out.println(m);
	}

	private String username, pw, peServer, regionPw,ceURI, ceServer,vwtaskman_xml, outDir, source, regKey, p8PECPFileName;
	/**
	 * regKey_HK_Index is the hive passed to RegKey: 1 for the local-machine hive and 2 for the
	 * current-user hive, as set in getRegKey.
	 */
	int pePort,regKey_HK_Index;
	boolean fullMode,inDevelopment, listOnly;

	/**
	 * Accepts a regKey argument only if it starts with "HKLM\" or "HKCU\"; the five-character
	 * prefix is stripped and mapped to hive 1 or 2. Any other value, or none, falls back to a
	 * default path whose hive depends on inDevelopment. Example: "HKCU\Software\X" gives hive 2
	 * and key "Software\X".
	 */
	private void getRegKey( VWCommandLineArgs c )
	{
		inDevelopment = c.isPresent("inDevelopment");
		regKey = c.getParameter("regKey");
		if( regKey != null ) {
			if( regKey.startsWith("HKLM\\")){
				regKey_HK_Index = 1;
				regKey = regKey.substring(5);
			}
			else if( regKey.startsWith("HKCU\\")) {
				regKey_HK_Index = 2;
				regKey = regKey.substring(5);
			}
			else {
				regKey = null;
			}
		}
		// A bare "HKLM\" leaves an empty key after stripping, so it also takes the default here.
		if( regKey == null || regKey.trim().length() ==0 ) {
			if( inDevelopment ) {
				regKey_HK_Index = 2 ;
				regKey = "Software\\FileNet\\DevUser\\Services\\VWServices\\Parameters\\Routers";
			}
			else {
				regKey_HK_Index = 1;
				regKey = "System\\CurrentControlSet\\Services\\VWServices\\Parameters\\Routers";
			}
		}
	}
	
	/**
	 * getRegKey runs first so inDevelopment is known before anything else. Missing user name,
	 * password and server name are prompted for in that order; only an empty user name stops the
	 * program, while an empty password or server name is accepted.
	 */
	protected CPMigrateTool(VWCommandLineArgs c ) throws Exception
	{
		getRegKey(c);
		
		username = c.getParameter("username");
		if( username == null )
		{
			username = prompt("Username");
		}
		
		pw = c.getParameter("pw");
		if( pw == null )
		{
			pw = prompt("Password");
		}

		peServer = c.getParameter("peServer");
		if( peServer == null )
		{
			peServer = prompt("P8 PE Server name");
		}
		
		// Trimming comes after prompting so typed values and argument values are normalised alike.
		username = username.trim();
		pw = pw.trim();
		peServer = peServer.trim();
		
		
		if( username.length() == 0 )
			printUsage("No user name was given..");

		pePort = c.getIntParameter("pePort", 32776);
		regionPw = c.getParameter("regPw");

		ceURI = c.getParameter("ceURI");
		if( ceURI == null)
		{
			ceURI = Configuration.GetCEURI(null,null);
		}
		if( ceURI == null )
			printUsage("NO CEURI IS FOUND!!!");
		// Only the host part of the CE URI is kept; it becomes the CEURI field of every
		// ConnectionPoint built in addConnectionPoint.
		URI ceuri = new URI(ceURI);
		ceServer = ceuri.getHost();
		
		fullMode = c.isPresent("full");
		listOnly = c.isPresent("listOnly");
		// listOnly implies fullMode, so the CE listing is still written even though no import
		// runs.
		if( listOnly )
		{
			fullMode = true;
		}
		
		vwtaskman_xml = c.getParameter("vwtaskman.xml");
		if( vwtaskman_xml == null )
		{
			// If the resource lookup fails, vwtaskman_xml stays null and the output directory is
			// chosen by the fallback chain below.
			try {
				PathUtils pathUtils = new PathUtils();
				vwtaskman_xml = pathUtils.getResourceLocation("vwtaskman.xml");
			}
			catch( Exception ee )
			{
			}
		}
		else {
			File f = new File(vwtaskman_xml);
			if( f.exists() == false || f.canRead()==false ) {
				printUsage(vwtaskman_xml + " is not accessible.  Does not exist or cannot read it..");
			}
		}

		outDir = c.getParameter("outDir");
		if( outDir == null )
		{
			if( vwtaskman_xml != null ) {
				// In this case outDir is the directory that holds vwtaskman.xml.
				outDir = new File(vwtaskman_xml).getAbsoluteFile().getParent();
			}
			else
			{
				// Fallback order: the global configuration path, then the directory of
				// WcmApiConfig.properties found on the resource path, then java.home.
				outDir = Configuration.GetGlobalConfigurationPath(null,null);
				if( outDir == null )
				{
					try {
						PathUtils pu = new PathUtils();
						
						outDir = pu.getResourceLocation("WcmApiConfig.properties");
						File f = new File(outDir);
						outDir = f.getParent();	
					}
					catch( Exception e ) {}	
				}
				if( outDir == null )
				{	
					outDir = System.getProperty("java.home");
				}
			}
		}
		// outDir must be an existing, writable location; the output file is its canonical child
		// P8PECP.properties.
		if( outDir != null )
		{
			File f = new File(outDir);
			if( f.exists() == false || f.canWrite()==false ) {
				printUsage(outDir + " is not accessible.  Does not exist or cannot write to it.");
			}
			File pecpFile = new File( f, PECP_FILE_NAME );
			p8PECPFileName = pecpFile.getCanonicalPath();
		}
		
		// The source is only checked for readability here; migrateFromFile parses it later.
		source = c.getParameter("source");
		if( source != null )
		{
			File f = new File(source);
			if( f.exists() == false || f.canRead()==false ) {
				printUsage(source + " is not accessible.  Does not exist or can not read from it.");
			}
			
		}
	}
	/**
	 * Both passwords are masked; the import details are shown only when migration will actually
	 * run.
	 */
	protected void summarizeInputParams()
	{
		msg("----------- PARAMETER SUMMARY ------------");
		msg("Username = "+username);
		msg("Password = ********");
		msg("PEServer = "+peServer);
		msg("PEPort = "+pePort);
		msg("CE URI = "+ceURI);
		msg("CE Server = "+ceServer);
		if( listOnly )
		{
			msg("No migration will be done.");
		}
		else {
			msg("VWTaskman.xml = "+vwtaskman_xml);

			if( regionPw != null )
				msg("RegionPw = ********");	
			if(source != null )
			{
				msg("Source = "+source);
			}
			if( regKey != null ) {
				msg("Read from Registry Key = "+regKey);
			}
		}
		msg("Output = "+p8PECPFileName);
		if( fullMode )
		{
			msg( PECP_FILE_NAME+" will be updated with connection points from the CE.");
		}
		msg("---------------------------------------- ");
	}
	
	/**
	 * Shared table filled by every import and by listAllCPs, keyed by connection point name; when
	 * a name repeats, the last ConnectionPoint put replaces the earlier one.
	 */
	Hashtable connectionPoints = new Hashtable();

	/**
	 * Each line is "name,region[,regionPw]". A bad line is reported with its 1-based line number
	 * and skipped, so the remaining lines still load.
	 */
	private void migrateFromFile()
	{
		if( source == null )
			return;
		
		String m_method = "migrateFromFile ("+source+")";
		BufferedReader reader=null;
		try {
			reader = new BufferedReader(new FileReader( new File(source)));
			int i =0;
			String line;
			while( (line=reader.readLine())!=null)
			{
				i ++;
				try {
					String[] tokens = line.split(",");
					if( tokens.length< 2 )
					{
						throw new InvalidParameterException("Missing connection point name or region number.");
					}
					// Region password precedence: third column, then the regPw argument, then the
					// region text itself. Example: "R1,3" with no regPw gives password "3".
					String tempRegionPw = tokens.length > 2 ? tokens[2] : regionPw;
					if( tempRegionPw == null )
						tempRegionPw = tokens[1];
					
					// A non-numeric region throws NumberFormatException, which is caught per line
					// below; tokens are not trimmed, so "R1, 3" is rejected here.
					int regNum = Integer.parseInt(tokens[1]);
					addConnectionPoint( tokens[0], regNum,  tempRegionPw);
				}
				catch( Exception e )
				{
					msg("Line ["+i+"]: Exception: "+e.getLocalizedMessage()+", line="+line);
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		finally
		{
			if( reader != null )try{reader.close();}catch(Exception ee){}
		}
	}
	
	/**
	 * Walks the RouterAdminNode, RouterDefinition and Router elements and reads each router's Name
	 * and Region attributes; a missing parent node simply yields no routers. Because the try
	 * surrounds the whole loop, an error on one router skips the routers after it.
	 */
	private void migrateFromVWTASKMAN_XML()
	{
		String m_method="migrateFromVWTASKMAN_XML";
		FileInputStream f = null;
		try {
			f = new FileInputStream( vwtaskman_xml );
			VWXMLWrapper w = new VWXMLWrapper(f);
			Node routerAdminNode = VWXMLWrapper.getNodeNamed(w.getRootNode(), "RouterAdminNode");
			
			if( routerAdminNode != null ) {
				Node routerDefinition = VWXMLWrapper.getNodeNamed(routerAdminNode, "RouterDefinition");
				
				if( routerDefinition != null )
				{
					Node []routers = VWXMLWrapper.getNodesNamed(routerDefinition, "Router");
					int nRouters = routers == null ? 0: routers.length;
					
					for( int i=0; i < nRouters; i ++ ) {
						String routerName = VWXMLWrapper.getNodeAttribute(routers[i], "Name");
						String sRegionNum = VWXMLWrapper.getNodeAttribute(routers[i], "Region");
						int regNum = Integer.parseInt(sRegionNum);
						// As in the file import, the region attribute text is the default region
						// password when no regPw was given.
						String tempRegionPw = regionPw == null ? sRegionNum : regionPw;
						addConnectionPoint(routerName, regNum, tempRegionPw );
					}
				}
			}
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
		finally {
			if( f != null ) try{f.close();}catch(Exception e) {}
		}	
	}

	/**
	 * Opens the key chosen by getRegKey and treats each subkey as one router, reading its
	 * routerName string and IsolatedRegion integer. An exception from any subkey ends the loop for
	 * the subkeys after it.
	 */
	private void migrateFromRegistryKey( )
	{
		String m_method = "migrateFromRegistryKey";
		
		try {
			RegKey aRegKey = new RegKey(regKey_HK_Index, regKey, 2);
			RegKey[] subkeys = aRegKey.getSubKeys();
			int nSubkeys = subkeys == null ? 0 : subkeys.length;
			for( int i=0; i < nSubkeys; i ++ )
			{
				String routerName = subkeys[i].getStringValue("routerName");
				int regNum = subkeys[i].getIntValue("IsolatedRegion");
				String tempRegionPw = regionPw == null ? String.valueOf(regNum) : regionPw;
				
				addConnectionPoint( routerName, regNum, tempRegionPw );
			}
		}
		catch( Exception ee )
		{
			ee.printStackTrace();
		}
	}
	/**
	 * Builds the ConnectionPoint with the PE server as its DNS name and the CE host as its CEURI.
	 * It is sent to the CE only outside development mode but is recorded locally in both modes. If
	 * the CE call throws, the point is not recorded and the error is printed.
	 */
	private void addConnectionPoint( String name, int regNum, String regPw )
	{
		try {
			ConnectionPoint cp = new ConnectionPoint( name, peServer, pePort, regNum, ceServer );
			if( inDevelopment == false )
			{
				ConnectionPoints.AddOrUpdateConnectionPoint(cp, regPw, ceURI, username, pw, true, false, false  );
			}
			connectionPoints.put( name, cp );
			// The region password is logged only as "null" or a mask.
			msg( "addConnectionPoint  " + cp + " (" + (regPw == null ? "null" : "********") + ")");
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}
	/**
	 * Writes one line per entry as "name,port,dnsName,region", replacing any existing file; an
	 * empty table leaves the file untouched. Line order follows Hashtable enumeration, not
	 * insertion order.
	 */
	private void dumpToFile()
	{
		String m_method = "dumpToFile";
		PrintWriter f = null;
		try {
			if( connectionPoints.size() == 0 )
			{
				msg("Nothing to write to "+p8PECPFileName);
				return;
			}
			msg( m_method + " " + p8PECPFileName );
			f = new PrintWriter( new BufferedWriter( new FileWriter( p8PECPFileName )));
			Enumeration keysEnum = connectionPoints.keys();
			while( keysEnum.hasMoreElements())
			{
				String key = (String)keysEnum.nextElement();
				ConnectionPoint value = (ConnectionPoint)connectionPoints.get(key);
				f.println( value.Name+ "," + value.BrokerPort+ "," + value.DNSName + "," + value.IsolatedRegionNumber );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		finally {
			if( f != null)try{f.close();}catch(Exception e){}
		}
	}
	
	/**
	 * Fetches every connection point known to the CE and merges it into the table, replacing any
	 * same-named point imported earlier.
	 */
	private void listAllCPs()
	{
		String m_method = "listAllCPs";
		
		try {
			ConnectionPoint[] listCPs = 
				ConnectionPoints.GetConnectionPointsNoIdentityTokens(ceURI, username, pw);
			
			int nCPs = listCPs == null ? 0 : listCPs.length;
			for( int i=0; i < nCPs; i ++ )
			{
				msg(m_method+"["+i+"]="+listCPs[i]);
				connectionPoints.put( listCPs[i].Name, listCPs[i] );
			}
		}
		catch( Exception ee )
		{
			ee.printStackTrace();
		}
	}
	
	/**
	 * Import order is file, vwtaskman.xml, then registry, so on a duplicate name the registry
	 * entry wins, and in fullMode the CE listing overrides all of them. The file is written last
	 * so it reflects every source.
	 */
	protected void process()
	{
		if( listOnly == false ) {
			migrateFromFile();
			migrateFromVWTASKMAN_XML();
			migrateFromRegistryKey();
		}
		if( fullMode )
		{
			listAllCPs();
		}
		dumpToFile();
	}
	
	/**
	 * Any of h, H or ? prints help and exits before any prompt or configuration lookup.
	 */
	public static void main( String[] args )
	{
		try {
			VWCommandLineArgs c = new VWCommandLineArgs(args);
			if( c.isPresent("h") ||
				c.isPresent("H") ||
				c.isPresent("?"))
			{
				printUsage("HELP");
			}
			
			CPMigrateTool t = new CPMigrateTool(c);
			t.summarizeInputParams();
			t.process();
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
	}
}
