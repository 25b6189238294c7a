/*
 * Holds either a boolean or a VWExceptionStruct, with the discriminator recording which branch was
 * set last. Each setter stores its payload, sets the discriminator and clears the uninitialized
 * flag. Each getter checks that flag and then checks that the discriminator names its own branch.
 * A setter overwrites only its own payload field, so the other branch's old payload stays in
 * memory, but its getter refuses it once the discriminator moves.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * A result flag or the error the call failed with. Every getter, discriminator() included, throws BAD_OPERATION until a setter has run.
 */
public final class boolOrVWExeption implements org.omg.CORBA.portable.IDLEntity
{
  private boolean ___value;
  private filenet.pe.peorb.FileNet_PERPC.VWExceptionStruct ___err;
  private boolOrVWExeptionType __discriminator;
  /**
   * Starts true so that reading a freshly constructed instance fails rather than returning the
   * field defaults of false or null.
   */
  private boolean __uninitialized = true;

  public boolOrVWExeption ()
  {
  }

  public boolOrVWExeptionType discriminator ()
  {
    if (__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION ();
    return __discriminator;
  }

  public boolean value ()
  {
    if (__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION ();
    verifyvalue (__discriminator);
    return ___value;
  }

  public void value (boolean value)
  {
    __discriminator = boolOrVWExeptionType.BOOL_TYPE;
    ___value = value;
    __uninitialized = false;
  }

  /**
   * Checks the given discriminator before storing anything, so a wrong one throws BAD_OPERATION
   * and leaves the union unchanged.
   */
  public void value (boolOrVWExeptionType discriminator, boolean value)
  {
    verifyvalue (discriminator);
    __discriminator = discriminator;
    ___value = value;
    __uninitialized = false;
  }

  private void verifyvalue (boolOrVWExeptionType discriminator)
  {
    if (discriminator != boolOrVWExeptionType.BOOL_TYPE)
      throw new org.omg.CORBA.BAD_OPERATION ();
  }

  public filenet.pe.peorb.FileNet_PERPC.VWExceptionStruct err ()
  {
    if (__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION ();
    verifyerr (__discriminator);
    return ___err;
  }

  /**
   * Switches the union to the err branch unconditionally, with no check on the argument, so a null
   * struct is stored as given.
   */
  public void err (filenet.pe.peorb.FileNet_PERPC.VWExceptionStruct value)
  {
    __discriminator = boolOrVWExeptionType.EXCEPTION_TYPE;
    ___err = value;
    __uninitialized = false;
  }

  /**
   * Like the two-argument value setter, this rejects any discriminator other than EXCEPTION_TYPE
   * before it changes state.
   */
  public void err (boolOrVWExeptionType discriminator, filenet.pe.peorb.FileNet_PERPC.VWExceptionStruct value)
  {
    verifyerr (discriminator);
    __discriminator = discriminator;
    ___err = value;
    __uninitialized = false;
  }

  private void verifyerr (boolOrVWExeptionType discriminator)
  {
    if (discriminator != boolOrVWExeptionType.EXCEPTION_TYPE)
      throw new org.omg.CORBA.BAD_OPERATION ();
  }

} // class boolOrVWExeption
