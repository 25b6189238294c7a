/*
 * Client-side RMI proxy for IFnIDMFolderContents. Each method forwards its call through the
 * RemoteRef to the remote object and returns the unmarshalled result. The Method objects are
 * looked up once, in the static initializer.
 */
package filenet.vw.idm.panagon.api;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class FnIDMFolderContents_Stub
		extends RemoteStub
		implements IFnIDMFolderContents, Remote 
{
	private static final long serialVersionUID = 2L;
	
	// static fields and helper methods
    static Class iFnIDMFolderContentsClass;
	
	private static Method $method_getNext_0;
	private static Method $method_release_1;
	
	static {
		try {
			// A missing method makes class initialisation fail with NoSuchMethodError, rather than
			// failing later at call time.
			$method_getNext_0 = ((iFnIDMFolderContentsClass!=null) ? iFnIDMFolderContentsClass : (iFnIDMFolderContentsClass = classForName("filenet.vw.idm.panagon.api.IFnIDMFolderContents"))).getMethod("getNext", new Class[] { Integer.TYPE });
			$method_release_1 = ((iFnIDMFolderContentsClass!=null) ? iFnIDMFolderContentsClass : (iFnIDMFolderContentsClass = classForName("filenet.vw.idm.panagon.api.IFnIDMFolderContents"))).getMethod("release", new Class[] {  });
		} catch (NoSuchMethodException e) {
			throw new NoSuchMethodError(
										"stub class initialization failed");
		}
	}
	
	// constructors
	public FnIDMFolderContents_Stub(RemoteRef ref) {
		super(ref);
	}
	
	/**
	 * Converts ClassNotFoundException into the unchecked NoClassDefFoundError so that it can leave
	 * the static initializer.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	// methods from remote interfaces
	
	// implementation of getNext(int)
	public filenet.vw.idm.panagon.api.BasicIDMItem[] getNext(int count)
		throws Exception, RemoteException
	{
		// The count is boxed into an Integer for marshalling; the long argument is the operation
		// number that RemoteRef.invoke takes for this method.
		Object $result = ref.invoke(this, $method_getNext_0, new Object[] { new Integer(count) }, -5144847047809082341L);
		return (filenet.vw.idm.panagon.api.BasicIDMItem[]) $result;
	}
	
	// implementation of release()
	public void release()
		throws Exception, RemoteException
	{
		ref.invoke(this, $method_release_1, null, 8576058822482212403L);
	}
}
