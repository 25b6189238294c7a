/*
 * Holds a named XML schema's text for a workflow and writes it back as a schema element. validate
 * checks only that the text is present and parses as XML, and it adds at most one validation
 * error. The session comes from the owning workflow when one is set, otherwise from the base
 * class.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.XMLHelper;

import java.io.Serializable;
import java.io.StringReader;
import java.util.Vector;

import org.xml.sax.InputSource;

/**
 * An XML schema held by a workflow; XML fields and web service parameters name it. The schema
 * text is kept as given.
 */
public final class VWSchema extends VWMLABase implements Serializable, Cloneable
{
    private static final long serialVersionUID = 7569L;

    /** The name, unique in the workflow. */
    protected String m_Name = null;
    /** The schema text. */
    private String m_Schema = null;

    /**
     * Null until a workflow is given, in which case getSession falls back to the base class.
     */
    private VWWorkflowDefinition myWorkflow = null;

    protected VWSchema(VWWorkflowDefinition theWorkflow, String theName) throws VWException
    {
        myWorkflow = theWorkflow;
        // Going through setName applies the non-blank name rule at construction as well.
        setName(theName);
    }

    protected void setWorkflow(VWWorkflowDefinition theWorkflow)
    {
        myWorkflow = theWorkflow;
    }

    protected VWSession getSession() throws VWException
    {
        return myWorkflow == null ? super.getSession() : myWorkflow.getSession();
    }

    public String getName()
    {
        return m_Name;
    }

    public void setName(String theName) throws VWException
    {
        // A name of only spaces is rejected, and an accepted name is stored untrimmed.
        if (theName == null || theName.trim().length() == 0)
            throw new VWException("vw.api.VWSchemaNullName", "The schema name cannot be null or empty.");
        m_Name = theName;
    }

    public String getSchema()
    {
        return m_Schema;
    }

    public void setSchema(String theSchema)
    {
        m_Schema = theSchema;
    }

    /** Appends a schema element holding the schema text. */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        if (theBuffer == null)
            throw new VWException("vw.api.VWSchemaNullBuffer", "buffer parameter cannot be null.");
        theBuffer.append("\t\t<schema name=\"" + VWXMLHandler.toXMLString(m_Name) + "\">");
        // A null schema gives an empty schema element; otherwise the text goes through toXMLString
        // like the name.
        if (m_Schema != null)
            theBuffer.append(VWXMLHandler.toXMLString(m_Schema));
        theBuffer.append("</schema>\n");
    }

    /** A schema needs text that parses as XML. */
    public void validate(VWSession theSession, Vector theErrors) throws VWException
    {
        if (theErrors == null)
            theErrors = new Vector();
        String problem = null;
        // Blank text gets the empty message without any parse attempt.
        if (m_Schema == null || m_Schema.trim().length() == 0)
            problem = new VWString("vw.api.VWSchemaEmpty", "The schema {0} is empty.", m_Name).toString();
        else
        {
            try
            {
                // Parsed with a VWResolver, so referenced DTDs and schemas are looked up among
                // local resources and read as empty when absent.
                XMLHelper.parseDocumentViaDOM(new InputSource(new StringReader(m_Schema)), new VWResolver(),
                        new VWXMLErrorHandler(), false);
            }
            catch (Exception e)
            {
                // Any exception from the parse, not only a syntax error, is reported as not
                // well-formed, together with its localized message.
                problem = new VWString("vw.api.VWSchemaNotXML", "The schema {0} is not well-formed XML: {1}",
                        m_Name, e.getLocalizedMessage()).toString();
            }
        }
        // At most one error is added per call, so an empty schema is never also reported as
        // malformed.
        if (problem != null)
            theErrors.addElement(new VWValidationError(VWValidationError.VALIDATION_TYPE_SCHEMA,
                    VWValidationError.VALIDATION_LEVEL_ERROR, m_Name, null, problem, null));
    }

    public String toString()
    {
        return m_Name;
    }

    protected Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Returns null when cloning is refused, so callers must check the result.
            return null;
        }
    }
}
