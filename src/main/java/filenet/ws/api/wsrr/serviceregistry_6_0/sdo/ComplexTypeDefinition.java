/*
 * Holds a complex type definition record that adds an optional array of local attributes to the
 * fields kept by XSDType, and tells Axis how to map it to and from XML in the service registry sdo
 * namespace. The static type descriptor is built once when the class loads. It is shared by every
 * instance and handed to the bean serializer and deserializer that the factory methods create.
 * equals and hashCode extend the superclass results with the local attribute array. They use
 * per-instance flags to stop endless recursion when objects refer back to each other.
 */
package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

import java.util.Arrays;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * Definition of a ComplexTypeDefinition.
 * 
 */
@SuppressWarnings("serial")
public class ComplexTypeDefinition extends XSDType implements java.io.Serializable {
    /**
     * Maps to zero or more repeated localAttributes elements; may be null.
     */
    private LocalAttribute[] localAttributes;

    /**
     * Object currently being compared by equals on this instance, or null when no comparison is
     * running.
     */
    private Object __equalsCalc = null;

    /**
     * True while hashCode is running on this instance, so a re-entrant call returns 0 instead of
     * recursing.
     */
    private boolean __hashCodeCalc = false;

    private static TypeDesc typeDesc = new TypeDesc(ComplexTypeDefinition.class, true);

    static {
        typeDesc.setXmlType(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "ComplexTypeDefinition"));
        // minOccurs 0 with unbounded maxOccurs lets the array map to any number of elements,
        // including none, and the elements are not marked nillable.
        ElementDesc elemField = new ElementDesc();
        elemField.setFieldName("localAttributes");
        elemField.setXmlName(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "localAttributes"));
        elemField.setXmlType(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "LocalAttribute"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
    }

    public ComplexTypeDefinition() {
    }

    public ComplexTypeDefinition(String[] classificationURIs,
            UserDefinedRelationship[] userDefinedRelationships,
            UserDefinedProperty[] userDefinedProperties, String bsrURI, String name,
            String namespace, String version, String description, String owner,
            String lastModified, String creationTimestamp, String lastModifiedBy,
            String document, LocalAttribute[] localAttributes) {
        super(classificationURIs, userDefinedRelationships, userDefinedProperties, bsrURI, name,
                namespace, version, description, owner, lastModified, creationTimestamp,
                lastModifiedBy, document);
        // Stores the caller's array by reference, so later changes to it show through this object.
        this.localAttributes = localAttributes;
    }

    /**
     * Gets the localAttributes value for this complex type definition.
     * 
     * @return localAttributes
     */
    public LocalAttribute[] getLocalAttributes() {
        return localAttributes;
    }

    /**
     * Sets the localAttributes value for this complex type definition.
     * 
     * @param localAttributes
     */
    public void setLocalAttributes(LocalAttribute[] localAttributes) {
        this.localAttributes = localAttributes;
    }

    public LocalAttribute getLocalAttributes(int i) {
        return this.localAttributes[i];
    }

    /**
     * Writes into the existing array in place and never grows it, so a null array or an index
     * outside 0..length-1 throws.
     */
    public void setLocalAttributes(int i, LocalAttribute _value) {
        this.localAttributes[i] = _value;
    }

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof ComplexTypeDefinition)) {
            return false;
        }
        ComplexTypeDefinition other = (ComplexTypeDefinition) obj;
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // A re-entrant call during an ongoing comparison counts as equal only for the same object,
        // which stops cycles between objects from recursing forever.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Arrays.equals needs equal lengths and element-wise equals; two null arrays also match,
        // while a null and a non-null array do not.
        _equals = super.equals(obj)
                && ((localAttributes == null && other.getLocalAttributes() == null) || (localAttributes != null && Arrays
                        .equals(localAttributes, other.getLocalAttributes())));
        // Cleared so the next comparison on this instance runs in full.
        __equalsCalc = null;
        return _equals;
    }

    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Adds each element's hash to the superclass hash, skipping null and array elements; e.g.
        // a superclass hash of 10 with elements hashing to 3 and 5 gives 18. The sum ignores
        // element order and wraps on overflow.
        int _hashCode = super.hashCode();
        if (getLocalAttributes() != null) {
            for (int i = 0; i < java.lang.reflect.Array.getLength(getLocalAttributes()); i++) {
                Object obj = java.lang.reflect.Array.get(getLocalAttributes(), i);
                if (obj != null && !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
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
        // mechType is ignored; each call builds a new serializer over the shared descriptor.
        return new BeanSerializer(_javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        // Same as the serializer factory: a new deserializer per call, driven by the shared
        // descriptor.
        return new BeanDeserializer(_javaType, _xmlType, typeDesc);
    }
}
