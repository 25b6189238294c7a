/*
 * Adds no fields to Document, so it carries the same eighteen values, and only the class marks the
 * object as a schema document when a graph's artefacts are read.
 */
package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

import java.io.Serializable;

/**
 * Axis bean for an XML schema document in the service registry.
 */
@SuppressWarnings("serial")
public class XSDDocument extends Document implements Serializable {

    public XSDDocument() {
    }

    /**
     * Passes all eighteen arguments to Document unchanged and in the same order.
     */
    public XSDDocument(String[] classificationURIs, UserDefinedRelationship[] userDefinedRelationships, UserDefinedProperty[] userDefinedProperties, String bsrURI, String name, String namespace, String version, String description, String owner, String lastModified, String creationTimestamp, String lastModifiedBy, String[] predecessors, String template, byte[] content, String encoding, String location, String contentSize) {
        super(classificationURIs, userDefinedRelationships, userDefinedProperties, bsrURI, name, namespace, version, description, owner, lastModified, creationTimestamp, lastModifiedBy, predecessors, template, content, encoding, location, contentSize);
    }

}
