package filenet.ws.api.wsrr.commonj.sdo;

import java.io.Serializable;

import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSRR;

/**
 * Axis bean for the data graph the service registry sends and takes: it carries the registry content (WSRR).
 */
@SuppressWarnings("serial")
public class DataGraphType implements Serializable {
    /**
     * Under JavaBeans naming, getWSRR gives the property WSRR, because two leading capitals keep
     * their case. That is also the element name on the wire.
     */
    private WSRR WSRR;

    public DataGraphType() {
    }

    public WSRR getWSRR() {
        return WSRR;
    }

    public void setWSRR(WSRR WSRR) {
        this.WSRR = WSRR;
    }
}
