/*
 * Adds no fields or behaviour to LogicalObject, so only the class itself marks an object as this
 * kind, as in an instanceof test on a graph's root.
 */
package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

import java.io.Serializable;

/**
 * Axis bean for the binding of an import.
 */
@SuppressWarnings("serial")
public class ImportBinding extends LogicalObject implements Serializable {

    public ImportBinding() {
    }

    /**
     * Passes all thirteen arguments up unchanged; the last one, document, is the URI of the
     * document the binding was derived from.
     */
    public ImportBinding(String[] classificationURIs, UserDefinedRelationship[] userDefinedRelationships, UserDefinedProperty[] userDefinedProperties, String bsrURI, String name, String namespace, String version, String description, String owner, String lastModified, String creationTimestamp, String lastModifiedBy, String document) {
        super(classificationURIs, userDefinedRelationships, userDefinedProperties, bsrURI, name, namespace, version, description, owner, lastModified, creationTimestamp, lastModifiedBy, document);
    }

}
