/*
 * Holds a CORBA union that carries either an int under LONG_TYPE or a VWExceptionStruct under
 * EXCEPTION_TYPE. The one-argument setters choose the tag themselves. The two-argument setters
 * take a tag and reject one that does not belong to their member. Each getter checks the current
 * tag through its verify method, so reading the branch that was not set throws BAD_OPERATION.
 * longOrVWExeptionHelper reads and writes the union only through these accessors.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * A lock status or the error it failed with. Every getter, discriminator() included, throws BAD_OPERATION until a setter has run.
 */
public final class longOrVWExeption implements org.omg.CORBA.portable.IDLEntity
{
  private int ___value;
  private filenet.pe.peorb.FileNet_PERPC.VWExceptionStruct ___err;
  private longOrVWExeptionType __discriminator;
  /**
   * Any setter clears this flag; once cleared it is never set back.
   */
  private boolean __uninitialized = true;

  public longOrVWExeption ()
  {
  }

  public longOrVWExeptionType discriminator ()
  {
    if (__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION ();
    return __discriminator;
  }

  public int value ()
  {
    if (__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION ();
    verifyvalue (__discriminator);
    return ___value;
  }

  public void value (int value)
  {
    __discriminator = longOrVWExeptionType.LONG_TYPE;
    ___value = value;
    __uninitialized = false;
  }

  public void value (longOrVWExeptionType discriminator, int value)
  {
    verifyvalue (discriminator);
    __discriminator = discriminator;
    ___value = value;
    __uninitialized = false;
  }

  private void verifyvalue (longOrVWExeptionType discriminator)
  {
    // Tags are compared by identity. This works for tags that longOrVWExeptionHelper reads,
    // because from_int hands back the shared constants.
    if (discriminator != longOrVWExeptionType.LONG_TYPE)
      throw new org.omg.CORBA.BAD_OPERATION ();
  }

  public filenet.pe.peorb.FileNet_PERPC.VWExceptionStruct err ()
  {
    if (__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION ();
    verifyerr (__discriminator);
    return ___err;
  }

  public void err (filenet.pe.peorb.FileNet_PERPC.VWExceptionStruct value)
  {
    // Switching to the error branch leaves the old int in ___value, but value() no longer returns
    // it once the tag has changed.
    __discriminator = longOrVWExeptionType.EXCEPTION_TYPE;
    ___err = value;
    __uninitialized = false;
  }

  public void err (longOrVWExeptionType discriminator, filenet.pe.peorb.FileNet_PERPC.VWExceptionStruct value)
  {
    verifyerr (discriminator);
    __discriminator = discriminator;
    ___err = value;
    __uninitialized = false;
  }

  private void verifyerr (longOrVWExeptionType discriminator)
  {
    if (discriminator != longOrVWExeptionType.EXCEPTION_TYPE)
      throw new org.omg.CORBA.BAD_OPERATION ();
  }

} // class longOrVWExeption
