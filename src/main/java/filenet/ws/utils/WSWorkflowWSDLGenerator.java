package filenet.ws.utils;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWPartnerLinkDefinition;
import filenet.vw.api.VWReceiveInstruction;
import filenet.vw.api.VWReplyInstruction;
import filenet.vw.api.VWSchema;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWVersion;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSDefinition;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Makes the WSDL of a transferred workflow: the port type the workflow plays in each of
 * its partner links ("my port type"), with one operation for each receive step of that
 * link, its input the message element the step takes and its output the one the reply
 * step of the same operation sends. The types are the workflow's schemas; the binding
 * is SOAP document/literal with the workflow's SOAP action URI for each operation
 * (P8BPMSoapActionURI) and the listener's address for the work class. Each operation's
 * documentation holds the OperationInfo WSOperationInfoHelper reads.
 */
public class WSWorkflowWSDLGenerator
{
	protected static Logger logger = Logger.getLogger("filenet.ws.utils");

	private static final String m_className = "WSWorkflowWSDLGenerator";

	private WSDefinition m_definition = null;

	/**
	 * Makes the WSDL of a workflow.
	 * @param session the session the workflow was fetched in
	 * @param def the workflow definition
	 * @param soapAddress the listener address of the work class
	 * @throws Exception when the WSDL can't be made
	 */
	public WSWorkflowWSDLGenerator(VWSession session, VWWorkflowDefinition def, String soapAddress) throws Exception
	{
		// The WSDL is built as text first and logged whole at finest level before it is parsed.
		String wsdl = generate(def, soapAddress);
		if (logger.isFinest())
			logger.finest(m_className, "ctor", wsdl);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Namespace-aware parsing lets wsdl:, soap: and schema elements be told apart by namespace
		// rather than by prefix.
		dbf.setNamespaceAware(true);
		Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(wsdl)));
		m_definition = WSDefinition.getWSDefinition(session, null, doc);
		// The schema validation choice comes from the workflow, not from the WSDL text.
		m_definition.setValidateUsingSchema(def.getValidateUsingSchema());
	}

	/**
	 * Returns the address of the WSDL of a work class at the listener whose base URL the
	 * system property "filenet.ws.listener.base.url" gives.
	 * @param connectionPoint the connection point, or null
	 * @param workClassName the work class
	 * @param workspaceId the workspace
	 * @param versionAgnostic whether the work class keeps one address over its workspaces
	 * @return String
	 */
	public static String getWSDLURL(String connectionPoint, String workClassName, int workspaceId, boolean versionAgnostic)
	{
		// When the property is unset the address starts at "/wscp" or "/wc/", relative. The shape
		// is <base>/wscp<point>/wc/<class>[/<workspace>]?wsdl.
		StringBuffer sb = new StringBuffer(System.getProperty("filenet.ws.listener.base.url", ""));
		if (connectionPoint != null && connectionPoint.length() > 0)
			sb.append("/wscp").append(WSConstants.UTF8Encode(connectionPoint));
		sb.append("/wc/").append(WSConstants.UTF8Encode(workClassName));
		if (!versionAgnostic)
			sb.append('/').append(workspaceId);
		return sb.append("?wsdl").toString();
	}

	public WSDefinition getWSDefinition()
	{
		return m_definition;
	}

	/**
	 * Drops the definition; its holder (the WSDL cache) keeps using it.
	 */
	public void releaseReferences()
	{
		// After this, getWSDefinition returns null.
		m_definition = null;
	}

	//==============================================================================

	/** a receive or reply step of an operation */
	private static class Op
	{
		String m_name;
		VWReceiveInstruction m_receive;
		VWReplyInstruction m_reply;
		int m_mapId;
	}

	private static String esc(String s)
	{
		// '&' is replaced first so the entities added for '<' and '"' are not escaped again. This
		// covers text and double-quoted attribute values.
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	private static String targetNamespace(String schema)
	{
		// Takes the first targetNamespace attribute, quoted either way. It is null when there is
		// none, and message() then falls back to xsd:anyType.
		Matcher m = Pattern.compile("targetNamespace\\s*=\\s*[\"']([^\"']*)[\"']").matcher(schema == null ? "" : schema);
		return m.find() ? m.group(1) : null;
	}

	private static String generate(VWWorkflowDefinition def, String soapAddress) throws Exception
	{
		String wc = def.getName();
		WSConstants c = WSConstants.getDefaultWSConstants();
		String tns = c.P8BPM_NS_PREFIX + "wc/" + WSConstants.UTF8Encode(wc);

		// schemas by name, with their target namespaces
		Map schemaNS = new LinkedHashMap();
		StringBuffer types = new StringBuffer();
		VWSchema[] schemas = def.getSchemas();
		for (int i = 0; schemas != null && i < schemas.length; i++)
		{
			String text = schemas[i].getSchema();
			if (text == null)
				continue;
			schemaNS.put(schemas[i].getName(), targetNamespace(text));
			// The XML declaration is stripped because the schema is embedded inside wsdl:types,
			// where a declaration would make the WSDL malformed.
			types.append(text.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "")).append('\n');
		}

		// the receive and reply steps of each partner link, by operation
		Map links = new LinkedHashMap();
		VWPartnerLinkDefinition[] pls = def.getPartnerLinks();
		// Only links in which the workflow has its own port type get operations. Steps on other
		// links are skipped at the lookup below.
		for (int i = 0; pls != null && i < pls.length; i++)
			if (pls[i].getMyPortType() != null && pls[i].getMyPortType().length() > 0)
				links.put(pls[i].getName(), new LinkedHashMap());
		VWMapDefinition[] maps = def.getMaps();
		for (int m = 0; maps != null && m < maps.length; m++)
		{
			VWMapNode[] steps = maps[m].getSteps();
			for (int s = 0; steps != null && s < steps.length; s++)
			{
				if (!(steps[s] instanceof VWCompoundStepDefinition))
					continue;
				VWInstructionDefinition[] ins = ((VWCompoundStepDefinition) steps[s]).getInstructions();
				for (int k = 0; ins != null && k < ins.length; k++)
				{
					String link = null, op = null;
					if (ins[k] instanceof VWReceiveInstruction)
					{
						link = ((VWReceiveInstruction) ins[k]).getPartnerLinkName();
						op = ((VWReceiveInstruction) ins[k]).getOperationName();
					}
					else if (ins[k] instanceof VWReplyInstruction)
					{
						link = ((VWReplyInstruction) ins[k]).getPartnerLinkName();
						op = ((VWReplyInstruction) ins[k]).getOperationName();
					}
					Map ops = link == null ? null : (Map) links.get(link);
					if (ops == null || op == null)
						continue;
					Op o = (Op) ops.get(op);
					if (o == null)
					{
						o = new Op();
						o.m_name = op;
						ops.put(op, o);
					}
					// The first receive step found for an operation, in map and step order, wins.
					// Its map id goes into the SOAP action. Likewise only the first reply is used.
					if (ins[k] instanceof VWReceiveInstruction && o.m_receive == null)
					{
						o.m_receive = (VWReceiveInstruction) ins[k];
						o.m_mapId = maps[m].getMapId();
					}
					else if (ins[k] instanceof VWReplyInstruction && o.m_reply == null)
						o.m_reply = (VWReplyInstruction) ins[k];
				}
			}
		}

		// Without a runtime id the SOAP action of every operation is empty.
		VWVersion version = def.getRuntimeId() == null ? null : new VWVersion(def.getRuntimeId());
		StringBuffer ns = new StringBuffer();
		int nsCount = 0;
		Map prefixes = new LinkedHashMap();
		for (Iterator it = schemaNS.values().iterator(); it.hasNext(); )
		{
			String n = (String) it.next();
			// There is one prefix per distinct namespace, so schemas sharing a target namespace
			// share a prefix. Schemas without one get none.
			if (n != null && !prefixes.containsKey(n))
			{
				prefixes.put(n, "s" + nsCount);
				ns.append(" xmlns:s").append(nsCount++).append("=\"").append(esc(n)).append('"');
			}
		}

		StringBuffer messages = new StringBuffer(), portTypes = new StringBuffer(), bindings = new StringBuffer(), ports = new StringBuffer();
		for (int i = 0; pls != null && i < pls.length; i++)
		{
			Map ops = (Map) links.get(pls[i].getName());
			if (ops == null)
				continue;
			String pt = pls[i].getMyPortType();
			// Drops any prefix: "tns:Claims" gives "Claims". Without a colon, indexOf returns -1
			// and the whole name is kept.
			pt = pt.substring(pt.indexOf(':') + 1);
			portTypes.append("<wsdl:portType name=\"").append(esc(pt)).append("\">\n");
			bindings.append("<wsdl:binding name=\"").append(esc(pt)).append("Binding\" type=\"tns:").append(esc(pt)).append("\">\n")
				.append("<soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>\n");
			for (Iterator it = ops.values().iterator(); it.hasNext(); )
			{
				Op o = (Op) it.next();
				// An operation that has only a reply step is left out of the WSDL.
				if (o.m_receive == null)
					continue;
				// Port type "Claims" and operation "submit" give messages "Claims_submitRequest"
				// and "Claims_submitResponse".
				String in = pt + "_" + o.m_name + "Request";
				String out = pt + "_" + o.m_name + "Response";
				messages.append(message(in, o.m_receive.getMessageFromSchemaName(), o.m_receive.getMessageFromElementName(), schemaNS, prefixes));
				if (o.m_reply != null)
					messages.append(message(out, o.m_reply.getMessageFromSchemaName(), o.m_reply.getMessageFromElementName(), schemaNS, prefixes));
				portTypes.append("<wsdl:operation name=\"").append(esc(o.m_name)).append("\">\n")
					.append("<wsdl:documentation><OperationInfo authentication=\"").append(o.m_receive.getAuthentication()).append("\">");
				if (o.m_receive.getCorrelationSetName() != null)
				{
					portTypes.append("<Param>").append(esc(o.m_receive.getCorrelationSetName())).append("</Param>");
					String[][] props = o.m_receive.getCorrelationSetProperties();
					for (int p = 0; props != null && p < props.length; p++)
						if (props[p] != null && props[p].length > 0)
							portTypes.append("<Param>").append(esc(props[p][0])).append("</Param>");
				}
				portTypes.append("</OperationInfo></wsdl:documentation>\n")
					.append("<wsdl:input message=\"tns:").append(esc(in)).append("\"/>\n");
				// Without a reply step the operation is one-way, with no output in either the port
				// type or the binding.
				if (o.m_reply != null)
					portTypes.append("<wsdl:output message=\"tns:").append(esc(out)).append("\"/>\n");
				portTypes.append("</wsdl:operation>\n");

				String action = "";
				if (version != null)
				{
					P8BPMSoapActionURI uri = new P8BPMSoapActionURI();
					uri.setVWVersion(version);
					uri.setWorkClassName(wc);
					uri.setPortType(pt);
					uri.setOperation(o.m_name);
					uri.setMapId(Integer.toString(o.m_mapId));
					uri.setOnlineId(Integer.toString(o.m_receive.getOnlineId()));
					action = uri.toStringEx();
				}
				bindings.append("<wsdl:operation name=\"").append(esc(o.m_name)).append("\">\n")
					.append("<soap:operation soapAction=\"").append(esc(action)).append("\"/>\n")
					.append("<wsdl:input><soap:body use=\"literal\"/></wsdl:input>\n");
				if (o.m_reply != null)
					bindings.append("<wsdl:output><soap:body use=\"literal\"/></wsdl:output>\n");
				bindings.append("</wsdl:operation>\n");
			}
			portTypes.append("</wsdl:portType>\n");
			bindings.append("</wsdl:binding>\n");
			// Every port points at the same listener address.
			ports.append("<wsdl:port name=\"").append(esc(pt)).append("Port\" binding=\"tns:").append(esc(pt)).append("Binding\">")
				.append("<soap:address location=\"").append(esc(soapAddress)).append("\"/></wsdl:port>\n");
		}

		return new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
			.append("<wsdl:definitions xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\"")
			.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"").append(esc(tns)).append('"').append(ns)
			.append(" targetNamespace=\"").append(esc(tns)).append("\" name=\"").append(esc(wc)).append("\">\n")
			.append("<wsdl:types>\n").append(types).append("</wsdl:types>\n")
			.append(messages).append(portTypes).append(bindings)
			.append("<wsdl:service name=\"").append(esc(wc)).append("Service\">\n").append(ports).append("</wsdl:service>\n")
			.append("</wsdl:definitions>\n").toString();
	}

	private static String message(String name, String schema, String element, Map schemaNS, Map prefixes)
	{
		String n = schema == null ? null : (String) schemaNS.get(schema);
		// An unknown schema name, a schema without a target namespace, or a missing element name
		// types the part as xsd:anyType.
		String part = (n != null && element != null)
			? "element=\"" + prefixes.get(n) + ":" + esc(element) + "\"" : "type=\"xsd:anyType\"";
		return "<wsdl:message name=\"" + esc(name) + "\"><wsdl:part name=\"body\" " + part + "/></wsdl:message>\n";
	}
}
