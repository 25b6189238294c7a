package filenet.pe.peorb.registry;

import java.rmi.Remote;

/**
 * Remote interface of the registry that keeps the ORB router entries (host, port and region of each
 * process engine broker) under their router names.
 */
public interface IPEORBInfo extends Remote {

    /**
     * Returns the entry bound under the name, or null.
     */
    public ORBRouterInfo orb_get_router(String name) throws Exception;

    /**
     * Binds the entry under the name, replacing any earlier one.
     */
    public void orb_bind(String name, ORBRouterInfo info) throws Exception;

    /**
     * Removes the entry bound under the name and returns it, or null.
     */
    public ORBRouterInfo orb_unbind(String name) throws Exception;

    /**
     * Returns every bound entry.
     */
    public ORBRouterInfo[] orb_list() throws Exception;
}
