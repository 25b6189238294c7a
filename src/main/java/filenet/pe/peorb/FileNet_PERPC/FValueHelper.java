/*
 * Maps the FValue union to and from the CORBA wire format and to and from Any values. type()
 * builds the union type code once and caches it in the static __typeCode, so every caller shares
 * one object. insert serialises through write and reloads the bytes into the Any under that type
 * code, while extract simply runs read on the Any's own stream. read and write mirror each other:
 * the FieldType discriminator first, then either one SingleValue or an ArrayValue, chosen by the
 * discriminator's numeric value.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the FValue union: builds its type code and streams the discriminator followed by the
 * selected branch.
 */
public abstract class FValueHelper
{
  /**
   * Repository id returned by id(). type() also passes it as the union type code's id, so changing
   * it changes the type identity seen by other ORBs.
   */
  private static String _id = "IDL:FileNet_PERPC/FValue:1.0";

  /**
   * Encodes the union into a scratch stream, then has the Any read it back under the union type
   * code.
   */
  public static void insert(Any paramAny, FValue paramFValue)
  {
    // The stream comes from the Any itself. write fills it, and read_value then loads those bytes
    // back into the Any, so the type set on the next line and the one passed to read_value have to
    // be the same union type code.
    org.omg.CORBA.portable.OutputStream localOutputStream = paramAny.create_output_stream();
    // The first call anywhere in the program also builds and caches the type code.
    paramAny.type(type());
    write(localOutputStream, paramFValue);
    // create_input_stream exposes what write just produced as readable data, which the Any copies
    // in as its value.
    paramAny.read_value(localOutputStream.create_input_stream(), type());
  }

  /**
   * The Any's type code is not compared with type() before reading, so the stream is parsed as an
   * FValue whatever the Any holds.
   */
  public static FValue extract(Any paramAny)
  {
    return read(paramAny.create_input_stream());
  }

  /**
   * Stays null until the first type() call and is only read or written inside that synchronized
   * method.
   */
  private static org.omg.CORBA.TypeCode __typeCode = null;

  /**
   * Builds the union type code on first use and caches it. The method is synchronized, so only one
   * thread builds it.
   */
  public static synchronized org.omg.CORBA.TypeCode type()
  {
    // Checked inside the synchronized method, so later calls skip all construction and reuse the
    // same object.
    if (__typeCode == null)
    {
      // The discriminator type code is FieldType's, so each case label below is a FieldType
      // inserted into an Any.
      org.omg.CORBA.TypeCode discriminatorTypeCode = FieldTypeHelper.type();
      // Sized for one member per FieldType value, 22 in all: thirteen scalar labels and nine array
      // labels.
      UnionMember[] arrayOfUnionMember = new UnionMember[22];
      // Each label gets a fresh Any because each UnionMember keeps a reference to its label.
      // Inserting a new FieldType into one shared Any would change the labels of members built
      // earlier.
      Any localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.NOTHING_TYPE);
      org.omg.CORBA.TypeCode memberTypeCode = SingleValueHelper.type();
      // The member name v matches the FValue accessor that read and write use for the scalar
      // cases. The IDLType argument is null, so only the TypeCode describes the member.
      arrayOfUnionMember[0] = new UnionMember("v", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.FLOAT_TYPE);
      memberTypeCode = SingleValueHelper.type();
      arrayOfUnionMember[1] = new UnionMember("v", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.INTEGER_TYPE);
      memberTypeCode = SingleValueHelper.type();
      arrayOfUnionMember[2] = new UnionMember("v", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.STRING_TYPE);
      memberTypeCode = SingleValueHelper.type();
      arrayOfUnionMember[3] = new UnionMember("v", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.BOOLEAN_TYPE);
      memberTypeCode = SingleValueHelper.type();
      arrayOfUnionMember[4] = new UnionMember("v", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.DATE_TYPE);
      memberTypeCode = SingleValueHelper.type();
      arrayOfUnionMember[5] = new UnionMember("v", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.ATTACHMENT_TYPE);
      memberTypeCode = SingleValueHelper.type();
      arrayOfUnionMember[6] = new UnionMember("v", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.PARTICIPANT_TYPE);
      memberTypeCode = SingleValueHelper.type();
      arrayOfUnionMember[7] = new UnionMember("v", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.PARTICIPANT_STRUCT_TYPE);
      memberTypeCode = SingleValueHelper.type();
      arrayOfUnionMember[8] = new UnionMember("v", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.XML_TYPE);
      memberTypeCode = SingleValueHelper.type();
      arrayOfUnionMember[9] = new UnionMember("v", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.WOBNUMBER_TYPE);
      memberTypeCode = SingleValueHelper.type();
      arrayOfUnionMember[10] = new UnionMember("v", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.STRING_NULL_TYPE);
      memberTypeCode = SingleValueHelper.type();
      arrayOfUnionMember[11] = new UnionMember("v", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.STRING_ARRAY_NULL_TYPE);
      memberTypeCode = SingleValueHelper.type();
      arrayOfUnionMember[12] = new UnionMember("v", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.FLOAT_ARRAY_TYPE);
      memberTypeCode = SingleValueHelper.type();
      // Array branches are an unbounded sequence of SingleValue (bound 0), wrapped in the
      // ArrayValue alias so the type carries ArrayValueHelper's repository id.
      memberTypeCode = ORB.init().create_sequence_tc(0, memberTypeCode);
      memberTypeCode = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", memberTypeCode);
      // Array members are named av, which matches the accessor read and write use for cases 13 to
      // 21. All nine array labels share the same aliased sequence type.
      arrayOfUnionMember[13] = new UnionMember("av", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.INTEGER_ARRAY_TYPE);
      memberTypeCode = SingleValueHelper.type();
      memberTypeCode = ORB.init().create_sequence_tc(0, memberTypeCode);
      memberTypeCode = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", memberTypeCode);
      arrayOfUnionMember[14] = new UnionMember("av", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.STRING_ARRAY_TYPE);
      memberTypeCode = SingleValueHelper.type();
      memberTypeCode = ORB.init().create_sequence_tc(0, memberTypeCode);
      memberTypeCode = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", memberTypeCode);
      arrayOfUnionMember[15] = new UnionMember("av", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.BOOLEAN_ARRAY_TYPE);
      memberTypeCode = SingleValueHelper.type();
      memberTypeCode = ORB.init().create_sequence_tc(0, memberTypeCode);
      memberTypeCode = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", memberTypeCode);
      arrayOfUnionMember[16] = new UnionMember("av", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.DATE_ARRAY_TYPE);
      memberTypeCode = SingleValueHelper.type();
      memberTypeCode = ORB.init().create_sequence_tc(0, memberTypeCode);
      memberTypeCode = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", memberTypeCode);
      arrayOfUnionMember[17] = new UnionMember("av", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.ATTACHMENT_ARRAY_TYPE);
      memberTypeCode = SingleValueHelper.type();
      memberTypeCode = ORB.init().create_sequence_tc(0, memberTypeCode);
      memberTypeCode = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", memberTypeCode);
      arrayOfUnionMember[18] = new UnionMember("av", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.PARTICIPANT_ARRAY_TYPE);
      memberTypeCode = SingleValueHelper.type();
      memberTypeCode = ORB.init().create_sequence_tc(0, memberTypeCode);
      memberTypeCode = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", memberTypeCode);
      arrayOfUnionMember[19] = new UnionMember("av", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.XML_ARRAY_TYPE);
      memberTypeCode = SingleValueHelper.type();
      memberTypeCode = ORB.init().create_sequence_tc(0, memberTypeCode);
      memberTypeCode = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", memberTypeCode);
      arrayOfUnionMember[20] = new UnionMember("av", localAny, memberTypeCode, null);
      localAny = ORB.init().create_any();
      FieldTypeHelper.insert(localAny, FieldType.MIXED_ARRAY_TYPE);
      memberTypeCode = SingleValueHelper.type();
      memberTypeCode = ORB.init().create_sequence_tc(0, memberTypeCode);
      memberTypeCode = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", memberTypeCode);
      arrayOfUnionMember[21] = new UnionMember("av", localAny, memberTypeCode, null);
      // Built from id(), the FieldType discriminator type and all 22 members. It is assigned only
      // after every member exists, so __typeCode is never seen half-built.
      __typeCode = ORB.init().create_union_tc(id(), "FValue", discriminatorTypeCode, arrayOfUnionMember);
    }
    return __typeCode;
  }

  /**
   * The same string type() uses as the union type code id.
   */
  public static String id()
  {
    return _id;
  }

  /**
   * Reads the FieldType discriminator first, then the branch it selects. Values 0 to 12 read one
   * SingleValue, and 13 to 21 read an ArrayValue.
   */
  public static FValue read(InputStream paramInputStream)
  {
    // Until v or av is called below, the new FValue has no branch and no discriminator.
    FValue localFValue = new FValue();
    FieldType localFieldType = null;
    // The discriminator must be read first, because the stream is positioned at it and the branch
    // data follows.
    localFieldType = FieldTypeHelper.read(paramInputStream);
    SingleValue localSingleValue;
    SingleValue[] arrayOfSingleValue;
    // There is no default branch. A discriminator outside 0 to 21 leaves the FValue unset, and its
    // accessors then throw BAD_OPERATION.
    switch (localFieldType.value())
    {
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
    case 9:
    case 10:
    case 11:
    case 12:
      localSingleValue = null;
      localSingleValue = SingleValueHelper.read(paramInputStream);
      // The exact discriminator read is stored with the value, not a generic scalar label. For
      // example, a discriminator of 5 followed by a SingleValue yields an FValue whose
      // discriminator().value() is 5, so write sends 5 back out.
      localFValue.v(localFieldType, localSingleValue);
      break;
    case 13:
    case 14:
    case 15:
    case 16:
    case 17:
    case 18:
    case 19:
    case 20:
    case 21:
      arrayOfSingleValue = null;
      // For these nine discriminators the branch is a sequence decoded by ArrayValueHelper. It is
      // stored through av together with the same discriminator, so write later picks the array
      // branch again.
      arrayOfSingleValue = ArrayValueHelper.read(paramInputStream);
      localFValue.av(localFieldType, arrayOfSingleValue);
    }
    // For a discriminator outside both case groups, only the discriminator bytes have been
    // consumed from the stream.
    return localFValue;
  }

  /**
   * Throws BAD_OPERATION if paramFValue was never set, because discriminator() is called before
   * anything else. The case numbers must stay in line with read.
   */
  public static void write(OutputStream paramOutputStream, FValue paramFValue)
  {
    // The discriminator goes out before the branch, the same order read expects. Swapping the two
    // would make read take branch data as the FieldType.
    FieldTypeHelper.write(paramOutputStream, paramFValue.discriminator());
    // There is no default case. A value outside 0 to 21 writes the discriminator alone, and read
    // likewise reads no branch for it, so the two stay aligned on the stream.
    switch (paramFValue.discriminator().value())
    {
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
    case 9:
    case 10:
    case 11:
    case 12:
      // v() checks the discriminator again, so a scalar case always reaches a scalar branch.
      SingleValueHelper.write(paramOutputStream, paramFValue.v());
      break;
    case 13:
    case 14:
    case 15:
    case 16:
    case 17:
    case 18:
    case 19:
    case 20:
    case 21:
      // Goes through ArrayValueHelper, the same helper read uses for these cases, so the array
      // encoding matches on both sides.
      ArrayValueHelper.write(paramOutputStream, paramFValue.av());
    }
  }
}
