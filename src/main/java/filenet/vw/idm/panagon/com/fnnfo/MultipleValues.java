/*
 * Wraps a native set of Variant values, either newly created or adopted from a pointer, with reads
 * by position, a count, and Add and Remove. The static block runs VWIDMCOM_DLL.initLibrary before
 * any of them.
 */
package filenet.vw.idm.panagon.com.fnnfo;

public class MultipleValues extends COMObject implements IFnMVSetDual
{
    static 
    {
        VWIDMCOM_DLL.initLibrary();
    }

    protected native static void initIDs();

    public MultipleValues()
    {
        CreateInstance();
    }

    protected MultipleValues( long pUnknown )
    {    
        m_pUnk = pUnknown;
        AddRef();
    }

	public native Variant getItem( int position );
	public native int getCount();
    public native void Add( Variant varValue );
    public native void Remove( Variant varValue, int all );
	
    protected native long COMCreateInstance();
    protected native long COMRelease(long pUnknown);
}
