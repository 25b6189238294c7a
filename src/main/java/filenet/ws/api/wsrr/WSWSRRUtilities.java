package filenet.ws.api.wsrr;

import filenet.ws.api.wsrr.commonj.sdo.DataGraphType;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.BaseObject;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSRR;

/**
 * Helpers for the service registry's data graphs: build one from registry objects and find its root object.
 */
public class WSWSRRUtilities
{
    /**
     * Wraps registry objects in a data graph.
     *
     * @param artefacts the objects
     * @param root the URI (bsrURI) of the root object
     * @return the data graph
     */
    public static DataGraphType createDataGraph( BaseObject[] artefacts, String root )
    {
        // The artefact array and root URI are stored as given, with no copy.
        WSRR wsrr = new WSRR();
        wsrr.setArtefacts( artefacts );
        wsrr.setRoot( root );

        DataGraphType dg = new DataGraphType();
        dg.setWSRR( wsrr );
        return dg;
    }

    /**
     * Returns the object of the graph whose URI is the graph's root.
     *
     * @param dg the data graph
     * @return the root object, or null if the graph holds none
     */
    public static BaseObject getRootObject( DataGraphType dg )
    {
        // A null graph, null content or null object list all give null instead of an exception.
        WSRR wsrr = dg == null ? null : dg.getWSRR();
        if( wsrr == null || wsrr.getArtefacts() == null )
            return null;

        BaseObject[] artefacts = wsrr.getArtefacts();
        // Linear scan. The first object whose URI equals the root wins, and later duplicates are
        // never reached.
        for( int i = 0; i < artefacts.length; i++ )
        {
            // Skips null entries and objects without a URI. A null root matches no object.
            if( artefacts[i] != null && artefacts[i].getBsrURI() != null &&
                artefacts[i].getBsrURI().equals( wsrr.getRoot() ) )
                return artefacts[i];
        }
        return null;
    }
}
