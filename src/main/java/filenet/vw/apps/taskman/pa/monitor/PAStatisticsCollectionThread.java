/*
 * Periodically appends Process Analyzer statistics as a CSV row to pastats.csv in the node's
 * install directory, and can reset the server's statistics after each write. start launches a
 * background loop only when the node's CollectStatistics property is true. The loop writes a row,
 * waits the configured number of minutes on this object's monitor, and repeats until stop clears
 * m_bRunning and notifies the waiting thread. m_thread records the current worker, so a loop left
 * over from an earlier start ends once it has been replaced.
 */
package filenet.vw.apps.taskman.pa.monitor;

import filenet.pa.admin.IPAAdministration;
import filenet.pa.admin.PAStatisticsSnapShot;
import filenet.pa.main.DTSStatisticsSnapShot;
import filenet.pa.publisher.PublisherStatisticsSnapShot;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.pa.PANode;
import filenet.vw.base.VWDebug;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PAStatisticsCollectionThread {
	private PANode m_paNode = null;
	private boolean m_bRunning = false;
	private volatile Thread m_thread = null;
	private SimpleDateFormat m_dateFormat = new SimpleDateFormat("MM/dd/yy hh:mm:ss aa");

	/**
	 * @param paNode
	 */
	public PAStatisticsCollectionThread(PANode paNode) {
		m_paNode = paNode;
	}

	/**
	 * Starts collecting statistics if collection is enabled and not already running.
	 */
	public synchronized void start() {
		// is thread already running
		if (m_bRunning == true)
			return;

		// is statistics collection enabled
		if (m_paNode.getBooleanProperty("TaskManager.ProcessAnalyzer.CollectStatistics") == false)
			return;

		m_bRunning = true;

		Runnable runner = new Runnable() {
			public void run() {
				// Checking m_thread as well as the flag makes a worker from an earlier start exit
				// if stop and start both ran while it was waiting, so only the newest worker keeps
				// writing.
				while (m_bRunning && m_thread == Thread.currentThread()) {
					IPAAdministration paAdmin = m_paNode.getPAAdministration();
					if (paAdmin != null) {
						try {
							writeStatistics();
							// reset statistics
							if (m_paNode.getBooleanProperty("TaskManager.ProcessAnalyzer.CollectStatistics.Reset")) {
								paAdmin.resetStatistics();
							}
						} catch (Exception e) {
							VWDebug.logException(e, "Exception while collecting statistics.");
						}
					}

					synchronized (PAStatisticsCollectionThread.this) {
						try {
							// The interval is read again on every pass and counts minutes, with 5
							// as the default given to VWTaskUtil.parseInt; a value of 5 gives a
							// wait of 5 * 60 * 1000 = 300000 ms.
							int interval = VWTaskUtil.parseInt(m_paNode.getProperty("TaskManager.ProcessAnalyzer.CollectStatistics.Interval"),
									5);
							PAStatisticsCollectionThread.this.wait(interval * 60 * 1000);
						} catch (InterruptedException ex) {
							VWDebug.logException(ex, "Statistic collector thread interruppted.");
						}
					}
				}
			}
		};

		// start thread
		Thread thread = new Thread(runner);
		thread.setName(PAStatisticsCollectionThread.class.getName());
		// Set before the thread starts so that the loop's m_thread check already matches its own
		// thread on the first pass.
		m_thread = thread;
		thread.start();
	}

	public synchronized void stop() {
		// notifyAll wakes the waiting worker so it sees the cleared flag now rather than after the
		// full interval.
		m_bRunning = false;
		notifyAll();
	}

	/**
	 * @return true if running, false otherwise
	 */
	public boolean isRunning() {
		return m_bRunning;
	}

	// write statistics to file
	private void writeStatistics() throws Exception {
		PrintWriter writer = null;

		try {
			File file = new File(m_paNode.getInstallDirectory() + File.separator + "pastats.csv");
			// Checked before the FileWriter opens the file in append mode, because opening creates
			// the file; the header is written only for a file that did not exist before.
			boolean bWriteHeader = file.exists() == false;
			writer = new PrintWriter(new FileWriter(file.getPath(), true));
			PAStatisticsSnapShot stats = m_paNode.getPAAdministration().getStatistics();
			DTSStatisticsSnapShot dtsStats = stats.getDTSStats();
			PublisherStatisticsSnapShot pubStats = stats.getPublisherStats();

			// If either part of the snapshot is missing, no row is written; the finally block
			// still closes the writer.
			if (pubStats == null || dtsStats == null) {
				return;
			}
			// write stats header
			if (bWriteHeader) {
				writer.println("Time Stamp,Dimension cache hit ratio,Fact table cache hit ratio,Avg events published /sec,Avg database update time (sec),Events published,Avg cube processing time (sec), Avg work item in progress time (sec),Avg workflow in progress time (sec)");
			}

			// write stats
			writer.print(m_dateFormat.format(new Date()));
			writer.print(",");
			writer.print(pubStats.getDimensionCacheHitRate());
			writer.print(",");
			writer.print(pubStats.getFactCacheHitRate());
			writer.print(",");
			writer.print(pubStats.getAvgEventsPublishedPerSec());
			writer.print(",");
			writer.print(pubStats.getAvgDatabaseUpdateTimeInSec());
			writer.print(",");
			writer.print(pubStats.getEventsPublishedSinceReset());
			writer.print(",");
			writer.print(dtsStats.getAvgCubeProcessingTimeInSec());
			writer.print(",");
			writer.print(dtsStats.getAvgWIPCubeProcessingTimeInSec());
			writer.print(",");
			writer.println(dtsStats.getAvgWFWIPCubeProcessingTimeInSec());

			writer.flush();
		} finally {
			if (writer != null)
				writer.close();
		}
	}
}
