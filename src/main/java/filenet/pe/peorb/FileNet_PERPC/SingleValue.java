/*
 * Holds one value of a tagged union: a FieldType discriminator plus one field per kind (boolean,
 * double, int, long, String, ParticipantStruct). Only the field that matches the discriminator can
 * be read. Each kind has a getter, a one-argument setter that picks its own FieldType constant,
 * and a two-argument setter that first checks that the given discriminator equals that constant.
 * Getters throw BAD_OPERATION until some setter or _default has run, and also when the stored
 * discriminator belongs to another kind. Setting one kind leaves older field values in place but
 * out of reach, because their getters then fail the discriminator check.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class SingleValue implements org.omg.CORBA.portable.IDLEntity
{
	//for n
	private boolean nValue;
	
	//for f
	private double fValue;
	
	//for t
	private int tValue;
	
	//for s
	private String sValue;
	
	//for ns
	private String nsValue;
	
	//for b
	private boolean bValue;
	
	//for d
	private long dValue;
	
	//for a
	private String aValue;
	
	//for p
	private String pValue;
	
	//for ps
	private ParticipantStruct psValue;
	
	//for x
	private String xValue;

	//for w
	private String wValue;
	
	//for nsa
	private String nsaValue;
	
	/**
	 * Tag chosen by the last setter or _default call; outside code sees it only through
	 * discriminator(), and the getters check it through their verify methods.
	 */
	private FieldType discriminatorValue;
	/**
	 * Starts true, so a newly constructed union rejects discriminator() and every getter; each
	 * setter and _default sets it to false, and nothing sets it back.
	 */
	private boolean uninitialized = true;
	
	/**
	 * Throws BAD_OPERATION before any setter or _default has run, so a caller such as
	 * SingleValueHelper.write fails instead of seeing a null tag.
	 */
	public FieldType discriminator()
	{
		if (uninitialized){
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		return discriminatorValue;
	}

	/**
	 * Example: after f(1.5) the tag is FLOAT_TYPE, so verifyn rejects it and this throws
	 * BAD_OPERATION instead of returning the stale nValue.
	 */
	public boolean n()
	{
		if (uninitialized) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		verifyn(discriminatorValue);
		return nValue;
		
	}

	/**
	 * _default() sets this same NOTHING_TYPE tag without assigning nValue, so n() afterwards
	 * returns whatever nValue last held (false on a new object).
	 */
	public void n(boolean value)
	{
		discriminatorValue = FieldType.NOTHING_TYPE;
		nValue = value;
		uninitialized = false;
	}

	/**
	 * Like every two-argument setter here, the tag is checked before anything is assigned, so a
	 * rejected call throws and leaves the object unchanged.
	 */
	public void n(FieldType discriminator, boolean value)
	{
		verifyn(discriminator);
		discriminatorValue = discriminator;
		nValue = value;
		uninitialized = false;
	}

	/**
	 * Identity comparison: any FieldType instance other than the NOTHING_TYPE constant itself
	 * fails this check.
	 */
	private void verifyn(FieldType discriminator)
	{
		if (!(discriminator == FieldType.NOTHING_TYPE)) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}


	public double f()
	{
		if (uninitialized) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		verifyf(discriminatorValue);
		return fValue;
		
	}

	/**
	 * Overwrites the tag even if another kind was set before; fValue is the only member getter
	 * that then succeeds.
	 */
	public void f(double value)
	{
		discriminatorValue = FieldType.FLOAT_TYPE;
		fValue = value;
		uninitialized = false;
	}

	public void f(FieldType discriminator, double value)
	{
		verifyf(discriminator);
		discriminatorValue = discriminator;
		fValue = value;
		uninitialized = false;
	}

	private void verifyf(FieldType discriminator)
	{
		if (!(discriminator == FieldType.FLOAT_TYPE)) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}


	/**
	 * The int member is sent by SingleValueHelper as a CORBA long, which is 32 bits.
	 */
	public int t()
	{
		if (uninitialized) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		verifyt(discriminatorValue);
		return tValue;
		
	}

	public void t(int value)
	{
		discriminatorValue = FieldType.INTEGER_TYPE;
		tValue = value;
		uninitialized = false;
	}

	public void t(FieldType discriminator, int value)
	{
		verifyt(discriminator);
		discriminatorValue = discriminator;
		tValue = value;
		uninitialized = false;
	}

	private void verifyt(FieldType discriminator)
	{
		if (!(discriminator == FieldType.INTEGER_TYPE)) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}


	public String s()
	{
		if (uninitialized) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		verifys(discriminatorValue);
		return sValue;
		
	}

	/**
	 * The value is stored as given, null included; no setter here checks the value itself.
	 */
	public void s(String value)
	{
		discriminatorValue = FieldType.STRING_TYPE;
		sValue = value;
		uninitialized = false;

	}

	public void s(FieldType discriminator, String value)
	{
		verifys(discriminator);
		discriminatorValue = discriminator;
		sValue = value;
		uninitialized = false;
	}

	private void verifys(FieldType discriminator)
	{
		if (!(discriminator == FieldType.STRING_TYPE)) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}


	public String ns()
	{
		if (uninitialized) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		verifyns(discriminatorValue);
		return nsValue;
		
	}

	/**
	 * STRING_NULL_TYPE is a separate tag from STRING_TYPE, so a string set here can only be read
	 * back through ns(), not s().
	 */
	public void ns(String value)
	{
		discriminatorValue = FieldType.STRING_NULL_TYPE;
		nsValue = value;
		uninitialized = false;
	}

	public void ns(FieldType discriminator, String value)
	{
		verifyns(discriminator);
		discriminatorValue = discriminator;
		nsValue = value;
		uninitialized = false;
	}

	private void verifyns(FieldType discriminator)
	{
		if (!(discriminator == FieldType.STRING_NULL_TYPE)) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}


	public boolean b()
	{
		if (uninitialized) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		verifyb(discriminatorValue);
		return bValue;
		
	}

	public void b(boolean value)
	{
		discriminatorValue = FieldType.BOOLEAN_TYPE;
		bValue = value;
		uninitialized = false;
	}

	public void b(FieldType discriminator, boolean value)
	{
		verifyb(discriminator);
		discriminatorValue = discriminator;
		bValue = value;
		uninitialized = false;
	}

	private void verifyb(FieldType discriminator)
	{
		if (!(discriminator == FieldType.BOOLEAN_TYPE)) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}


	/**
	 * 64-bit member tied to DATE_TYPE; SingleValueHelper transfers it as a CORBA long long.
	 */
	public long d()
	{
		if (uninitialized) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		verifyd(discriminatorValue);
		return dValue;
		
	}

	public void d(long value)
	{
		discriminatorValue = FieldType.DATE_TYPE;
		dValue = value;
		uninitialized = false;
	}

	public void d(FieldType discriminator, long value)
	{
		verifyd(discriminator);
		discriminatorValue = discriminator;
		dValue = value;
		uninitialized = false;
	}

	private void verifyd(FieldType discriminator)
	{
		if (!(discriminator == FieldType.DATE_TYPE)) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}


	public String a()
	{
		if (uninitialized) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		verifya(discriminatorValue);
		return aValue;
		
	}

	public void a(String value)
	{
		discriminatorValue = FieldType.ATTACHMENT_TYPE;
		aValue = value;
		uninitialized = false;

	}

	public void a(FieldType discriminator, String value)
	{
		verifya(discriminator);
		discriminatorValue = discriminator;
		aValue = value;
		uninitialized = false;
	}

	private void verifya(FieldType discriminator)
	{
		if (!(discriminator == FieldType.ATTACHMENT_TYPE)) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}


	public String p()
	{
		if (uninitialized) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		verifyp(discriminatorValue);
		return pValue;
		
	}

	public void p(String value)
	{
		discriminatorValue = FieldType.PARTICIPANT_TYPE;
		pValue = value;
		uninitialized = false;

	}

	public void p(FieldType discriminator, String value)
	{
		verifyp(discriminator);
		discriminatorValue = discriminator;
		pValue = value;
		uninitialized = false;
	}

	private void verifyp(FieldType discriminator)
	{
		if (!(discriminator == FieldType.PARTICIPANT_TYPE)) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}


	/**
	 * Returns the stored ParticipantStruct reference as is, so changes the caller makes to it show
	 * up in this union.
	 */
	public ParticipantStruct ps()
	{
		if (uninitialized) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		verifyps(discriminatorValue);
		return psValue;
		
	}

	public void ps(ParticipantStruct value)
	{
		discriminatorValue = FieldType.PARTICIPANT_STRUCT_TYPE;
		psValue = value;
		uninitialized = false;

	}

	public void ps(FieldType discriminator, ParticipantStruct value)
	{
		verifyps(discriminator);
		discriminatorValue = discriminator;
		psValue = value;
		uninitialized = false;
	}

	private void verifyps(FieldType discriminator)
	{
		if (!(discriminator == FieldType.PARTICIPANT_STRUCT_TYPE)) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}


	public String x()
	{
		if (uninitialized) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		verifyx(discriminatorValue);
		return xValue;
		
	}

	public void x(String value)
	{
		discriminatorValue = FieldType.XML_TYPE;
		xValue = value;
		uninitialized = false;

	}

	public void x(FieldType discriminator, String value)
	{
		verifyx(discriminator);
		discriminatorValue = discriminator;
		xValue = value;
		uninitialized = false;
	}

	private void verifyx(FieldType discriminator)
	{
		if (!(discriminator == FieldType.XML_TYPE)) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}


	public String w()
	{
		if (uninitialized) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		verifyw(discriminatorValue);
		return wValue;
		
	}

	public void w(String value)
	{
		discriminatorValue = FieldType.WOBNUMBER_TYPE;
		wValue = value;
		uninitialized = false;

	}

	public void w(FieldType discriminator, String value)
	{
		verifyw(discriminator);
		discriminatorValue = discriminator;
		wValue = value;
		uninitialized = false;
	}

	private void verifyw(FieldType discriminator)
	{
		if (!(discriminator == FieldType.WOBNUMBER_TYPE)) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}


	public String nsa()
	{
		if (uninitialized) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		verifynsa(discriminatorValue);
		return nsaValue;
		
	}

	/**
	 * Stores one String under the STRING_ARRAY_NULL_TYPE tag; no array is built or split here.
	 */
	public void nsa(String value)
	{
		discriminatorValue = FieldType.STRING_ARRAY_NULL_TYPE;
		nsaValue = value;
		uninitialized = false;
	}

	public void nsa(FieldType discriminator, String value)
	{
		verifynsa(discriminator);
		discriminatorValue = discriminator;
		nsaValue = value;
		uninitialized = false;
	}

	private void verifynsa(FieldType discriminator)
	{
		if (!(discriminator == FieldType.STRING_ARRAY_NULL_TYPE)) {
			throw new org.omg.CORBA.BAD_OPERATION();
		}
	}


	/**
	 * Marks the union as set with the NOTHING_TYPE tag but assigns no member; every value field
	 * keeps what it held.
	 */
	public void _default()
	{
		discriminatorValue = FieldType.NOTHING_TYPE;
		uninitialized = false;
	}

	/**
	 * Only discriminators that verifyDefault lets through are stored, and no member value goes
	 * with them.
	 */
	public void _default(FieldType discriminator)
	{
		verifyDefault(discriminator);
		discriminatorValue = discriminator;
		uninitialized = false;
	}

	// Only discriminators without an explicit union member may use the default branch.
	private void verifyDefault(FieldType discriminator)
	{
		// Example: value() 12 throws BAD_OPERATION, while 13 or -1 returns normally; the values 0
		// to 12 listed here are the same ones SingleValueHelper.read and write handle with
		// explicit cases.
		switch (discriminator.value())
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
				throw new org.omg.CORBA.BAD_OPERATION();
				
			default:
				return;
		}
	}
	

} // class SingleValue
