/*
 * Stand-in for the simulation engine's published data (see simulator.ISimulator): the simulations
 * whose results were published for analysis. A query returns one line "id<TAB>name<TAB>user" a
 * published simulation, UTF-8; the next query takes the last line's id as its token.
 */
package simulator.publisher;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IAEDataSources extends Remote
{
    /** The first maxRecords published simulations of the user (all users for null). */
    public byte[] queryDataSources(String user, int maxRecords) throws RemoteException;

    /** The published simulations after the one whose id is the token. */
    public byte[] queryNext(byte[] token, int maxRecords) throws RemoteException;

    /** Removes the published data of the simulations (their ids, one a line). */
    public void deletePublishedData(byte[] publishedSimulations) throws RemoteException;
}
