/*
 * Extends the shared registry fields with a stored document's raw bytes, encoding, location, size,
 * predecessors and template, all kept as given. Its constructor hands the first twelve arguments
 * to BaseObject in the same order and keeps the last six, and XSDDocument passes all eighteen
 * straight through.
 */
package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

import java.io.Serializable;

/**
 * Axis bean for a document kept in the service registry: adds its content, encoding and location.
 */
@SuppressWarnings("serial")
public class Document extends BaseObject implements Serializable {
    private String[] predecessors;
    private String template;
    /**
     * Raw bytes of the document, to be read with the charset named in encoding; the getter returns
     * this same array, so edits to it change this object.
     */
    private byte[] content;
    private String encoding;
    private String location;
    /**
     * Kept as a string and never checked against content.length, so the two can disagree.
     */
    private String contentSize;

    public Document() {
    }

    /**
     * The first twelve arguments go to BaseObject in its order, and the last six are stored here
     * in field order.
     */
    public Document(String[] classificationURIs, UserDefinedRelationship[] userDefinedRelationships, UserDefinedProperty[] userDefinedProperties, String bsrURI, String name, String namespace, String version, String description, String owner, String lastModified, String creationTimestamp, String lastModifiedBy, String[] predecessors, String template, byte[] content, String encoding, String location, String contentSize) {
        super(classificationURIs, userDefinedRelationships, userDefinedProperties, bsrURI, name, namespace, version, description, owner, lastModified, creationTimestamp, lastModifiedBy);
        this.predecessors = predecessors;
        this.template = template;
        this.content = content;
        this.encoding = encoding;
        this.location = location;
        this.contentSize = contentSize;
    }

    public String[] getPredecessors() {
        return predecessors;
    }

    public void setPredecessors(String[] predecessors) {
        this.predecessors = predecessors;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContentSize() {
        return contentSize;
    }

    public void setContentSize(String contentSize) {
        this.contentSize = contentSize;
    }

}
