/*
 * Streamable holder that lets a StackElement array travel as an out or inout CORBA parameter;
 * every operation delegates to StackElementArrayHelper, and the value is passed to it exactly as
 * held.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class StackElementArrayHolder implements org.omg.CORBA.portable.Streamable
{
	public StackElement[] value = null;

	public StackElementArrayHolder()
	{
	}

	public StackElementArrayHolder(StackElement[] initial)
	{
		value = initial;
	}

	public void _read(org.omg.CORBA.portable.InputStream i)
	{
		value = StackElementArrayHelper.read(i);
	}

	public void _write(org.omg.CORBA.portable.OutputStream o)
	{
		StackElementArrayHelper.write(o,value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return StackElementArrayHelper.type();
	}

}
