/*
 * An interactive console client for a component manager reached over RMI. getRegistry picks port
 * 1099, or 32771 when nothing named regname is bound at 1099. main looks the manager up, reads one
 * command per line, and forwards it as a call to the manager or to one adaptor's control object.
 * The loop ends on quit or on a bare stop, after which the process exits.
 */
package filenet.vw.integrator.base;

import filenet.vw.integrator.IVWAdaptorControl;
import filenet.vw.integrator.IVWComponentManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.rmi.UnmarshalException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Arrays;

public class TVWComponentManager
{
	protected static void printHelp()
	{
		System.out.println();
		System.out.println("?, help = help");
		System.out.println("quit = quit");
		System.out.println("stop = force component manager to shutdown");
		System.out.println("listall = list all adaptors");
		System.out.println("startall = start all");
		System.out.println("stopall = stop all");
		System.out.println("refreshall = stop and refresh all adaptors");
		System.out.println("start <adaptor_name> = start an adaptor");
		System.out.println("stop <adaptor_name> = stop an adaptor");
		System.out.println("refresh <adaptor_name> = refresh an adaptor");
		System.out.println("getinfo <adaptor_name> = get info for the specified adaptor");
		System.out.println("resetstats <adaptor_name> = reset call stats for the specified adaptor");
		System.out.println("threads = display info about current threads");
		System.out.println();
	}
	
	/**
	 * The binding name used both by isBound and by the lookup in main.
	 */
	protected static String regname = "FileNET.VW.VWComponentManager";

	/**
	 * For each port it first tries to create a registry in this process and falls back to a client
	 * stub when that fails, for example because a registry already listens there. A registry
	 * created here is empty, so isBound fails and the second port is tried.
	 */
	protected static Registry getRegistry() throws Exception
	{
		Registry reg = null;
		int registryPort = 1099; // default registry port
		
		try
		{
			try
			{
				reg = LocateRegistry.createRegistry(registryPort);
			}
			catch (Exception e)
			{
				reg = LocateRegistry.getRegistry(registryPort);
			}
			
			// LocateRegistry.getRegistry returns a stub without contacting the registry, so the
			// second port is tried when the first registry has nothing bound under regname.
			if (reg == null || !isBound(reg))
			{
				// The second port is used as is. If nothing is bound there, the lookup in main
				// throws NotBoundException, which the outer catch prints.
				registryPort = 32771;
				
				try
				{
					reg = LocateRegistry.createRegistry(registryPort);
				}
				catch (Exception e)
				{
					reg = LocateRegistry.getRegistry(registryPort);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (reg == null)
			throw new Exception("Unable to start Component Manager");

		return reg;
	}

	/**
	 * Any failure while listing counts as not bound, which sends getRegistry on to the second
	 * port.
	 */
	private static boolean isBound(Registry reg)
	{
		try
		{
			return Arrays.asList(reg.list()).contains(regname);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public static void main(String[] args)
	{
		try
		{
			Registry reg = getRegistry();
			
			IVWComponentManager smi = (IVWComponentManager) reg.lookup(regname);
			if (smi == null)
			{
				System.out.println("No Component Manager available.");
				System.out.println();
			}
			else
			{
				System.out.println("Component Manager available: " + smi);
				System.out.println();
			}
			
			boolean done = false;
			printHelp();			
			while (!done)
			{
				System.out.print(">");
				BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
				// At end of input readLine returns null and the equals call below throws
				// NullPointerException, which the generic catch prints.
				String cmd = br.readLine();

				if (cmd.equals("quit"))
				{
					done = true;
				}
				else if (cmd.equals("stop"))
				{
					// The exact match for a bare stop is tested before the "stop " prefix, so
					// "stop" alone shuts the manager down while "stop X" stops adaptor X.
					if (smi != null)
						smi.stop();
					done = true;
				}
				else if (cmd.equals("?"))
				{
					printHelp();
				}
				else if (cmd.equals("help"))
				{
					printHelp();
				}
				else if (cmd.equals("listall"))
				{
					if (smi != null)
					{
						String adaptors[] = smi.getAdaptorNames();
						for (int i = 0 ; (adaptors != null) && (i < adaptors.length) ; i++)
						{
							// One control lookup per name, used only for its started flag.
							IVWAdaptorControl ac = smi.getAdaptorControl(adaptors[i]);
							if (ac.adaptorIsStarted())
								System.out.println("\t" + adaptors[i] + "\tstarted");
							else
								System.out.println("\t" + adaptors[i] + "\tstopped");
						}
					}
				}
				else if (cmd.equals("startall"))
				{
					if (smi != null)
						smi.startAllAdaptors();
				}
				else if (cmd.equals("stopall"))
				{
					if (smi != null)
						smi.stopAllAdaptors();
				}
				else if (cmd.equals("refreshall"))
				{
					if (smi != null)
						smi.refreshAllAdaptors();
				}
				else if (cmd.startsWith("start "))
				{
					// Each substring offset equals its prefix length ("start " has 6 characters),
					// and trim drops extra spaces, so "start  A1 " gives "A1".
					String adaptorname = cmd.substring(6);
					adaptorname = adaptorname.trim();
					if (smi != null)
						smi.startAdaptor(adaptorname);
				}
				else if (cmd.startsWith("stop "))
				{
					String adaptorname = cmd.substring(5);
					adaptorname = adaptorname.trim();
					if (smi != null)
						smi.stopAdaptor(adaptorname);
				}
				else if (cmd.startsWith("refresh "))
				{
					String adaptorname = cmd.substring(8);
					adaptorname = adaptorname.trim();
					if (smi != null)
						smi.refreshAdaptor(adaptorname);
				}
				else if (cmd.startsWith("getinfo "))
				{
					String adaptorname = cmd.substring(8);
					adaptorname = adaptorname.trim();
					IVWAdaptorControl ac = smi.getAdaptorControl(adaptorname);
					System.out.println("\tName:\t\t\t\t" + ac.getName());
					System.out.println("\tSvc Desc:\t\t\t" + ac.getComponentDescriptor());
					System.out.println("\tStart Time:\t\t" + ac.getLastStartTime());
					System.out.println("\tStop TIme:\t\t" + ac.getLastStopTime());
					System.out.println("\tStarted:\t\t\t" + ac.adaptorIsStarted());
					System.out.println("\tCalls/Min:\t\t" + ac.getAverageCallsPerMinute());
					System.out.println("\tAvg. Call Time:\t" + ac.getAverageCallTimeMillis());
				}
				else if (cmd.equals("threads"))
				{
					ThreadGroup tg = java.lang.Thread.currentThread().getThreadGroup();
					// activeCount is only an estimate, so the array is doubled to leave room.
					// enumerate returns how many slots it filled, including threads in subgroups,
					// and only those are printed.
					Thread threads[] = new Thread[tg.activeCount() * 2];
					int thread_count = tg.enumerate(threads);
					System.out.println("\tThreadGroup:  " + tg + " has " + thread_count + " running threads.");
					for (int i = 0 ; i < thread_count ; i++)
					{
						System.out.println("\t\t" + threads[i]);
					}
				}
				else if (cmd.startsWith("resetstats "))
				{
					String adaptorname = cmd.substring(11);
					adaptorname = adaptorname.trim();
					if (smi != null)
						smi.resetCallTimeStatistics(adaptorname);
				}
				else
				{
					printHelp();
				}

				System.out.println();
				
			} // while !done
			
			// The exit status is 1 on this normal path too.
			System.exit(1);
		}
		catch (UnmarshalException e) {	}
		catch (Exception e)	{e.printStackTrace();}
	}
}
