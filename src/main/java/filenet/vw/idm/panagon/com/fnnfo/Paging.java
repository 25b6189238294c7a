/*
 * Wraps an adopted native pointer: putSize and getSize take and return an int pageSize, while
 * NextPage and PrevPage each take a Variant buffer and an int BufferFilled.
 */
package filenet.vw.idm.panagon.com.fnnfo;

public class Paging extends COMObject implements IFnPagingDual
{
    protected native static void initIDs();

    protected Paging( long pUnknown )
    {    
        m_pUnk = pUnknown;
        AddRef();
    }

	public native void putSize( int pageSize );
	public native int getSize();
	public native void NextPage( Variant varBuffer, int BufferFilled );
	public native void PrevPage( Variant varBuffer, int BufferFilled );
	
    protected native long COMCreateInstance();
    protected native long COMRelease(long pUnknown);
}
