/*
 * Adds to the shared registry fields a query's path expression, predecessors and template, all
 * stored as given.
 */
package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

import java.io.Serializable;

/**
 * Axis bean for a query sent to the registry; queryExpression is its path expression.
 */
@SuppressWarnings("serial")
public class QueryObject extends BaseObject implements Serializable {
    private String[] predecessors;
    private String template;
    /**
     * The path expression is kept as a plain string, so nothing here checks its syntax; the
     * registry judges it when the query runs.
     */
    private String queryExpression;

    public QueryObject() {
    }

    /**
     * The first twelve arguments go to BaseObject in its order, and the last three are stored here
     * in field order.
     */
    public QueryObject(String[] classificationURIs, UserDefinedRelationship[] userDefinedRelationships, UserDefinedProperty[] userDefinedProperties, String bsrURI, String name, String namespace, String version, String description, String owner, String lastModified, String creationTimestamp, String lastModifiedBy, String[] predecessors, String template, String queryExpression) {
        super(classificationURIs, userDefinedRelationships, userDefinedProperties, bsrURI, name, namespace, version, description, owner, lastModified, creationTimestamp, lastModifiedBy);
        this.predecessors = predecessors;
        this.template = template;
        this.queryExpression = queryExpression;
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

    public String getQueryExpression() {
        return queryExpression;
    }

    public void setQueryExpression(String queryExpression) {
        this.queryExpression = queryExpression;
    }

}
