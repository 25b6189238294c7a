package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

import java.io.Serializable;

/**
 * Axis bean for a named relation from a registry object to other objects (their URIs).
 */
@SuppressWarnings("serial")
public class UserDefinedRelationship implements Serializable {
    private String name;
    /**
     * URIs (bsrURI) of the target objects. A null or empty array gives a relation with no targets.
     */
    private String[] targets;

    public UserDefinedRelationship() {
    }

    public UserDefinedRelationship(String name, String[] targets) {
        this.name = name;
        this.targets = targets;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getTargets() {
        return targets;
    }

    public void setTargets(String[] targets) {
        this.targets = targets;
    }

}
