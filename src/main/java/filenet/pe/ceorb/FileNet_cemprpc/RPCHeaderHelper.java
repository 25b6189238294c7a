/*
 * Marshals RPCHeader structs, whose only member is a ClientConfigInfo handled by
 * ClientConfigInfoHelper, and lazily builds the struct type code shared by every caller.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

abstract public class RPCHeaderHelper
{
    private static String _id = "IDL:FileNet_cemprpc/RPCHeader:1.0";

    public static void insert(Any a, RPCHeader that)
    {
        OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, that);
        a.read_value(out.create_input_stream(), type());
    }

    public static RPCHeader extract(Any a)
    {
        return read(a.create_input_stream());
    }

    private static TypeCode __typeCode = null;
    private static boolean __active = false;
    synchronized public static TypeCode type()
    {
        if (__typeCode == null)
        {
            synchronized (TypeCode.class)
            {
                if (__typeCode == null)
                {
                    // Guards against re-entry while the type code is being built: if building a
                    // member type leads back here on the same thread, a recursive type code
                    // referring to the id is returned instead of looping.
                    if (__active)
                    {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    StructMember[] _members0 = new StructMember[1];
                    TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = ClientConfigInfoHelper.type();
                    _members0[0] = new StructMember("clientConfig", _tcOf_members0, null);
                    // The struct type code lists one member, clientConfig, matching the fields
                    // read and written below.
                    __typeCode = ORB.init().create_struct_tc(RPCHeaderHelper.id(), "RPCHeader", _members0);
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

    public static RPCHeader read(InputStream istream)
    {
        RPCHeader value = new RPCHeader();
        // The wire format is just the nested ClientConfigInfo, so read and write must stay in step
        // with that single field.
        value.clientConfig = ClientConfigInfoHelper.read(istream);
        return value;
    }

    public static void write(OutputStream ostream, RPCHeader value)
    {
        ClientConfigInfoHelper.write(ostream, value.clientConfig); }
}
