/*
 * Builds CORBA system exceptions from a chosen vendor base, minor code and completion status, and
 * checks the retry flag and the text that CORBAExceptionHelper.DescribeCORBAException gives for
 * each.
 */
package filenet.pe.peorb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.TRANSIENT;

/**
 * The retry hint ORBSession.executeRPC acts on: a dropped connection is retried only when the
 * call did not complete, and only the minor codes the tables mark.
 */
public class CORBAExceptionHelperTest
{
	/**
	 * Vendor bases are ORed with a small code number, so SUN | 208 reports its minor code as 0xd0,
	 * which is 208 in hex.
	 */
	private static final int SUN = 0x53550000;
	private static final int OMNIORB = 0x41540000;

	@Test
	public void droppedConnectionIsRetriedOnlyWhenTheCallDidNotComplete()
	{
		CORBAExceptionHelper no = CORBAExceptionHelper.DescribeCORBAException(new COMM_FAILURE(SUN | 208, CompletionStatus.COMPLETED_NO));
		CORBAExceptionHelper maybe = CORBAExceptionHelper.DescribeCORBAException(new COMM_FAILURE(SUN | 208, CompletionStatus.COMPLETED_MAYBE));
		assertTrue(no.getRetryable());
		// Same minor code, but COMPLETED_MAYBE means the call may have run on the server, so it is
		// not retried.
		assertFalse(maybe.getRetryable());
		assertEquals("SUN, COMM_FAILURE: The connection has been dropped.  Check server connection., minorCode=0xd0", no.toString());
	}

	@Test
	public void onlyMarkedMinorCodesAreRetried()
	{
		// Both are TRANSIENT with COMPLETED_NO and differ only in minor code: 2 is retried and 14
		// is not.
		assertTrue(CORBAExceptionHelper.DescribeCORBAException(new TRANSIENT(OMNIORB | 2, CompletionStatus.COMPLETED_NO)).getRetryable());
		assertFalse(CORBAExceptionHelper.DescribeCORBAException(new TRANSIENT(OMNIORB | 14, CompletionStatus.COMPLETED_NO)).getRetryable());
	}
}
