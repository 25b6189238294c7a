/*
 * Adds to the shared registry fields a single string naming the document the object was derived
 * from. ExportBinding, ImportBinding, LocalAttribute, XSDType and _interface extend it without
 * adding any fields of their own.
 */
package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

import java.io.Serializable;

/**
 * Axis bean for an object the registry derives from a document; document is the URI of that document.
 */
@SuppressWarnings("serial")
public class LogicalObject extends BaseObject implements Serializable {
    /**
     * A URI, not the document's content; resolving it takes a separate retrieve call on the
     * registry.
     */
    private String document;

    public LogicalObject() {
    }

    /**
     * Takes the twelve BaseObject arguments in their order, with document last.
     */
    public LogicalObject(String[] classificationURIs, UserDefinedRelationship[] userDefinedRelationships, UserDefinedProperty[] userDefinedProperties, String bsrURI, String name, String namespace, String version, String description, String owner, String lastModified, String creationTimestamp, String lastModifiedBy, String document) {
        super(classificationURIs, userDefinedRelationships, userDefinedProperties, bsrURI, name, namespace, version, description, owner, lastModified, creationTimestamp, lastModifiedBy);
        this.document = document;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

}
