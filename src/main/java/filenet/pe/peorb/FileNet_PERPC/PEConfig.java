/*
 * Holds one of three alternatives, chosen by an int discriminator: a boolean under 0, a
 * ConfigHdrResult under 1 and a ClientConfigInfo under 2. The one-argument setters fix the
 * discriminator themselves. The two-argument setters take it but reject any value other than their
 * own branch's. Each getter refuses to return a branch the discriminator does not select.
 * PEConfigHelper reads through the two-argument setters and writes through discriminator() and the
 * matching getter.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * The config part of the header: 0 carries the flag to drop the cached config, 1 the server config, 2 the client config info sent once per session. Every getter, discriminator() included, throws BAD_OPERATION until a setter has run.
 */
public final class PEConfig implements org.omg.CORBA.portable.IDLEntity
{
  /**
   * Branch storage. Choosing another branch leaves the previous field's value in place, but no
   * getter returns it, because each getter checks the discriminator first.
   */
  private boolean ___n;
  private filenet.pe.peorb.FileNet_PERPC.ConfigHdrResult ___c;
  private filenet.pe.peorb.FileNet_PERPC.ClientConfigInfo ___u;
  private int __discriminator;
  /**
   * Starts true and is cleared by every setter. Nothing sets it back, so once any setter has run,
   * discriminator() keeps answering.
   */
  private boolean __uninitialized = true;

  public PEConfig ()
  {
  }

  public int discriminator ()
  {
    if (__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION ();
    return __discriminator;
  }

  public boolean n ()
  {
    if (__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION ();
    // Example: after c(x) the discriminator is 1, so n() throws BAD_OPERATION here even though
    // ___n may still hold an older value.
    verifyn (__discriminator);
    return ___n;
  }

  public void n (boolean value)
  {
    __discriminator = 0;
    ___n = value;
    __uninitialized = false;
  }

  public void n (int discriminator, boolean value)
  {
    // The check runs before any assignment, so a rejected call such as n(1, true) leaves the union
    // exactly as it was.
    verifyn (discriminator);
    __discriminator = discriminator;
    ___n = value;
    __uninitialized = false;
  }

  private void verifyn (int discriminator)
  {
    if (discriminator != 0)
      throw new org.omg.CORBA.BAD_OPERATION ();
  }

  public filenet.pe.peorb.FileNet_PERPC.ConfigHdrResult c ()
  {
    if (__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION ();
    verifyc (__discriminator);
    return ___c;
  }

  public void c (filenet.pe.peorb.FileNet_PERPC.ConfigHdrResult value)
  {
    __discriminator = 1;
    ___c = value;
    __uninitialized = false;
  }

  public void c (int discriminator, filenet.pe.peorb.FileNet_PERPC.ConfigHdrResult value)
  {
    verifyc (discriminator);
    __discriminator = discriminator;
    ___c = value;
    __uninitialized = false;
  }

  private void verifyc (int discriminator)
  {
    if (discriminator != 1)
      throw new org.omg.CORBA.BAD_OPERATION ();
  }

  public filenet.pe.peorb.FileNet_PERPC.ClientConfigInfo u ()
  {
    if (__uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION ();
    verifyu (__discriminator);
    return ___u;
  }

  public void u (filenet.pe.peorb.FileNet_PERPC.ClientConfigInfo value)
  {
    __discriminator = 2;
    ___u = value;
    __uninitialized = false;
  }

  public void u (int discriminator, filenet.pe.peorb.FileNet_PERPC.ClientConfigInfo value)
  {
    verifyu (discriminator);
    __discriminator = discriminator;
    ___u = value;
    __uninitialized = false;
  }

  private void verifyu (int discriminator)
  {
    if (discriminator != 2)
      throw new org.omg.CORBA.BAD_OPERATION ();
  }

} // class PEConfig
