/*
 * Union that holds either one SingleValue (the v branch) or an array of them (the av branch),
 * tagged by a FieldType discriminator. Setters store the value, set the discriminator and mark the
 * union initialized; getters throw BAD_OPERATION if no setter has run or if the discriminator
 * belongs to the other branch. Setting one branch leaves the other branch's field as it was. For
 * example, after av(array) the discriminator is FLOAT_ARRAY_TYPE, which verifyv rejects, so a
 * later v() throws.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.IDLEntity;

public final class FValue
  implements IDLEntity
{
  private SingleValue ___v;
  private SingleValue[] ___av;
  private FieldType __discriminator;
  /**
   * True until any setter runs; every getter checks it first.
   */
  private boolean __uninitialized = true;

  public FieldType discriminator()
  {
    if (this.__uninitialized)
      throw new BAD_OPERATION();

    return this.__discriminator;
  }

  public SingleValue v()
  {
    if (this.__uninitialized)
      throw new BAD_OPERATION();

    verifyv(this.__discriminator);

    return this.___v;
  }

  public void v(SingleValue paramSingleValue)
  {
    // The one-argument setter always tags the value NOTHING_TYPE.
    this.__discriminator = FieldType.NOTHING_TYPE;
    this.___v = paramSingleValue;
    this.__uninitialized = false;
  }

  public void v(FieldType paramFieldType, SingleValue paramSingleValue)
  {
    // Checked first, so a discriminator that is not a scalar kind throws before any field changes.
    verifyv(paramFieldType);
    this.__discriminator = paramFieldType;
    this.___v = paramSingleValue;
    this.__uninitialized = false;
  }

  /**
   * Each empty branch accepts one of the thirteen scalar kinds; any other value, including every
   * array kind, falls through to BAD_OPERATION.
   */
  private void verifyv(FieldType paramFieldType)
  {
    if (paramFieldType == FieldType.NOTHING_TYPE);
    else if (paramFieldType == FieldType.FLOAT_TYPE);
    else if (paramFieldType == FieldType.INTEGER_TYPE);
    else if (paramFieldType == FieldType.STRING_TYPE);
    else if (paramFieldType == FieldType.BOOLEAN_TYPE);
    else if (paramFieldType == FieldType.DATE_TYPE);
    else if (paramFieldType == FieldType.ATTACHMENT_TYPE);
    else if (paramFieldType == FieldType.PARTICIPANT_TYPE);
    else if (paramFieldType == FieldType.PARTICIPANT_STRUCT_TYPE);
    else if (paramFieldType == FieldType.XML_TYPE);
    else if (paramFieldType == FieldType.WOBNUMBER_TYPE);
    else if (paramFieldType == FieldType.STRING_NULL_TYPE);
    else if (paramFieldType == FieldType.STRING_ARRAY_NULL_TYPE);
    else
      throw new BAD_OPERATION();
  }

  public SingleValue[] av()
  {
    if (this.__uninitialized)
      throw new BAD_OPERATION();

    verifyav(this.__discriminator);

    return this.___av;
  }

  public void av(SingleValue[] paramArrayOfSingleValue)
  {
    // The one-argument array setter always tags the value FLOAT_ARRAY_TYPE, whatever the elements
    // hold.
    this.__discriminator = FieldType.FLOAT_ARRAY_TYPE;
    this.___av = paramArrayOfSingleValue;
    this.__uninitialized = false;
  }

  public void av(FieldType paramFieldType, SingleValue[] paramArrayOfSingleValue)
  {
    verifyav(paramFieldType);
    this.__discriminator = paramFieldType;
    this.___av = paramArrayOfSingleValue;
    this.__uninitialized = false;
  }

  /**
   * Accepts the nine array kinds, MIXED_ARRAY_TYPE among them; any other value throws
   * BAD_OPERATION.
   */
  private void verifyav(FieldType paramFieldType)
  {
    if (paramFieldType == FieldType.FLOAT_ARRAY_TYPE);
    else if (paramFieldType == FieldType.INTEGER_ARRAY_TYPE);
    else if (paramFieldType == FieldType.STRING_ARRAY_TYPE);
    else if (paramFieldType == FieldType.BOOLEAN_ARRAY_TYPE);
    else if (paramFieldType == FieldType.DATE_ARRAY_TYPE);
    else if (paramFieldType == FieldType.ATTACHMENT_ARRAY_TYPE);
    else if (paramFieldType == FieldType.PARTICIPANT_ARRAY_TYPE);
    else if (paramFieldType == FieldType.XML_ARRAY_TYPE);
    else if (paramFieldType == FieldType.MIXED_ARRAY_TYPE);
    else
      throw new BAD_OPERATION();
  }
}
