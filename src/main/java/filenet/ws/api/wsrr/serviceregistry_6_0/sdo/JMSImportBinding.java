/*
 * Models a JMS import binding: the binding fields inherited from ImportBinding plus a data binding
 * type string and an array of JMSExportBinding references. Axis treats both as unqualified XML
 * attributes. The reference array is declared with the sdo refs XML type, not an xsd type. The
 * shared static descriptor feeds the serializer and deserializer factories. equals and hashCode
 * extend the superclass results with both fields, and they use per-instance flags so that a
 * recursive call through cyclic references ends instead of looping.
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
 * Definition of a JMSImportBinding.
 * 
 */
@SuppressWarnings("serial")
public class JMSImportBinding extends ImportBinding implements Serializable {
    private String dataBindingType;

    /**
     * Axis finds this field through the name given to setFieldName below, so renaming it means
     * changing that string too; may be null.
     */
    private String[] JMSExportBinding;

    /**
     * Object under comparison while equals runs on this instance, otherwise null.
     */
    private Object __equalsCalc = null;

    private boolean __hashCodeCalc = false;

    private static TypeDesc typeDesc = new TypeDesc(JMSImportBinding.class, true);

    static {
        typeDesc.setXmlType(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "JMSImportBinding"));
        // Both fields are attributes rather than elements, so they are written on the start tag
        // with names in no namespace.
        AttributeDesc attrField = new AttributeDesc();
        attrField.setFieldName("dataBindingType");
        attrField.setXmlName(new QName("", "dataBindingType"));
        attrField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(attrField);
        attrField = new AttributeDesc();
        attrField.setFieldName("JMSExportBinding");
        attrField.setXmlName(new QName("", "JMSExportBinding"));
        // Typed as the sdo refs type, not a schema built-in, so the Java String array is tied to
        // that registered XML type.
        attrField.setXmlType(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "refs"));
        typeDesc.addFieldDesc(attrField);
    }

    public JMSImportBinding() {
    }

    public JMSImportBinding(String[] classificationURIs,
            UserDefinedRelationship[] userDefinedRelationships,
            UserDefinedProperty[] userDefinedProperties, String bsrURI, String name,
            String namespace, String version, String description, String owner,
            String lastModified, String creationTimestamp, String lastModifiedBy,
            String document, String dataBindingType, String[] JMSExportBinding) {
        // The common fields and document go to ImportBinding; only the last two arguments are kept
        // here.
        super(classificationURIs, userDefinedRelationships, userDefinedProperties, bsrURI, name,
                namespace, version, description, owner, lastModified, creationTimestamp,
                lastModifiedBy, document);
        this.dataBindingType = dataBindingType;
        this.JMSExportBinding = JMSExportBinding;
    }

    /**
     * Gets the dataBindingType value for this binding.
     * 
     * @return dataBindingType
     */
    public String getDataBindingType() {
        return dataBindingType;
    }

    /**
     * Sets the dataBindingType value for this binding.
     * 
     * @param dataBindingType
     */
    public void setDataBindingType(String dataBindingType) {
        this.dataBindingType = dataBindingType;
    }

    /**
     * Gets the JMSExportBinding value for this binding.
     * 
     * @return JMSExportBinding
     */
    public String[] getJMSExportBinding() {
        return JMSExportBinding;
    }

    /**
     * Sets the JMSExportBinding value for this binding.
     * 
     * @param JMSExportBinding
     */
    public void setJMSExportBinding(String[] JMSExportBinding) {
        // Stores the caller's array by reference; later changes to it show through this binding.
        this.JMSExportBinding = JMSExportBinding;
    }

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof JMSImportBinding)) {
            return false;
        }
        JMSImportBinding other = (JMSImportBinding) obj;
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        // While a comparison runs on this instance, a nested call counts as equal only for the
        // same object, stopping endless recursion.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Each field matches when both sides are null or equal by value; Arrays.equals also checks
        // length, so references [a] and [a, b] differ.
        _equals = super.equals(obj)
                && ((dataBindingType == null && other.getDataBindingType() == null) || (dataBindingType != null && dataBindingType
                        .equals(other.getDataBindingType())))
                && ((JMSExportBinding == null && other.getJMSExportBinding() == null) || (JMSExportBinding != null && java.util.Arrays
                        .equals(JMSExportBinding, other.getJMSExportBinding())));
        __equalsCalc = null;
        return _equals;
    }

    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Example: a superclass hash of 0, dataBindingType "x" (hash 120) and references "a" and
        // "b" (97 and 98) give 315. Null entries are skipped, and the sum wraps on overflow.
        int _hashCode = super.hashCode();
        if (getDataBindingType() != null) {
            _hashCode += getDataBindingType().hashCode();
        }
        if (getJMSExportBinding() != null) {
            for (int i = 0; i < java.lang.reflect.Array.getLength(getJMSExportBinding()); i++) {
                Object obj = java.lang.reflect.Array.get(getJMSExportBinding(), i);
                if (obj != null && !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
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
        // mechType is ignored; every call builds a new serializer over the shared descriptor.
        return new BeanSerializer(_javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        // A new deserializer per call, driven by the same shared descriptor.
        return new BeanDeserializer(_javaType, _xmlType, typeDesc);
    }
}
