package filenet.sim.api;

import filenet.vw.api.VWException;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads the XML that the simulation service is handed with a simulation.
 */
public class VWSIMSimulationXMLHandler
{
    /**
     * Reads a SimulationOptions element (an empty one for null).
     */
    public static VWSIMXMLOptions parseXMLSimulationOptions(String optionsXML) throws VWException
    {
        VWSIMXMLOptions options = new VWSIMXMLOptions();
        if (optionsXML == null || optionsXML.trim().length() == 0)
            return options;
        Element element;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // simulation options carry no document type: one is refused, with the files or hosts it names
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            element = factory.newDocumentBuilder()
                .parse(new InputSource(new StringReader(optionsXML))).getDocumentElement();
        }
        catch (Exception e)
        {
            VWException ex = new VWException("sim.api.VWSIMSimulationXMLHandler.ParseError",
                "The simulation options cannot be read: {0}", e.getLocalizedMessage());
            ex.setCause(e);
            throw ex;
        }
        if (!VWSIMXMLOptions.ELEMENT_OPTIONS.equals(element.getNodeName()))
            throw new VWException("sim.api.VWSIMSimulationXMLHandler.NotOptions",
                "{0} is not a simulation options element.", element.getNodeName());
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            Node attribute = attributes.item(i);
            options.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
        }
        return options;
    }
}
