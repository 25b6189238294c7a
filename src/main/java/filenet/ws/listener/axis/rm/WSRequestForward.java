package filenet.ws.listener.axis.rm;

import filenet.vw.base.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.axis.MessageContext;

/**
 * 
 * <p>
 * WSRequestForward forwards the request as SOAP message to the target application it's running.
 *
 */
public class WSRequestForward {
	public static String _get_FILE_DATE() {
		return "$Date:   17 Oct 2006 10:47:46  $";
	}
	public static String _get_FILE_AUTHOR() {
		return "$Author:   asmith  $";
	}
	public static String _get_FILE_REVISION() {
		return "$Revision:   1.5  $";
	}
	/**
	 * The logger
	*/
	protected static Logger logger = Logger.getLogger("filenet.ws.listener.axis.rm");
	protected static final String m_className = "WSRequestForward";
	protected static String SPACE = " ";
	protected static String EOL = "\n";
	// Request id
	public static int id = 0;
	// Number of threads to forward outgoing SOAP messages
	static int SENDER_THREADS = 2;
	// Default target host
	static String DEFAULT_TARGET_HOST = "127.0.0.1";
	/**
	 * The request manager is static, so every WSRequestForward instance feeds the same queue, and
	 * each constructor adds two more sender threads.
	 */
	static RequestManager m_requestManager = new RequestManager();
	private ArrayList threadList = new ArrayList();
	private boolean running;
	
	/**
	 * Constructor
	 */
	public WSRequestForward() {
		// Construction starts the threads at once, so creating an instance spawns live workers.
		startSender();
	}
	
	/**
	 * Start sender threads
	 */
	public void startSender() 
	{
		running = true;
		if(m_requestManager == null)
			m_requestManager = new RequestManager();
	
		for(int i = 0; i < SENDER_THREADS; i++)
		{
			SenderWorker senderWorker = new SenderWorker(m_requestManager);
			senderWorker.setRunning(true);
			threadList.add(senderWorker);
			senderWorker.start();
		}
	}
	
	/**
	 * Call this method to stop this instance
	 */
	public void stop() 
	{
		Iterator ite = threadList.iterator();
		while(ite.hasNext())
		{
			SenderWorker sWorker = (SenderWorker)ite.next();
			sWorker.setRunning(false);
		}
		this.running = false;
	}
	
	/**
	 * Returns true|false of running status
	 * 
	 * @return boolean
	 */
	public boolean isRunning() {
		return running;
	}
	
	/**
	 * Sets running status
	 * 
	 * @param running boolean
	 */
	public void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * Getter
	 * 
	 * @return m_requestManager RequestManager object
	 */
	public static RequestManager getRequestManager() {
		return m_requestManager;
	}

	/**
	 * Add requests to request queue for processing
	 * 
	 * @param messageContext MessageContext
	 * @param targetPort int
	 * @param targetHost String
	 */
	public void addRequest(
		MessageContext messageContext, int targetPort, String targetHost)
	{
		m_requestManager.addRequest(messageContext, targetPort, targetHost);
	}
	
	/**
	 * This manual driver queues ten requests that cycle through three files, lets them run for ten
	 * seconds, then stops the workers.
	 */
	private void test() 
	{
		System.out.println("Start test");
		
		String fileName = "filenet\\ws\\listener\\http\\get";
	
		try 
		{
			for(int i = 0; i < 10; i++) 
			{
				File file = new File(fileName+(i%3)+".txt");
				System.out.println("Added req "+(i%3));
				m_requestManager.addRequest(file, System.out, 8080, null);
			}
			
			Thread.sleep(10000L);
			stop();
		} 
		catch (Throwable exp) 
		{
			exp.printStackTrace();
		}
		
		System.out.println("Stop test");
	}
	
	public static void main(String[] args) 
	{
		WSRequestForward reqForward = new WSRequestForward();
		reqForward.test();
	}
}
