package filenet.vw.api;

import java.io.Serializable;

/**
 * A step palette: a named collection of step templates (steps and compound steps that belong
 * to no map) the designer offers for placing on maps. Palettes are saved in their own XML form
 * (StepPaletteDefinition).
 */
public final class VWStepPaletteDefinition extends VWMLABase implements Serializable
{
    private static final long serialVersionUID = 7583L;

    private String m_name = null;
    private String m_description = null;
    private VWMapNode[] m_steps = null;
    /**
     * Keeps m_steps in step: every add goes through the handler, and getSteps reads through it.
     */
    private VWArrayHandler m_stepsHandler = new VWArrayHandler(VWMapNode.class);

    public VWStepPaletteDefinition()
    {
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String theName)
    {
        m_name = theName;
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String theDescription)
    {
        m_description = theDescription;
    }

    /** The step templates, or null. */
    public VWMapNode[] getSteps() throws VWException
    {
        return (VWMapNode[]) m_stepsHandler.getElements(m_steps);
    }

    /** Creates a step template. */
    public VWStepDefinition createStep(String theName) throws VWException
    {
        VWStepDefinition step = new VWStepDefinition(this);
        step.setName(theName);
        addStep(step);
        return step;
    }

    /** Creates a compound step template. */
    public VWCompoundStepDefinition createCompoundStep(String theName) throws VWException
    {
        VWCompoundStepDefinition step = new VWCompoundStepDefinition(this);
        step.setName(theName);
        addStep(step);
        return step;
    }

    /**
     * Adds copies of the given steps (steps of a map or templates of another palette) as
     * templates of this palette. The copies are read back from the steps' XML, so they share
     * nothing with the originals.
     */
    public void copySteps(VWMapNode[] theSteps) throws VWException
    {
        if (theSteps == null || theSteps.length == 0)
            return;
        // The steps are wrapped in one root element, so the buffer parses as a single document.
        StringBuffer buffer = new StringBuffer("<StepPaletteDefinition>\n");
        for (int i = 0; i < theSteps.length; i++)
            if (theSteps[i] != null)
                theSteps[i].toXML(buffer);
        buffer.append("</StepPaletteDefinition>\n");
        try
        {
            org.w3c.dom.Document doc = filenet.vw.base.XMLHelper.parseDocumentViaDOM(
                new org.xml.sax.InputSource(new java.io.StringReader(buffer.toString())), null, null, false, false);
            // Only Step and CompoundStep children become templates; text nodes and other elements
            // are passed over.
            for (org.w3c.dom.Node node = doc.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling())
            {
                if (!(node instanceof org.w3c.dom.Element))
                    continue;
                org.w3c.dom.Element element = (org.w3c.dom.Element) node;
                if (element.getNodeName().equals("Step"))
                    addStep(VWXML_CUR_parser.parseXMLStepDefinition(element, new VWStepDefinition(this)));
                else if (element.getNodeName().equals("CompoundStep"))
                    addStep(VWXML_CUR_parser.parseXMLCompoundStepDefinition(element, new VWCompoundStepDefinition(this)));
            }
        }
        catch (VWException e)
        {
            // A VWException is thrown again as it is; any other failure, including a parse error,
            // is wrapped with its message.
            throw e;
        }
        catch (Exception e)
        {
            throw new VWException("vw.api.VWStepPaletteDefinitionCopySteps", "The steps could not be copied: {0}", e.getMessage());
        }
    }

    protected void addStep(VWMapNode theStep) throws VWException
    {
        // The id is taken from the handler's count before the add, so ids follow the order in
        // which templates are added.
        theStep.setStepId(m_stepsHandler.getElementCount());
        m_steps = (VWMapNode[]) m_stepsHandler.addElementToArray(m_steps, theStep);
    }

    /** Writes the palette as a StepPaletteDefinition document. */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        if (theBuffer == null)
            throw new VWException("vw.api.VWStepPaletteDefinitionNullBuffer", "buffer parameter cannot be null.");
        // Name and Description follow as attributes before the ">", so the preamble ends inside
        // the start tag.
        theBuffer.append(VWXMLHandler.SP_XMLPreamble);
        if (m_name != null)
            theBuffer.append("\tName=\"" + VWXMLHandler.toXMLString(m_name) + "\"\n");
        if (m_description != null)
            theBuffer.append("\tDescription=\"" + VWXMLHandler.toXMLString(m_description) + "\"\n");
        theBuffer.append(">\n");
        VWMapNode[] steps = getSteps();
        for (int i = 0; steps != null && i < steps.length; i++)
            steps[i].toXML(theBuffer);
        theBuffer.append("</StepPaletteDefinition>\n");
    }

    public String toString()
    {
        // Null while no name has been set.
        return m_name;
    }
}
