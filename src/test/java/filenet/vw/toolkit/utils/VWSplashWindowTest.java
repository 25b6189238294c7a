package filenet.vw.toolkit.utils;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/**
 * The programs' splash window runs the owner's start-up work on its own thread and shows its
 * status; releasing the window waits for that work to end.
 */
public class VWSplashWindowTest
{
	@Test
	public void releaseWhileTheWorkRunsLetsItFinishItsStatus() throws Exception
	{
		final VWSplashWindow splash = new VWSplashWindow(null);
		final CountDownLatch started = new CountDownLatch(1);
		final boolean[] done = { false };
		splash.start(new IVWSplashWindowListener()
		{
			public void startProcessing()
			{
				started.countDown();
				try { Thread.sleep(300); } catch (InterruptedException ex) { }
				splash.setStatus("Loading", "queues");
				done[0] = true;
			}
		}, 0);
		started.await();
		splash.releaseResources();
		assertTrue(done[0]);
	}
}
