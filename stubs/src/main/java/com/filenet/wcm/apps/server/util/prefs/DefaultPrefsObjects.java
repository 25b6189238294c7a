package com.filenet.wcm.apps.server.util.prefs;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in for the web client application's default preference objects: an XML document read
 * into name/value settings (each element with text, by element name, and each element's
 * attributes, by attribute name). Only the members the project's code calls.
 */
public class DefaultPrefsObjects
{
    private final Map<String, String> m_values = new HashMap<String, String>();

    /** Reads the XML; a document that is not XML fails. */
    public void load(String xml) throws Exception
    {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        read(root, m_values);
    }

    static void read(Element e, Map<String, String> values)
    {
        for (int i = 0; i < e.getAttributes().getLength(); i++)
            values.put(e.getAttributes().item(i).getNodeName(), e.getAttributes().item(i).getNodeValue());
        NodeList nl = e.getChildNodes();
        boolean leaf = true;
        for (int i = 0; i < nl.getLength(); i++)
            if (nl.item(i) instanceof Element)
            {
                leaf = false;
                read((Element) nl.item(i), values);
            }
        if (leaf && e.getTextContent().trim().length() > 0)
            values.put(e.getTagName(), e.getTextContent().trim());
    }

    String getValue(String name)
    {
        return m_values.get(name);
    }
}
