/*
 * Carries a graph query: the query fields inherited from QueryObject plus an optional depth and an
 * optional noContent flag, which Axis writes as unqualified XML attributes typed xsd:int and
 * xsd:boolean. The static descriptor registers both attributes. It is shared with the bean
 * serializer and deserializer built by the factory methods. equals and hashCode combine the
 * superclass result with the two boxed values. They guard against recursive calls with
 * per-instance flags, and both are synchronized so that the flags stay consistent across threads.
 */
package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.description.AttributeDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * Definition of a GraphQuery.
 * 
 */
@SuppressWarnings("serial")
public class GraphQuery extends QueryObject implements Serializable {
    /**
     * Boxed so the value can be null; a null depth equals only another null depth.
     */
    private Integer depth;

    /**
     * Boxed like depth, so it has three states: true, false and null.
     */
    private Boolean noContent;

    /**
     * Object under comparison while equals runs on this instance, otherwise null.
     */
    private Object __equalsCalc = null;

    private boolean __hashCodeCalc = false;

    private static TypeDesc typeDesc = new TypeDesc(GraphQuery.class, true);

    static {
        typeDesc.setXmlType(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "GraphQuery"));
        AttributeDesc attrField = new AttributeDesc();
        attrField.setFieldName("depth");
        // The empty namespace makes the attribute unqualified, unlike the element names in the
        // other sdo types.
        attrField.setXmlName(new QName("", "depth"));
        attrField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(attrField);
        attrField = new AttributeDesc();
        attrField.setFieldName("noContent");
        attrField.setXmlName(new QName("", "noContent"));
        attrField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(attrField);
    }

    public GraphQuery() {
    }

    public GraphQuery(String[] classificationURIs,
            UserDefinedRelationship[] userDefinedRelationships,
            UserDefinedProperty[] userDefinedProperties, String bsrURI, String name,
            String namespace, String version, String description, String owner,
            String lastModified, String creationTimestamp, String lastModifiedBy,
            String[] predecessors, String template, String queryExpression, Integer depth,
            Boolean noContent) {
        // predecessors, template and queryExpression go to QueryObject together with the common
        // fields.
        super(classificationURIs, userDefinedRelationships, userDefinedProperties, bsrURI, name,
                namespace, version, description, owner, lastModified, creationTimestamp,
                lastModifiedBy, predecessors, template, queryExpression);
        this.depth = depth;
        this.noContent = noContent;
    }

    /**
     * Gets the depth value for this graph query.
     * 
     * @return depth
     */
    public Integer getDepth() {
        return depth;
    }

    /**
     * Sets the depth value for this graph query.
     * 
     * @param depth
     */
    public void setDepth(Integer depth) {
        this.depth = depth;
    }

    /**
     * Gets the noContent value for this graph query.
     * 
     * @return noContent
     */
    public Boolean getNoContent() {
        return noContent;
    }

    /**
     * Sets the noContent value for this graph query.
     * 
     * @param noContent
     */
    public void setNoContent(Boolean noContent) {
        this.noContent = noContent;
    }

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof GraphQuery)) {
            return false;
        }
        GraphQuery other = (GraphQuery) obj;
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        // A recursive call made while this comparison is running returns true only for the same
        // object, breaking cycles.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Integer and Boolean compare by value, so two separately created Integer objects holding
        // 5 are equal. The second attribute is only checked when the superclass and depth match.
        _equals = super.equals(obj)
                && ((depth == null && other.getDepth() == null) || (depth != null && depth
                        .equals(other.getDepth())))
                && ((noContent == null && other.getNoContent() == null) || (noContent != null && noContent
                        .equals(other.getNoContent())));
        __equalsCalc = null;
        return _equals;
    }

    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Integer hashes to its value and Boolean to 1231 for true or 1237 for false, so depth 3
        // with noContent true adds 1234 to the superclass hash. A null value adds nothing.
        int _hashCode = super.hashCode();
        if (getDepth() != null) {
            _hashCode += getDepth().hashCode();
        }
        if (getNoContent() != null) {
            _hashCode += getNoContent().hashCode();
        }
        // Cleared before returning so the next call computes the hash again instead of returning
        // 0.
        __hashCodeCalc = false;
        return _hashCode;
    }

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        // mechType is ignored; a new serializer is built over the shared descriptor on each call.
        return new BeanSerializer(_javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        // A new deserializer per call, using the same descriptor as the serializer.
        return new BeanDeserializer(_javaType, _xmlType, typeDesc);
    }
}
