package filenet.vw.toolkit.design.property.dialog;

import filenet.ws.api.WSOperation;

/**
 * The properties panel of a web-service step (invoke, receive) as its General panel sees it:
 * told the operation chosen, asked to show or hide the correlation set tab, and to list the
 * correlation parameters again.
 */
public interface IVWWebServiceParamPanel
{
	/** The WSDL operation the step now calls or receives, null when it cannot be read. */
	public void setOperation(WSOperation operation);

	/**
	 * Switches the correlation set tab to its basic mode; the General panel decides which mode
	 * applies.
	 */
	public void switchCSPanelBasicMode();

	/**
	 * Switches the correlation set tab to its advanced mode.
	 */
	public void switchCSPanelAdvancedMode();

	/**
	 * Lists the correlation parameters again from the step as it now stands.
	 */
	public void reinitializeCorrelationParamList();
}
