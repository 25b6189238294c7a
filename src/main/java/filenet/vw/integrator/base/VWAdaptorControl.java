/*
 * Starts, stops and reports on a set of adaptor threads that each poll one queue. start builds
 * concurrent_threads adaptors, numbered from 1, into the shared adaptors vector that every other
 * method reads. stop and triggerEvent wake the adaptors by notifying each adaptor object's
 * monitor. The statistics methods sum or average over whatever adaptors the vector holds at that
 * moment.
 */
package filenet.vw.integrator.base;

import filenet.vw.api.VWQueue;
import filenet.vw.integrator.adaptors.webservices.VWWebServicesAdaptor;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Controls the adaptors that work one component queue when each adaptor thread polls the queue
 * itself (no single dispatcher): one VWAdaptor per concurrent thread of the component descriptor,
 * or web-service adaptors for the web-service request queue. The descriptor handling and refresh
 * are those of {@link VWAdaptorControlEx}.
 */
public class VWAdaptorControl extends VWAdaptorControlEx
{
	private static final long serialVersionUID = 7450L;

	public VWAdaptorControl(VWQueue queue, String component_descriptor) throws java.rmi.RemoteException
	{
		super(queue, component_descriptor);
		m_className = "VWAdaptorControl:" + queuename;
	}

	/**
	 * Stops any running adaptors, then starts one thread per adaptor.
	 */
	public void start() throws java.rmi.RemoteException
	{
		logger.entering(m_className, "start");
		getComponentParametersFromDescriptor();
		try
		{
			// Stopping first keeps a second start from leaving the earlier threads running.
			stop();
			try
			{
				queue.getServiceSession().recoverUser(username, new String[] { queuename });
			}
			catch (Exception e)
			{
				// A failed session recovery is only logged, and the adaptors still start.
				logger.throwing(m_className, "start", e);
			}
			Vector list = new Vector();
			for (int i = 1; i <= concurrent_threads; i++)
				list.add(is_web_services ? new VWWebServicesAdaptor(queue, component_descriptor, i)
						: new VWAdaptor(queue, component_descriptor, i));
			// The vector is published before any thread starts, so a stop issued in the meantime
			// reaches every adaptor.
			adaptors = list;
			for (Enumeration e = list.elements(); e.hasMoreElements();)
			{
				Runnable adaptor = (Runnable) e.nextElement();
				Thread t = new Thread(adaptor, adaptor.toString());
				t.setDaemon(true);
				t.start();
			}
			lastStartTime = new Date();
		}
		catch (Exception e)
		{
			logger.throwing(m_className, "start", e);
			// Any failure stops whatever was built and reports the error to the remote caller.
			stop();
			throw new java.rmi.RemoteException("VWAdaptorControl::start", e);
		}
		logger.exiting(m_className, "start");
	}

	/**
	 * Stops the adaptors and wakes them so that they end.
	 */
	public void stop() throws java.rmi.RemoteException
	{
		// Reading the field once protects the loop if a concurrent stop sets it to null; the
		// methods below use the same pattern.
		Vector list = adaptors;
		if (list != null)
		{
			for (Enumeration e = list.elements(); e.hasMoreElements();)
				((VWAdaptor) e.nextElement()).stop();
			// Waking comes after each stop call and before the field is cleared, because
			// triggerEvent walks the same field.
			triggerEvent();
			adaptors = null;
		}
		lastStopTime = new Date();
	}

	public boolean adaptorIsStarted() throws java.rmi.RemoteException
	{
		Vector list = adaptors;
		if (list != null)
			for (Enumeration e = list.elements(); e.hasMoreElements();)
				if (((VWAdaptor) e.nextElement()).isRunning())
					return true;
		return false;
	}

	public long getAverageCallsPerMinute() throws java.rmi.RemoteException
	{
		long res = 0;
		Vector list = adaptors;
		try
		{
			if (list != null)
				for (Enumeration e = list.elements(); e.hasMoreElements();)
					res += ((VWAdaptor) e.nextElement()).getAverageCallsPerMinute();
		}
		catch (Exception ex)
		{
			throw new java.rmi.RemoteException("VWAdaptorControl::getAverageCallsPerMinute", ex);
		}
		return res;
	}

	public long getAverageCallTimeMillis() throws java.rmi.RemoteException
	{
		long res = 0;
		Vector list = adaptors;
		try
		{
			if (list != null && list.size() > 0)
			{
				for (Enumeration e = list.elements(); e.hasMoreElements();)
					res += ((VWAdaptor) e.nextElement()).getAverageCallTimeMillis();
				// This is a plain mean of the per-adaptor averages, not weighted by call counts:
				// 120, 80 and 100 ms give 300 / 3 = 100. The size check avoids dividing by zero.
				res = res / list.size();
			}
		}
		catch (Exception ex)
		{
			throw new java.rmi.RemoteException("VWAdaptorControl::getAverageCallTimeMillis", ex);
		}
		return res;
	}

	public void resetCallTimeStatistics() throws java.rmi.RemoteException
	{
		Vector list = adaptors;
		try
		{
			if (list != null)
				for (Enumeration e = list.elements(); e.hasMoreElements();)
					((VWAdaptor) e.nextElement()).resetCallTimeStatistics();
		}
		catch (Exception ex)
		{
			throw new java.rmi.RemoteException("VWAdaptorControl::resetCallTimeStatistics", ex);
		}
	}

	public String status() throws java.rmi.RemoteException
	{
		Vector list = adaptors;
		if (list == null)
			return VWResources.S_ADAPTORCONTROL_NOADAPTORS;
		// With zero threads configured the vector is empty rather than null, so an empty string
		// comes back.
		StringBuffer buf = new StringBuffer();
		for (Enumeration e = list.elements(); e.hasMoreElements();)
			buf.append(e.nextElement().toString()).append("\n");
		return buf.toString();
	}

	/**
	 * Wakes each adaptor from its polling wait.
	 */
	public void triggerEvent() throws java.rmi.RemoteException
	{
		Vector list = adaptors;
		if (list != null)
			for (Enumeration e = list.elements(); e.hasMoreElements();)
			{
				Object adaptor = e.nextElement();
				// notifyAll needs the adaptor's own monitor held, or it throws
				// IllegalMonitorStateException.
				synchronized (adaptor)
				{
					adaptor.notifyAll();
				}
			}
	}
}
