package filenet.sim.appserver;

/**
 * The simulation service's commands as a client calls them (see {@link VWSIMCommand}, which sends
 * each to the simulation servlet).
 */
public interface IVWSIMCommand
{
	public String getUrl();

	public String startSimulation(String scenarioXML, String optionsXML) throws java.rmi.RemoteException, Exception;

	public void stopSimulation(String simGuid) throws java.rmi.RemoteException, Exception;

	public int getStatus(String simGuid) throws java.rmi.RemoteException, Exception;

	public byte[][] readSimulationData(String simGuid, String clientIDContext, int maxRecords) throws java.rmi.RemoteException, Exception;

	public void startPublish(String simGuid) throws java.rmi.RemoteException, Exception;

	public void stopPublish(String simGuid) throws java.rmi.RemoteException, Exception;

	public byte[] getPublishedSimulations(String user, byte[] token, int maxRecords) throws java.rmi.RemoteException, Exception;

	public void deletePublishedData(byte[] publishedSimulations) throws java.rmi.RemoteException, Exception;

	public String getStatistics(String simGuid) throws java.rmi.RemoteException, Exception;
}
