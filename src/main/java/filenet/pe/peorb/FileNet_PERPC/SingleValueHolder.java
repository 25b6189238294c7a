/*
 * Streamable wrapper that lets a SingleValue travel as an out or inout CORBA parameter; _read,
 * _write and _type all delegate to SingleValueHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class SingleValueHolder implements org.omg.CORBA.portable.Streamable
{
	public SingleValue value = null;

	public SingleValueHolder()
	{
	}

	public SingleValueHolder(SingleValue initial)
	{
		value = initial;
	}

	public void _read(org.omg.CORBA.portable.InputStream i)
	{
		value = SingleValueHelper.read(i);
	}

	public void _write(org.omg.CORBA.portable.OutputStream o)
	{
		SingleValueHelper.write(o,value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return SingleValueHelper.type();
	}

}
