package filenet.vw.api;

import org.w3c.dom.Element;

/**
 * Reader of workflow documents of API XML version 3.0a. The elements of that version are read by
 * the current reader; what it does not know of the older version is left out.
 */
class VWXML_30_parser
{
    private VWXML_30_parser()
    {
    }

    static VWWorkflowDefinition parseXMLWorkflow(Element theElement) throws VWException, org.xml.sax.SAXException
    {
        // Passes everything to the current reader, so changing that reader also changes how 3.0a
        // documents are read.
        return VWXML_CUR_parser.parseXMLWorkflow(theElement);
    }
}
