package filenet.sim.appserver;

/**
 * A SOAP provider of the simulation servlet that is handed the simulation engine's URL.
 */
public interface IVWSIMSimServerUrlManager
{
	/**
	 * Must be called before locate, whose service factory reads this URL.
	 */
	public void setUrl(String url);
}
