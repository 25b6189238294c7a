/*
 * Represents an export record: the shared logical object fields plus the interfaces it exposes and
 * a single export binding, with Axis metadata that writes both as elements in the sdo namespace.
 * Serialization goes through the static descriptor. The factory methods pass it to a new Axis bean
 * serializer or deserializer on each call. equals compares the superclass state, then the
 * interfaces array element by element, then the binding. hashCode adds the hashes of the non-null
 * interface entries and of the binding to the superclass hash. Both methods are synchronized and
 * use per-instance flags so that cyclic references between objects do not recurse endlessly.
 */
package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * Definition of an Export.
 * 
 */
@SuppressWarnings("serial")
public class Export extends LogicalObject implements Serializable {
    /**
     * Each entry maps to one repeated interfaces element of XML type Interface; may be null.
     */
    private _interface[] interfaces;

    private ExportBinding exportBinding;

    /**
     * Holds the object being compared while equals runs on this instance, otherwise null.
     */
    private Object __equalsCalc = null;

    private boolean __hashCodeCalc = false;

    private static TypeDesc typeDesc = new TypeDesc(Export.class, true);

    static {
        typeDesc.setXmlType(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "Export"));
        // This element is unbounded, so the array becomes a sequence of interfaces elements;
        // unlike ComplexTypeDefinition, minOccurs is left at its default here.
        ElementDesc elemField = new ElementDesc();
        elemField.setFieldName("interfaces");
        elemField.setXmlName(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "interfaces"));
        elemField.setXmlType(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "Interface"));
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        // The same local variable is reused for the second descriptor after the first has already
        // been registered.
        elemField = new ElementDesc();
        elemField.setFieldName("exportBinding");
        elemField.setXmlName(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "exportBinding"));
        elemField.setXmlType(new QName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "ExportBinding"));
        // exportBinding has no unbounded setting, so it maps to a single element.
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    public Export() {
    }

    public Export(String[] classificationURIs,
            UserDefinedRelationship[] userDefinedRelationships,
            UserDefinedProperty[] userDefinedProperties, String bsrURI, String name,
            String namespace, String version, String description, String owner,
            String lastModified, String creationTimestamp, String lastModifiedBy,
            String document, _interface[] interfaces, ExportBinding exportBinding) {
        super(classificationURIs, userDefinedRelationships, userDefinedProperties, bsrURI, name,
                namespace, version, description, owner, lastModified, creationTimestamp,
                lastModifiedBy, document);
        // The array and the binding are stored by reference, not copied.
        this.interfaces = interfaces;
        this.exportBinding = exportBinding;
    }

    /**
     * Gets the interfaces value for this export.
     * 
     * @return interfaces
     */
    public _interface[] getInterfaces() {
        return interfaces;
    }

    /**
     * Sets the interfaces value for this export.
     * 
     * @param interfaces
     */
    public void setInterfaces(_interface[] interfaces) {
        this.interfaces = interfaces;
    }

    public _interface getInterfaces(int i) {
        return this.interfaces[i];
    }

    /**
     * Replaces one entry in place; a null array or an index outside 0..length-1 throws.
     */
    public void setInterfaces(int i, _interface _value) {
        this.interfaces[i] = _value;
    }

    /**
     * Gets the exportBinding value for this export.
     * 
     * @return exportBinding
     */
    public ExportBinding getExportBinding() {
        return exportBinding;
    }

    /**
     * Sets the exportBinding value for this export.
     * 
     * @param exportBinding
     */
    public void setExportBinding(ExportBinding exportBinding) {
        this.exportBinding = exportBinding;
    }

    public synchronized boolean equals(Object obj) {
        // instanceof rejects null and any other type, so only an Export or a subclass can compare
        // equal.
        if (!(obj instanceof Export)) {
            return false;
        }
        Export other = (Export) obj;
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        // During a recursive comparison, only the object already being compared counts as equal,
        // which ends cycles between exports, interfaces and bindings.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Evaluation short-circuits, so the binding is not compared once the superclass state or
        // the interfaces differ. A null field matches only a null field on the other side.
        _equals = super.equals(obj)
                && ((interfaces == null && other.getInterfaces() == null) || (interfaces != null && java.util.Arrays
                        .equals(interfaces, other.getInterfaces())))
                && ((exportBinding == null && other.getExportBinding() == null)
                || (exportBinding != null && exportBinding.equals(other.getExportBinding())));
        __equalsCalc = null;
        return _equals;
    }

    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = super.hashCode();
        // Example: a superclass hash of 7, interfaces hashing to 2 and 4 and a binding hashing to
        // 1 give 14; null entries and null fields add nothing.
        if (getInterfaces() != null) {
            for (int i = 0; i < java.lang.reflect.Array.getLength(getInterfaces()); i++) {
                Object obj = java.lang.reflect.Array.get(getInterfaces(), i);
                if (obj != null && !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        if (getExportBinding() != null) {
            _hashCode += getExportBinding().hashCode();
        }
        // Cleared before returning so later calls compute the hash again instead of returning 0.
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
        // mechType is ignored; every call creates a new serializer bound to the shared descriptor.
        return new BeanSerializer(_javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        // A new deserializer per call, using the same shared descriptor as the serializer.
        return new BeanDeserializer(_javaType, _xmlType, typeDesc);
    }
}
