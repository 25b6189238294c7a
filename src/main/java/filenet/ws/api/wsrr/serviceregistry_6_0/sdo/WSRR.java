package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

import java.io.Serializable;

/**
 * Axis bean for the registry's data graph content: the objects (artefacts) and the URI of the root one.
 */
@SuppressWarnings("serial")
public class WSRR implements Serializable {
    /**
     * Must equal the bsrURI of one artefact, or getRootObject finds no root for the graph.
     */
    private String root;
    private BaseObject[] artefacts;

    public WSRR() {
    }

    public WSRR(String root, BaseObject[] artefacts) {
        this.root = root;
        this.artefacts = artefacts;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public BaseObject[] getArtefacts() {
        return artefacts;
    }

    public void setArtefacts(BaseObject[] artefacts) {
        this.artefacts = artefacts;
    }

}
