/*
 * Converts SingleValue unions to and from CORBA streams and Any values, and builds their union
 * TypeCode. write sends the FieldType discriminator first and then only the member it selects.
 * read decodes the discriminator, reads the matching member and stores it through that member's
 * one-argument setter. insert and extract go through write and read, and type() builds a single
 * shared TypeCode on first use, listing thirteen members, each labelled by a FieldType constant.
 * read and write both branch on the discriminator's integer value with the same value-to-member
 * table, so a change to one has to be made in the other.
 */
package filenet.pe.peorb.FileNet_PERPC;

public abstract class SingleValueHelper
{
	/**
	 * Repository id used both as the union TypeCode's id and as the result of id().
	 */
	private static String _id = "IDL:FileNet_PERPC/SingleValue:1.0";

	/**
	 * Sets the Any's type to type() first, so the TypeCode may be built on this call; it then
	 * encodes into a fresh output stream and loads that stream back into the Any as its value.
	 */
	public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.SingleValue that)
	{
		org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
		a.type (type ());
		write (out, that);
		a.read_value (out.create_input_stream (), type ());
	}

	/**
	 * Decodes through read(), starting at the discriminator in the Any's stream.
	 */
	public static filenet.pe.peorb.FileNet_PERPC.SingleValue extract(org.omg.CORBA.Any a)
	{
		return read (a.create_input_stream ());
	}

	/**
	 * Cached union TypeCode, null until the first type() call; it is written only inside the
	 * synchronized type().
	 */
	private static org.omg.CORBA.TypeCode _tc = null;

	/**
	 * Synchronized, so concurrent first calls build the TypeCode only once; every later call just
	 * returns the cached _tc.
	 */
	public static synchronized org.omg.CORBA.TypeCode type()
	{
		if (_tc == null) {
			org.omg.CORBA.TypeCode _disTc = FieldTypeHelper.type();
		// Thirteen members, one per union branch. Each gets an Any label holding its FieldType
		// constant, which the ORB matches against the discriminator to pick the branch.
		int _memberCount = 13;
		org.omg.CORBA.UnionMember[] _members = new org.omg.CORBA.UnionMember[_memberCount];

		org.omg.CORBA.TypeCode _memberType = null;

		org.omg.CORBA.Any _memberAny;

		// A fresh Any is created for each member because each UnionMember keeps a reference to its
		// own label Any; reusing one Any would give every member the last label written.
		_memberAny = org.omg.CORBA.ORB.init().create_any();
		FieldTypeHelper.insert(_memberAny, FieldType.NOTHING_TYPE);
		_memberType = org.omg.CORBA.ORB.init().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
		_members[0] = new org.omg.CORBA.UnionMember (
			"n",
			_memberAny,
			_memberType,
			null
			);

		_memberAny = org.omg.CORBA.ORB.init().create_any();
		FieldTypeHelper.insert(_memberAny, FieldType.FLOAT_TYPE);
		_memberType = org.omg.CORBA.ORB.init().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
		_members[1] = new org.omg.CORBA.UnionMember (
			"f",
			_memberAny,
			_memberType,
			null
			);

		_memberAny = org.omg.CORBA.ORB.init().create_any();
		FieldTypeHelper.insert(_memberAny, FieldType.INTEGER_TYPE);
		_memberType = org.omg.CORBA.ORB.init().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
		_members[2] = new org.omg.CORBA.UnionMember (
			"t",
			_memberAny,
			_memberType,
			null
			);

		_memberAny = org.omg.CORBA.ORB.init().create_any();
		FieldTypeHelper.insert(_memberAny, FieldType.STRING_TYPE);
		// Bound 0 means an unbounded CORBA string.
		_memberType = org.omg.CORBA.ORB.init ().create_string_tc (0);
		_members[3] = new org.omg.CORBA.UnionMember (
			"s",
			_memberAny,
			_memberType,
			null
			);

		_memberAny = org.omg.CORBA.ORB.init().create_any();
		FieldTypeHelper.insert(_memberAny, FieldType.STRING_NULL_TYPE);
		_memberType = org.omg.CORBA.ORB.init ().create_string_tc (0);
		_members[4] = new org.omg.CORBA.UnionMember (
			"ns",
			_memberAny,
			_memberType,
			null
			);

		_memberAny = org.omg.CORBA.ORB.init().create_any();
		FieldTypeHelper.insert(_memberAny, FieldType.BOOLEAN_TYPE);
		_memberType = org.omg.CORBA.ORB.init().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
		_members[5] = new org.omg.CORBA.UnionMember (
			"b",
			_memberAny,
			_memberType,
			null
			);

		_memberAny = org.omg.CORBA.ORB.init().create_any();
		FieldTypeHelper.insert(_memberAny, FieldType.DATE_TYPE);
		// tk_longlong matches the 64-bit long held in SingleValue's d field, while the t member
		// uses the 32-bit tk_long.
		_memberType = org.omg.CORBA.ORB.init().get_primitive_tc (org.omg.CORBA.TCKind.tk_longlong);
		_members[6] = new org.omg.CORBA.UnionMember (
			"d",
			_memberAny,
			_memberType,
			null
			);

		_memberAny = org.omg.CORBA.ORB.init().create_any();
		FieldTypeHelper.insert(_memberAny, FieldType.ATTACHMENT_TYPE);
		_memberType = org.omg.CORBA.ORB.init ().create_string_tc (0);
		_members[7] = new org.omg.CORBA.UnionMember (
			"a",
			_memberAny,
			_memberType,
			null
			);

		_memberAny = org.omg.CORBA.ORB.init().create_any();
		FieldTypeHelper.insert(_memberAny, FieldType.PARTICIPANT_TYPE);
		_memberType = org.omg.CORBA.ORB.init ().create_string_tc (0);
		_members[8] = new org.omg.CORBA.UnionMember (
			"p",
			_memberAny,
			_memberType,
			null
			);

		_memberAny = org.omg.CORBA.ORB.init().create_any();
		FieldTypeHelper.insert(_memberAny, FieldType.PARTICIPANT_STRUCT_TYPE);
		// The nested struct member reuses ParticipantStructHelper's TypeCode instead of a
		// primitive one.
		_memberType = filenet.pe.peorb.FileNet_PERPC.ParticipantStructHelper.type ();
		_members[9] = new org.omg.CORBA.UnionMember (
			"ps",
			_memberAny,
			_memberType,
			null
			);

		_memberAny = org.omg.CORBA.ORB.init().create_any();
		FieldTypeHelper.insert(_memberAny, FieldType.XML_TYPE);
		_memberType = org.omg.CORBA.ORB.init ().create_string_tc (0);
		_members[10] = new org.omg.CORBA.UnionMember (
			"x",
			_memberAny,
			_memberType,
			null
			);

		_memberAny = org.omg.CORBA.ORB.init().create_any();
		FieldTypeHelper.insert(_memberAny, FieldType.WOBNUMBER_TYPE);
		_memberType = org.omg.CORBA.ORB.init ().create_string_tc (0);
		_members[11] = new org.omg.CORBA.UnionMember (
			"w",
			_memberAny,
			_memberType,
			null
			);

		_memberAny = org.omg.CORBA.ORB.init().create_any();
		FieldTypeHelper.insert(_memberAny, FieldType.STRING_ARRAY_NULL_TYPE);
		_memberType = org.omg.CORBA.ORB.init ().create_string_tc (0);
		_members[12] = new org.omg.CORBA.UnionMember (
			"nsa",
			_memberAny,
			_memberType,
			null
			);

			// Combines the repository id, the name, the FieldType TypeCode as discriminator type
			// and the member list into one union TypeCode, which is cached in _tc for every later
			// call.
			_tc = org.omg.CORBA.ORB.init ().create_union_tc (
				id (),
				"SingleValue",
				_disTc,
				_members
				);
		}
		return _tc;
	}

	public static String id()
	{
		return _id;
	}

	/**
	 * Reads the discriminator first, then exactly one member value chosen by its integer value,
	 * and returns a new, already initialized SingleValue.
	 */
	public static filenet.pe.peorb.FileNet_PERPC.SingleValue read(org.omg.CORBA.portable.InputStream istream)
	{
		filenet.pe.peorb.FileNet_PERPC.SingleValue new_one = new filenet.pe.peorb.FileNet_PERPC.SingleValue ();

		filenet.pe.peorb.FileNet_PERPC.FieldType disValue = null;

		disValue = filenet.pe.peorb.FileNet_PERPC.FieldTypeHelper.read (istream);
		// The setters called below set the tag themselves, so disValue only chooses the branch; it
		// is stored directly only in the default case.
		switch (disValue.value()) {
			case 0:
				// Example: a stream holding discriminator value 0 followed by a boolean true
				// yields a union whose n() returns true.
				boolean nVal_ = false;
				nVal_ = istream.read_boolean();
				new_one.n(nVal_);
				break;
			case 1:
				int tVal_ = 0;
				tVal_ = istream.read_long();
				new_one.t(tVal_);
				break;
			case 2:
				String sVal_ = null;
				sVal_ = istream.read_string();
				new_one.s(sVal_);
				break;
			case 3:
				boolean bVal_ = false;
				bVal_ = istream.read_boolean();
				new_one.b(bVal_);
				break;
			case 4:
				double fVal_ = (double)0;
				fVal_ = istream.read_double();
				new_one.f(fVal_);
				break;
			case 5:
				long dVal_ = (long)0;
				dVal_ = istream.read_longlong();
				new_one.d(dVal_);
				break;
			case 6:
				String aVal_ = null;
				aVal_ = istream.read_string();
				new_one.a(aVal_);
				break;
			case 7:
				String pVal_ = null;
				pVal_ = istream.read_string();
				new_one.p(pVal_);
				break;
			case 8:
				filenet.pe.peorb.FileNet_PERPC.ParticipantStruct psVal_ = null;
				psVal_ =filenet.pe.peorb.FileNet_PERPC.ParticipantStructHelper.read(istream);
				new_one.ps(psVal_);
				break;
			case 9:
				String xVal_ = null;
				xVal_ = istream.read_string();
				new_one.x(xVal_);
				break;
			case 10:
				String nsVal_ = null;
				nsVal_ = istream.read_string();
				new_one.ns(nsVal_);
				break;
			case 11:
				String wVal_ = null;
				wVal_ = istream.read_string();
				new_one.w(wVal_);
				break;
			case 12:
				String nsaVal_ = null;
				nsaVal_ = istream.read_string();
				new_one.nsa(nsaVal_);
				break;
			default:
				// Values outside 0 to 12 have no member payload to read; _default then stores
				// disValue, and verifyDefault accepts exactly those values.
				new_one._default(disValue);
		}
		return new_one;
	}

	/**
	 * Writes the discriminator and then the selected member, in the same order read consumes them;
	 * discriminator() throws BAD_OPERATION for a SingleValue that was never set.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.SingleValue value)
	{
		filenet.pe.peorb.FileNet_PERPC.FieldTypeHelper.write(ostream, value.discriminator());
		// Each getter checks the stored tag again before returning. A discriminator outside 0 to
		// 12 matches no case, so only the discriminator is written, which is what read's default
		// branch expects.
		switch (value.discriminator().value()) {
			case 0:
				ostream.write_boolean (value.n());
				break;
			case 1:
				ostream.write_long (value.t());
				break;
			case 2:
				ostream.write_string (value.s());
				break;
			case 3:
				ostream.write_boolean (value.b());
				break;
			case 4:
				ostream.write_double (value.f());
				break;
			case 5:
				ostream.write_longlong (value.d());
				break;
			case 6:
				ostream.write_string (value.a());
				break;
			case 7:
				ostream.write_string (value.p());
				break;
			case 8:
				filenet.pe.peorb.FileNet_PERPC.ParticipantStructHelper.write (ostream, value.ps());
				break;
			case 9:
				ostream.write_string (value.x());
				break;
			case 10:
				ostream.write_string (value.ns());
				break;
			case 11:
				ostream.write_string (value.w());
				break;
			case 12:
				ostream.write_string (value.nsa());
				break;
		}
	}

}
