/*
 * Lists workflow routers from three sources: the lines of the P8PECP.properties resource,
 * connection points fetched by reflection from ConnectionPoints, or names bound in an RMI
 * registry. main is a command-line tool to view, version-check or unbind registry entries. The
 * static initializer resolves the reflective methods once; if that fails they stay null and
 * getRoutersDirectlyFromCE throws. Registry lookups parse bound names with ROUTER_PREFIX, resolve
 * each through Naming.lookup, and drop duplicates and any router whose lookup fails.
 */
package filenet.vw.sysutils;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.vw.api.VWException;
import filenet.vw.base.IVWMemory;
import filenet.vw.base.PathUtils;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.IVWRouter;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.Hashtable;
import java.util.Vector;

public class Registry {

	protected static String m_className = "Registry";
	protected static Logger logger = Logger.getLogger("filenet.vw.sysutils");
	
	/**
	 * Returns each line of the properties file unchanged and in file order; an empty file gives an
	 * empty array, and any locate or read failure is wrapped in a VWException.
	 */
	public String[] getRouters(String hostName, int portNumber, boolean ping)
			throws VWException {
		PathUtils p = new PathUtils();
		BufferedReader in = null;
		try {
			String loc = p.getResourceLocation(PECP_FILE_NAME);
			Vector v = new Vector();
			in = new BufferedReader(new FileReader(loc));
			String s;
			while ((s = in.readLine()) != null) {
				v.add(s);
			}
			return (String[]) v.toArray(new String[0]);
		} catch (Exception e) {
			throw new VWException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}

	}
	
	/**
	 * A null value is how getRoutersDirectlyFromCE detects that the connection point classes were
	 * not loadable.
	 */
	private static Method ConnectionPoints_GetConnectionPoints_method = null;
	private static Method ConnectionPoints_GetConnectionPointNames_method = null;

	static {
		// Any Throwable, such as a missing class, is swallowed so loading Registry never fails;
		// fields not yet assigned just remain null.
		try {
			//Now load the classes
			Class<?> connectionPointsClass = Class
					.forName("filenet.pe.ceutils.ConnectionPoints");

			ConnectionPoints_GetConnectionPoints_method = connectionPointsClass
					.getMethod("GetConnectionPoints",
							new Class[] { String.class, String.class,
									String.class });

			ConnectionPoints_GetConnectionPointNames_method = connectionPointsClass
					.getMethod("GetConnectionPointNames",
							new Class[] { String.class, String.class,
									String.class });

		} catch (Throwable t) {

		}
	}

	public String[] getRoutersDirectlyFromCE(String hostName, int portNumber,
			boolean ping) throws VWException {
		String m_method = "getRoutersDirectlyFromCE:" + hostName;
		String[] res = null;
		if (ConnectionPoints_GetConnectionPoints_method == null) {
			
			if (logger.isFinest())
				logger.finest(m_className, m_method, "No Connection Points!!!");
			
			throw new VWException(
					"vw.util.MissingCEJARs",
					"Missing classes for retrieving connection points.  Make sure that CE jar files are included in the classpath.");
		} else {
			try {
				// A null receiver requires GetConnectionPoints to be static; the other three nulls
				// fill its String parameters.
				ConnectionPoint[] cps = (ConnectionPoint[]) ConnectionPoints_GetConnectionPoints_method
						.invoke(null, null, null, null);
				if (cps == null)
					return null;
				
				int nCps = (cps == null) ? 0 : cps.length;
				res = new String[nCps];
				for (int i = 0; i < nCps; i++) {
					// Example: name CP1, broker port 32776, DNS name pe1 and region 1 give
					// CP1,32776,pe1,1.
					res[i] = cps[i].Name + "," + cps[i].BrokerPort + ","
							+ cps[i].DNSName + ","
							+ cps[i].IsolatedRegionNumber;
				}
				if (logger.isFinest()) {
					logger.finest(m_className, m_method, Logger.asString(res));
				}
			} catch (Throwable t) {
				// Just throw this back so the caller will know..
				throw new VWException(t);
			}
		}
		return res;
	}

	public String[] getRouterURLs(String hostName, int portNumber, boolean ping)
			throws VWException {
	
		String m_method = "getRouterURLs:" + hostName;
		logger.entering(m_className, m_method);

		PathUtils p = new PathUtils();
		BufferedReader in = null;
		try {
			String loc = p.getResourceLocation(PECP_FILE_NAME);
			if (logger.isFinest())
				logger.finest(m_className, m_method, loc);

			Vector v = new Vector();
			in = new BufferedReader(new FileReader(loc));
			String s;
			while ((s = in.readLine()) != null) {
				if (logger.isFinest())
					logger.finest(m_className, m_method, s);

				String[] tokens = s.split(",");

				String routerURL = "rmi://" + hostName + ":" + portNumber
						+ "/" + tokens[0];
				if (logger.isFinest())
					logger.finest(m_className, "getRouterURLs", routerURL);
				v.add(routerURL);

			}
			return (String[]) v.toArray(new String[0]);

		} catch (Exception e) {
			throw new VWException(e);
		}

		finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			// Placed in finally so the exit trace is logged on both the return and the exception
			// path.
			logger.exiting(m_className, m_method);
		}
	}

	// Get the urls from the registry.
	public String[] getRouterURLsOld(String hostName, int portNumber,
			boolean ping) throws VWException {
		// Returns null rather than an empty array when nothing is listed, nothing resolves or the
		// registry is unreachable, as RemoteException is swallowed; only a malformed URL becomes a
		// VWException.
		String[] routerURLs = null;
		Vector routerURLVector = new Vector();

		String routerName = null;
		IVWRouter router = null;

		try {
			String[] urls = Naming.list("rmi://" + hostName + ":"
					+ Integer.toString(portNumber));
			if (urls == null)
				return routerURLs;

			// Find all the unique routers.
			Hashtable routerNameHash = new Hashtable();
			for (int i = 0; i < urls.length; i++) {
				// Parse out the rmi registry name from the URL and convert it
				// to a router name.
				routerName = parseRouterName(urls[i]);
				if ((routerName == null)
						|| (routerNameHash.containsKey(routerName)))
					continue;

				try {
					// The name is recorded before the lookup, so a router whose lookup or ping
					// fails is not tried again.
					routerNameHash.put(routerName, "");
					// Lookup the router to see if it is still bound.
					router = lookupRouter(routerName, hostName, portNumber);
					// With ping set, a remote call must also succeed for the router to be listed.
					if (ping) {
						router.getIsolatedRegion();
					}

					// Add the router URL to the list of routers.
					routerURLVector.addElement("rmi://" + hostName + ":"
							+ Integer.toString(portNumber) + "/" + routerName);
				} catch (Exception e) {
				}
			}

			int routerCount = routerURLVector.size();
			if (routerCount > 0) {
				// Populate array of routers from the vector of router names.
				routerURLs = new String[routerCount];
				routerURLVector.copyInto(routerURLs);
			}
		} catch (RemoteException e) {
		}

		catch (MalformedURLException e) {
			throw new VWException("vw.util.VWRouterLookupError",
					"Error getting active routers: {0}",
					e.getLocalizedMessage());
		}

		return routerURLs;
	}

	// Get the urls from the registry.
	public String[] getRoutersOld(String hostName, int portNumber, boolean ping)
			throws VWException {
		// Same traversal as getRouterURLsOld, but each entry joins name, router port, service URL
		// and isolated region with comma and space, so any failed remote call drops that router.
		String[] routers = null;

		try {
			String[] urls = Naming.list("rmi://" + hostName + ":"
					+ Integer.toString(portNumber));
			if (urls == null)
				return null;

			Hashtable routerNameHash = new Hashtable();
			Vector routerVector = new Vector();
			for (int i = 0; i < urls.length; i++) {
				String routerName = parseRouterName(urls[i]);
				if ((routerName == null)
						|| (routerNameHash.containsKey(routerName)))
					continue;

				try {
					routerNameHash.put(routerName, "");
					IVWRouter router = lookupRouter(routerName, hostName,
							portNumber);
					if (ping) {
						router.getIsolatedRegion();
					}

					String routerInfo = routerName + ", "
							+ router.getRouterPort() + ", "
							+ router.getServiceURL() + ", "
							+ router.getIsolatedRegion();
					routerVector.addElement(routerInfo);
				} catch (Exception e) {
				}
			}

			if ((routerVector != null) && (routerVector.size() > 0)) {
				routers = new String[routerVector.size()];
				routerVector.copyInto(routers);
			}
		} catch (RemoteException e) {
		}

		catch (MalformedURLException e) {
			throw new VWException("vw.util.VWRouterLookupError",
					"Error getting active routers: {0}",
					e.getLocalizedMessage());
		}

		return routers;
	}

	/**
	 * Returns the text after ROUTER_PREFIX only when no dot follows it: FileNET.VW.VWRouter.CP1
	 * gives CP1, while a further dot or a missing prefix gives null.
	 */
	private static String parseRouterName(String url) {
		String routerName = null;
		int prefixStart = url.indexOf(ROUTER_PREFIX);
		if (prefixStart != -1) {
			int beginIndex = prefixStart + ROUTER_PREFIX.length();
			int endIndex = url.indexOf(".", beginIndex);
			if (endIndex == -1) {
				endIndex = url.length();
				routerName = url.substring(beginIndex, endIndex);
			}
		}
		return routerName;
	}

	/**
	 * Puts ROUTER_PREFIX back in front of the name, reversing parseRouterName.
	 */
	private static IVWRouter lookupRouter(String routerName, String hostName,
			int rmiPort) throws Exception {
		String url = "rmi://" + hostName + ":" + Integer.toString(rmiPort) + "/"
				+ ROUTER_PREFIX + routerName;

		return (IVWRouter) Naming.lookup(url);
	}

	/**
	 * Exits with status 1 after printing, so main never continues past it.
	 */
	private static void usage() {

		System.out.println("View and/or remove entries from the RMI registry.");
		System.out.println("");
		System.out.println("Usage:  Registry <options> [/p port] ");
		System.out.println("where options are:");

		System.out
				.println("     /v [remote system] - view contents of rmiregistry");
		System.out
				.println("     /r <object name>   - remove <object name> from rmiregistry");
		System.out
				.println("     /R                 - remove all objects from rmiregistry");

		System.out
				.println("     /V                 - print the version of the running objects ..");

		System.out
				.println("     /getRouters40      - print the P8PECP.properties contents..");

		System.exit(1);

	}

	/**
	 * Takes the first matching option in the order help, view, remove, remove-all, getRouters,
	 * getRouters40; the port defaults to 32771, and every path ends in System.exit(1).
	 */
	public static void main(String args[]) {

		String HELP = "?";
		String VIEW = "v";
		String REMOVE = "r";
		String REMOVE_ALL = "R";
		String PORT = "p";
		String VERSION = "V";
		String GET_ROUTERS = "getRouters";

		try {
			VWCommandLineArgs c = new VWCommandLineArgs(args, false);

			java.rmi.registry.Registry reg = null;

			int port = c.getIntParameter(PORT, 32771);

			boolean wantVersion = c.isPresent(VERSION);

			if (c.isPresent(HELP) || args.length < 1) {
				usage();
			}

			else if (c.isPresent(VIEW)) {

				// Check and see if we have a non null host name parameter for
				// viewing

				String hostName = c.getParameter(VIEW);
				// View is the only option that takes a host; remove and remove-all use the
				// registry on the local host.
				if (hostName == null || hostName.length() == 0)
					hostName = "localhost";

				System.out.println("Host " + hostName);

				if (hostName != null)
					reg = LocateRegistry.getRegistry(hostName, port);

				String list[] = reg.list();
				int listSize = (list == null) ? 0 : list.length;
				for (int i = 0; i < listSize; i++)
					System.out.println(list[i]);

				// Walks the listed names in order and stops at the first object that returns the
				// toolkit build stamp; objects that fail the cast or the call are skipped by the
				// catch.
				if (wantVersion && listSize > 0) {
					// Want version information as well.
					String version = null;
					StringBuffer versionBuf = new StringBuffer(512);
					for (int i = 0; i < listSize; ++i) {
						try {
							String url = "rmi://" + hostName + ":"
									+ Integer.toString(port) + "/" + list[i];

							IVWMemory robj = (IVWMemory) Naming.lookup(url);

							if (url.indexOf("WorkflowSimulator") != -1) {
								System.out
										.println("Trying simulator.util.VWBuildStamp");

								version = robj
										.getVersion("simulator.util.VWBuildStamp");
								if (version != null) {
									versionBuf.append("\nChecking version of "
											+ url + "\n");
									versionBuf.append(version);
								}

							}

							version = robj
									.getVersion("filenet.vw.toolkit.utils.VWBuildStamp");
							if (version != null) {
								versionBuf.append("\nChecking version of " + url
										+ "\n");
								versionBuf.append(version);
								break;
							}

						} catch (Throwable t) {
							// Just ignore these, don't know why they
							// don't like to be asked for version information.
						}
					}

					if (version != null) {
						System.out.println(versionBuf.toString());
					} else
						System.out.println("Version information not available.");
				}

			} else if (c.isPresent(REMOVE)) {
				reg = LocateRegistry.getRegistry(port);

				String objectName = c.getParameter(REMOVE);
				if (objectName != null) {
					System.out.println("Removing..." + objectName);
					reg.unbind(objectName);
				} else {

					usage();
				}
			}

			else if (c.isPresent(REMOVE_ALL)) {
				reg = LocateRegistry.getRegistry(port);
				String list[] = reg.list();
				// Unbinds in list order; the first unbind failure ends the loop and reaches the
				// outer catch.
				for (int i = 0; i < list.length; i++) {
					System.out.println("Removing..." + list[i]);
					reg.unbind(list[i]);
				}
			} else if (c.isPresent(GET_ROUTERS)) {
				testGetRouters t = new testGetRouters(c.getParameter(GET_ROUTERS));
				t.printInfo();

			} else if (c.isPresent(GET_ROUTERS + "40")) {
				// Prints each properties line with its index, e.g. 0:CP1,32776,pe1,1.
				String[] routers = new Registry()
						.getRouters("localhost", 32771, false);
				int nRouters = (routers == null) ? 0 : routers.length;
				for (int i = 0; i < nRouters; ++i)
					System.out.println(i + ":" + routers[i]);
			} else
				usage();

		} catch (Exception e) {
			e.printStackTrace();
		}

		System.exit(1);

	}
	private static final String ROUTER_PREFIX = "FileNET.VW.VWRouter.";
	/**
	 * Resolved by PathUtils into the file read by getRouters and getRouterURLs.
	 */
	private static final String PECP_FILE_NAME = "P8PECP.properties";

}
