/*
 * Converts ExposedFieldDefinition structs to and from CORBA streams and Any values, and builds the
 * struct's TypeCode once. write and read move the eight members in one fixed order (fieldName,
 * type, length, isSystemField, isMandatorySystemField, sourceName, sourceType, prompt), and the
 * member list built in type() follows that same order. insert marshals into a temporary stream and
 * has the Any read it back under type(), while extract reads straight from the Any. The TypeCode
 * is cached in a static field, so later calls return the same instance.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ExposedFieldDefinitionHelper
{
  /**
   * Repository id given to the struct TypeCode in type() and returned by id().
   */
  private static String _id = "IDL:FileNet_PERPC/ExposedFieldDefinition:1.0";
  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * Set only while type() builds the member list, so a re-entrant request during construction gets
   * a recursive TypeCode for this id instead of recursing without end.
   */
  private static boolean __active = false;
  /**
   * Cached Class object for org.omg.CORBA.TypeCode; type() fills it on first use and uses it only
   * as the lock for building the TypeCode.
   */
  static Class typeCodeClass;

  public static void insert(Any paramAny, ExposedFieldDefinition paramExposedFieldDefinition)
  {
    org.omg.CORBA.portable.OutputStream localOutputStream = paramAny.create_output_stream();
    // The Any's type must be set before read_value, which copies the marshalled bytes out of the
    // temporary stream into the Any.
    paramAny.type(type());
    write(localOutputStream, paramExposedFieldDefinition);
    paramAny.read_value(localOutputStream.create_input_stream(), type());
  }

  public static ExposedFieldDefinition extract(Any paramAny)
  {
    // The Any's TypeCode is not checked here; the stream is read as if it holds this struct in
    // write's member order.
    return read(paramAny.create_input_stream());
  }

  /**
   * The method holds the helper class's lock, and building also happens inside the inner lock,
   * with __typeCode checked again there, so the struct TypeCode is created at most once.
   */
  public static synchronized org.omg.CORBA.TypeCode type()
  {
    if (__typeCode == null)
    {
      Class localClass;
      if (typeCodeClass == null)
      {
        localClass = loadClass("org.omg.CORBA.TypeCode");
        typeCodeClass = localClass;
      }
      else
      {
        localClass = typeCodeClass;
      }
      synchronized (localClass)
      {
        org.omg.CORBA.TypeCode localTypeCode = null;
        if (__typeCode == null)
        {
          // a nested request while the type code is being built gets a recursive reference
          if (__active)
            return ORB.init().create_recursive_tc(_id);
          __active = true;
          // Eight members whose order matches read and write, so a peer decoding by this TypeCode
          // sees the same layout as the stream.
          StructMember[] localStructMembers = new StructMember[8];
          localTypeCode = null;
          // A bound of 0 makes an unbounded string.
          localTypeCode = ORB.init().create_string_tc(0);
          localStructMembers[0] = new StructMember("fieldName", localTypeCode, null);
          // tk_long is the 32-bit IDL long, which read_long and write_long carry as a Java int.
          localTypeCode = ORB.init().get_primitive_tc(TCKind.tk_long);
          localStructMembers[1] = new StructMember("type", localTypeCode, null);
          localTypeCode = ORB.init().get_primitive_tc(TCKind.tk_long);
          localStructMembers[2] = new StructMember("length", localTypeCode, null);
          localTypeCode = ORB.init().get_primitive_tc(TCKind.tk_boolean);
          localStructMembers[3] = new StructMember("isSystemField", localTypeCode, null);
          localTypeCode = ORB.init().get_primitive_tc(TCKind.tk_boolean);
          localStructMembers[4] = new StructMember("isMandatorySystemField", localTypeCode, null);
          localTypeCode = ORB.init().create_string_tc(0);
          localStructMembers[5] = new StructMember("sourceName", localTypeCode, null);
          localTypeCode = ORB.init().get_primitive_tc(TCKind.tk_long);
          localStructMembers[6] = new StructMember("sourceType", localTypeCode, null);
          localTypeCode = ORB.init().create_string_tc(0);
          localStructMembers[7] = new StructMember("prompt", localTypeCode, null);
          __typeCode = ORB.init().create_struct_tc(id(), "ExposedFieldDefinition", localStructMembers);
          __active = false;
        }
      }
    }
    return __typeCode;
  }

  public static String id()
  {
    return _id;
  }

  /**
   * Each member is taken in the exact order write puts it; reading even one member out of order
   * would shift every member after it.
   */
  public static ExposedFieldDefinition read(InputStream paramInputStream)
  {
    ExposedFieldDefinition localExposedFieldDefinition = new ExposedFieldDefinition();
    localExposedFieldDefinition.fieldName = paramInputStream.read_string();
    localExposedFieldDefinition.type = paramInputStream.read_long();
    localExposedFieldDefinition.length = paramInputStream.read_long();
    localExposedFieldDefinition.isSystemField = paramInputStream.read_boolean();
    localExposedFieldDefinition.isMandatorySystemField = paramInputStream.read_boolean();
    localExposedFieldDefinition.sourceName = paramInputStream.read_string();
    localExposedFieldDefinition.sourceType = paramInputStream.read_long();
    localExposedFieldDefinition.prompt = paramInputStream.read_string();
    return localExposedFieldDefinition;
  }

  public static void write(org.omg.CORBA.portable.OutputStream paramOutputStream, ExposedFieldDefinition paramExposedFieldDefinition)
  {
    paramOutputStream.write_string(paramExposedFieldDefinition.fieldName);
    paramOutputStream.write_long(paramExposedFieldDefinition.type);
    paramOutputStream.write_long(paramExposedFieldDefinition.length);
    paramOutputStream.write_boolean(paramExposedFieldDefinition.isSystemField);
    paramOutputStream.write_boolean(paramExposedFieldDefinition.isMandatorySystemField);
    paramOutputStream.write_string(paramExposedFieldDefinition.sourceName);
    paramOutputStream.write_long(paramExposedFieldDefinition.sourceType);
    paramOutputStream.write_string(paramExposedFieldDefinition.prompt);
  }

  /**
   * Wraps ClassNotFoundException in a NoClassDefFoundError with the cause attached, because type()
   * declares no checked exceptions.
   */
  static Class loadClass(String paramString)
  {
    try
    {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(localClassNotFoundException);
    }
  }
}
