/*
 * Plain serializable holder for the fields every registry object shares, with no checks or
 * copying: each value is set through the twelve-argument constructor or its setter and read back
 * unchanged by its getter. Subclasses pass these shared fields up through the full constructor in
 * the same order, and WSWSRRUtilities.getRootObject finds a graph's root by comparing getBsrURI
 * with the root URI of the WSRR content.
 */
package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

import java.io.Serializable;

/**
 * Axis bean for any object kept in the service registry: its URI in the registry (bsrURI), name, namespace,
 * version and description, the bookkeeping the registry fills in, and the user's own properties and relations.
 */
@SuppressWarnings("serial")
public class BaseObject implements Serializable {
    /**
     * URIs of the classifications put on the object; they are kept as given, and null is allowed.
     */
    private String[] classificationURIs;
    private UserDefinedRelationship[] userDefinedRelationships;
    private UserDefinedProperty[] userDefinedProperties;
    /**
     * The key the registry uses for this object: getRootObject compares it with WSRR.getRoot, and
     * it skips objects whose bsrURI is null, so such an object can never be a graph's root.
     */
    private String bsrURI;
    private String name;
    private String namespace;
    private String version;
    private String description;
    private String owner;
    /**
     * These three registry bookkeeping values are plain strings and are never parsed here, so any
     * format the registry sends passes through unchanged.
     */
    private String lastModified;
    private String creationTimestamp;
    private String lastModifiedBy;

    /**
     * Leaves every field null; the setters then fill it one by one, as a bean deserializer does.
     */
    public BaseObject() {
    }

    /**
     * Arguments are positional and most are Strings, so a caller or subclass that swaps two of
     * them compiles but stores each value in the wrong field.
     */
    public BaseObject(String[] classificationURIs, UserDefinedRelationship[] userDefinedRelationships, UserDefinedProperty[] userDefinedProperties, String bsrURI, String name, String namespace, String version, String description, String owner, String lastModified, String creationTimestamp, String lastModifiedBy) {
        this.classificationURIs = classificationURIs;
        this.userDefinedRelationships = userDefinedRelationships;
        this.userDefinedProperties = userDefinedProperties;
        this.bsrURI = bsrURI;
        this.name = name;
        this.namespace = namespace;
        this.version = version;
        this.description = description;
        this.owner = owner;
        this.lastModified = lastModified;
        this.creationTimestamp = creationTimestamp;
        this.lastModifiedBy = lastModifiedBy;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this object
     * too.
     */
    public String[] getClassificationURIs() {
        return classificationURIs;
    }

    public void setClassificationURIs(String[] classificationURIs) {
        this.classificationURIs = classificationURIs;
    }

    public UserDefinedRelationship[] getUserDefinedRelationships() {
        return userDefinedRelationships;
    }

    public void setUserDefinedRelationships(UserDefinedRelationship[] userDefinedRelationships) {
        this.userDefinedRelationships = userDefinedRelationships;
    }

    public UserDefinedProperty[] getUserDefinedProperties() {
        return userDefinedProperties;
    }

    public void setUserDefinedProperties(UserDefinedProperty[] userDefinedProperties) {
        this.userDefinedProperties = userDefinedProperties;
    }

    public String getBsrURI() {
        return bsrURI;
    }

    public void setBsrURI(String bsrURI) {
        this.bsrURI = bsrURI;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(String creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

}
