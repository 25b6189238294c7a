/*
 * Polls a Process Analyzer node for a statistics snapshot about once a second on a background
 * thread, and pushes each snapshot to both the node and a PAMonitorPropertyPanel. start and stop
 * are synchronized on this object, which is also the monitor the polling thread waits on, so stop
 * wakes a sleeping poll at once. The shared m_bRunning flag tells the loop when to end.
 */
package filenet.vw.apps.taskman.pa.monitor;

import filenet.pa.admin.IPAAdministration;
import filenet.pa.admin.PAStatisticsSnapShot;
import filenet.vw.apps.taskman.pa.PANode;
import filenet.vw.base.VWDebug;

import java.rmi.RemoteException;

public class PAMonitorThread {
	private PANode m_paNode = null;
	private PAMonitorPropertyPanel m_monitorPanel = null;
	private boolean m_bRunning = false;

	/**
	 * <p>
	 * Constructor
	 * </p>
	 * 
	 * @param paNode
	 * @param monitorPropPanel
	 */
	public PAMonitorThread(PANode paNode, PAMonitorPropertyPanel monitorPropPanel) {
		m_paNode = paNode;
		m_monitorPanel = monitorPropPanel;
	}

	/**
	 * <p>
	 * Method start
	 * </p>
	 */
	public synchronized void start() {
		// Calling start while polling is already running does nothing.
		if (m_bRunning == false) {
			m_bRunning = true;

			Runnable monitorRunnable = new Runnable() {
				public void run() {
					while (m_bRunning) {
						try {
							IPAAdministration paAdmin = m_paNode.getPAAdministration();
							// With no administration interface available, this pass skips the
							// update and only waits for the next one.
							if (paAdmin != null) {
								try {
									PAStatisticsSnapShot stats = paAdmin.getStatistics();
									updateStatistics(stats);
								} catch (RemoteException ex) {
									clearStatistics();
								}
							}
							synchronized (PAMonitorThread.this) {
								// Waiting on this object instead of sleeping lets the notifyAll in
								// stop cut the one-second pause short.
								PAMonitorThread.this.wait(1000);
							}
						} catch (Exception e) {
							VWDebug.logException(e, "Exception while updating pa statistics.");
							m_bRunning = false;
						}
					}
				}
			};

			// start the thread
			Thread monitorThread = new Thread(monitorRunnable);
			monitorThread.setName(PAMonitorThread.class.getName());
			monitorThread.start();
		}
	}

	/**
	 * <p>
	 * Method stop
	 * </p>
	 */
	public synchronized void stop() {
		m_bRunning = false;
		notifyAll();
	}

	/**
	 * <p>
	 * Method isRunning
	 * </p>
	 * 
	 * @return true if running,false otherwise
	 */
	public boolean isRunning() {
		return m_bRunning;
	}

	private void updateStatistics(PAStatisticsSnapShot stats) {
		// if the thread was stopped before completing this action, return
		if (m_bRunning == false)
			return;

		m_paNode.updateStatistics(stats);
		m_monitorPanel.updateStatistics(stats);
	}

	private void clearStatistics() {
		m_monitorPanel.clearStatistics();
		m_paNode.updateStatistics(null);
	}
}
