package filenet.vw.toolkit.admin.property.integrator;

import java.util.EventListener;

/**
 * Told when the adaptor information of a component queue (its configuration module or component
 * descriptor) changed, so the panels showing it can show it again.
 */
public interface IVWAdaptorInfoListener extends EventListener
{
	/**
	 * Has no arguments; listeners read the adaptor information again themselves.
	 */
	public void adaptorInfoChanged();
}
