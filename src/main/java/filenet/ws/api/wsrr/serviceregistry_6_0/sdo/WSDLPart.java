/*
 * A serializable bean that adds two strings, xsdElement and xsdType, to the inherited
 * LogicalObject fields. equals compares them with String.equals on top of the inherited
 * comparison, and hashCode adds their hashes to the inherited one. Both use per-instance flags so
 * a cycle back to this object stops. The static TypeDesc maps both strings to unqualified XML
 * attributes and is shared by the Axis bean serializer and deserializer from the factory methods.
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

public class WSDLPart
        extends LogicalObject
        implements Serializable {
    private String xsdElement;
    private String xsdType;
    /**
     * Non-null only while equals runs; it records the object under comparison so a re-entrant call
     * can answer without recursing.
     */
    private Object __equalsCalc = null;
    /**
     * Set only for the duration of hashCode so a re-entrant call returns 0.
     */
    private boolean __hashCodeCalc = false;
    /**
     * Built in the field initializer so it exists before the static block adds field mappings; the
     * Class is resolved once and cached in wsdlPartClass.
     */
    private static TypeDesc typeDesc =
            new TypeDesc(
                    WSDLPart.wsdlPartClass == null ? (WSDLPart.wsdlPartClass = loadClass("filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSDLPart"))
                            : WSDLPart.wsdlPartClass, true);
    static Class wsdlPartClass;

    public WSDLPart() {
    }

    public WSDLPart(String[] classificationURIs,
                    UserDefinedRelationship[] userDefinedRelationships,
                    UserDefinedProperty[] userDefinedProperties, String bsrURI,
                    String name, String namespace, String version, String description,
                    String owner, String lastModified, String creationTimestamp,
                    String lastModifiedBy, String document, String xsdElement,
                    String xsdType) {
        // Inherited values go to LogicalObject first; the two strings are then stored as given,
        // null included.
        super(classificationURIs, userDefinedRelationships, userDefinedProperties,
                bsrURI, name, namespace, version, description, owner, lastModified, creationTimestamp,
                lastModifiedBy, document);

        this.xsdElement = xsdElement;
        this.xsdType = xsdType;
    }

    public String getXsdElement() {
        return this.xsdElement;
    }

    public void setXsdElement(String xsdElement) {
        this.xsdElement = xsdElement;
    }

    public String getXsdType() {
        return this.xsdType;
    }

    public void setXsdType(String xsdType) {
        this.xsdType = xsdType;
    }

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof WSDLPart)) {
            return false;
        }
        WSDLPart other = (WSDLPart) obj;
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (this.__equalsCalc != null) {
            // For a nested call during a comparison, true means the same object is already being
            // compared, and false means any other object.
            return this.__equalsCalc == obj;
        }
        this.__equalsCalc = obj;

        // Each string must be null on both sides or equal by String.equals; for example xsdType
        // "t" against null is unequal, while null against null is equal.
        boolean _equals = (super.equals(obj)) && (((this.xsdElement == null) && (other.getXsdElement() == null)) || ((this.xsdElement != null) && (this.xsdElement.equals(other.getXsdElement())))) &&
                (((this.xsdType == null) && (other.getXsdType() == null)) ||
                        ((this.xsdType != null) &&
                                (this.xsdType.equals(other.getXsdType()))));
        this.__equalsCalc = null;
        return _equals;
    }

    public synchronized int hashCode() {
        if (this.__hashCodeCalc) {
            return 0;
        }
        this.__hashCodeCalc = true;
        // Worked example: with an inherited hash H, xsdElement "a" and xsdType null, the result is
        // H + 97; a null string adds nothing, and overflow wraps.
        int _hashCode = super.hashCode();
        if (getXsdElement() != null) {
            _hashCode += getXsdElement().hashCode();
        }
        if (getXsdType() != null) {
            _hashCode += getXsdType().hashCode();
        }
        // Cleared before returning so the next call computes a real hash.
        this.__hashCodeCalc = false;
        return _hashCode;
    }


    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class _javaType,
                                           QName _xmlType) {
        // The mechType argument is unused; the shared typeDesc decides how fields are written and
        // read.
        return new BeanSerializer(_javaType, _xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class _javaType,
                                               QName _xmlType) {
        return new BeanDeserializer(_javaType, _xmlType, typeDesc);
    }

    // Resolves a class by name, reporting a missing class as NoClassDefFoundError.
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static {
        typeDesc.setXmlType(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLPart"));
        AttributeDesc attrField = new AttributeDesc();
        // Both strings become attributes with an empty namespace and xsd:string type, so they are
        // written on the element itself rather than as child elements.
        attrField.setFieldName("xsdElement");
        attrField.setXmlName(new QName("", "xsdElement"));
        attrField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(attrField);
        attrField = new AttributeDesc();
        attrField.setFieldName("xsdType");
        attrField.setXmlName(new QName("", "xsdType"));
        attrField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(attrField);
    }
}
