package filenet.vw.integrator.adaptors.webservices;

import filenet.ws.utils.att.IWSAttLoader;

/**
 * Sends the SOAP message of a web service step (invoke or reply) to its endpoint.
 */
public interface IWSCall
{
	/**
	 * Sends the request of an operation and hands the response back to it.
	 * @param op the operation sending
	 * @param soapAction the SOAP action
	 * @param soapAddress the endpoint address
	 * @param soapHeaders SOAP header elements to add, or null
	 * @param replyHeader the reply header to add, or null
	 * @param isDocument whether the binding style is document
	 * @param oneWay whether no response is awaited
	 * @param rm the reliable messaging setting
	 * @param wobNum the work object number
	 * @param bindingInputNS the namespace of the binding input
	 * @param docs the documents to attach, or null
	 * @throws Exception when the call fails
	 */
	public void invokeSOAPViaSAAJ(WSRequestOperation op, String soapAction, String soapAddress,
		String soapHeaders, String replyHeader, boolean isDocument, boolean oneWay, int rm, String wobNum,
		String bindingInputNS, IWSAttLoader[] docs) throws Exception;
}
