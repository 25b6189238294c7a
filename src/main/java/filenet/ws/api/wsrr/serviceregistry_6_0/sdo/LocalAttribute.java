/*
 * Adds no fields or behaviour to LogicalObject, so only the class itself marks an object as this
 * kind, as in an instanceof test on a graph's root.
 */
package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

import java.io.Serializable;

/**
 * Axis bean for an attribute declared inside a complex type.
 */
@SuppressWarnings("serial")
public class LocalAttribute extends LogicalObject implements Serializable {

    public LocalAttribute() {
    }

    /**
     * Passes all thirteen arguments up unchanged; the last one, document, is the URI of the schema
     * document the attribute was derived from.
     */
    public LocalAttribute(String[] classificationURIs, UserDefinedRelationship[] userDefinedRelationships, UserDefinedProperty[] userDefinedProperties, String bsrURI, String name, String namespace, String version, String description, String owner, String lastModified, String creationTimestamp, String lastModifiedBy, String document) {
        super(classificationURIs, userDefinedRelationships, userDefinedProperties, bsrURI, name, namespace, version, description, owner, lastModified, creationTimestamp, lastModifiedBy, document);
    }

}
