/*
 * Streams StackElement records and builds their struct TypeCode. read and write move the six
 * fields in one fixed order, strings and longs interleaved, so any change to the field list has to
 * be made in both and in type(). insert and extract wrap those calls for Any values, and type()
 * builds its TypeCode on first use and caches it.
 */
package filenet.pe.peorb.FileNet_PERPC;

abstract public class StackElementHelper
{
	private static String  _id = "IDL:FileNet_PERPC/StackElement:1.0";

	public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.StackElement that)
	{
		org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
		a.type (type ());
		write (out, that);
		a.read_value (out.create_input_stream (), type ());
	}

	public static filenet.pe.peorb.FileNet_PERPC.StackElement extract(org.omg.CORBA.Any a)
	{
		return read (a.create_input_stream ());
	}

	/**
	 * True while type() is building the TypeCode; a reentrant call in that window gets a recursive
	 * TypeCode for _id instead of starting the build again.
	 */
	private static boolean _active = false;
	private static org.omg.CORBA.TypeCode _tc = null;
	/**
	 * Once _tc is cached, the outer null test returns it without taking the TypeCode.class lock;
	 * the method itself is also synchronized on this helper class.
	 */
	synchronized public static org.omg.CORBA.TypeCode type()
	{
		if (_tc == null)
		{
			synchronized (org.omg.CORBA.TypeCode.class)
			{
				if (_tc == null)
				{
					if (_active)
					{
						return org.omg.CORBA.ORB.init ().create_recursive_tc (_id);
					}
					_active = true;
		org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[6];
					org.omg.CORBA.TypeCode _tcOf_members = null;
					// The member order here follows the order that read and write use on the
					// stream.
					_tcOf_members = org.omg.CORBA.ORB.init ().create_string_tc (0);
					_members[0] = new org.omg.CORBA.StructMember (
						"MapName",
						_tcOf_members,
						null);
					_tcOf_members = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
					_members[1] = new org.omg.CORBA.StructMember (
						"MapId",
						_tcOf_members,
						null);
					_tcOf_members = org.omg.CORBA.ORB.init ().create_string_tc (0);
					_members[2] = new org.omg.CORBA.StructMember (
						"StepName",
						_tcOf_members,
						null);
					_tcOf_members = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
					_members[3] = new org.omg.CORBA.StructMember (
						"StepId",
						_tcOf_members,
						null);
					_tcOf_members = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
					_members[4] = new org.omg.CORBA.StructMember (
						"errorNum",
						_tcOf_members,
						null);
					_tcOf_members = org.omg.CORBA.ORB.init ().create_string_tc (0);
					_members[5] = new org.omg.CORBA.StructMember (
						"errorMsg",
						_tcOf_members,
						null);
					_tc = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.StackElementHelper.id (),"StackElement",_members);
					// Reset once _tc is assigned, so the recursion guard applies only during the
					// build.
					_active = false;
				}
			}
		}
		return _tc;
	}

	public static String id()
	{
		return _id;
	}

	/**
	 * Reads two string-then-long pairs, then a long and a string; a stream written in any other
	 * order would be decoded into the wrong fields.
	 */
	public static filenet.pe.peorb.FileNet_PERPC.StackElement read(org.omg.CORBA.portable.InputStream istream)
	{
		filenet.pe.peorb.FileNet_PERPC.StackElement value = new filenet.pe.peorb.FileNet_PERPC.StackElement ();
		value.MapName = istream.read_string ();
		value.MapId = istream.read_long ();
		value.StepName = istream.read_string ();
		value.StepId = istream.read_long ();
		value.errorNum = istream.read_long ();
		value.errorMsg = istream.read_string ();
		return value;
	}

	/**
	 * Writes the fields in exactly the order read expects, with no checks or defaults applied to
	 * them.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.StackElement value)
	{
		ostream.write_string (value.MapName);
		ostream.write_long (value.MapId);
		ostream.write_string (value.StepName);
		ostream.write_long (value.StepId);
		ostream.write_long (value.errorNum);
		ostream.write_string (value.errorMsg);
	}

}
