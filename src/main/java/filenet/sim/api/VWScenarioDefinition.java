/*
 * Models a simulation scenario and converts it between memory, an element inside a workflow
 * collection's XPDL, and a scenario file. write wraps copies of the scenario's workflows, with the
 * scenario itself, in a new workflow collection and lets that collection write the file. read
 * parses such a collection and gets its first scenario back through
 * VWScenarioCollectionDefinition, which builds it with fromXML. validate gathers errors and
 * warnings into a list and does not throw. toXML and fromXML share TABLE_ELEMENTS and
 * TABLE_COLUMNS, so a table row's element name and column attributes match between writing and
 * reading.
 */
package filenet.sim.api;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWString;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A simulation scenario: its name and description, the time span it simulates, whether it is
 * animated and collects analysis data, the workflows launched in it and the resources, shifts and
 * roles (jobs) that do the work.
 * <p>
 * In a workflow collection the scenarios are written in the collection's XPDL (see
 * {@link VWScenarioCollectionDefinition}), naming their workflows; a scenario file (.esd) is an XPDL
 * package that holds the scenario's workflows and the scenario itself.
 * <p>
 * Resources, shifts and roles are tables of strings, one row an item, with the columns named at
 * the TABLE_ constants.
 */
public class VWScenarioDefinition implements Cloneable
{
    //==========================================================================
    // Constants
    //==========================================================================
    private static final Logger logger = Logger.getLogger("filenet.sim.api");
    private static final String m_className = "VWScenarioDefinition";

    /** Table of resources: Name, Count, CostPerHour. */
    public static final int TABLE_RESOURCES = 0;
    /** Table of shifts: Name, Start, End (times of day, HH:mm). */
    public static final int TABLE_SHIFTS = 1;
    /** Table of roles (jobs): Name, Resource, Shift. */
    public static final int TABLE_ROLES = 2;

    // XML element names of the tables' rows and their attributes (the columns)
    private static final String[] TABLE_ELEMENTS = { "Resource", "Shift", "Role" };
    /**
     * Indexed first by table and then by column: column j of a row in table t is written and read
     * as the attribute TABLE_COLUMNS[t][j]. The order of TABLE_ELEMENTS, TABLE_COLUMNS and
     * s_tableNames must match the TABLE_ constants 0, 1 and 2.
     */
    private static final String[][] TABLE_COLUMNS = {
        { "Name", "Count", "CostPerHour" },
        { "Name", "Start", "End" },
        { "Name", "Resource", "Shift" } };

    /**
     * Package-visible so the scenario collection can pick out scenario child elements by this
     * name.
     */
    static final String ELEMENT_SCENARIO = "fn:ScenarioDefinition";
    private static final String ELEMENT_WORKFLOW = "fn:Workflow";
    /**
     * Seconds with no zone; text is formatted and parsed in the default time zone, so milliseconds
     * are lost on a round trip.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    // validation messages; {0} and {1} are filled where the message is made
    private static final VWString[] s_tableNames = {
        new VWString("sim.api.VWScenarioDefinition.Resources", "Resources"),
        new VWString("sim.api.VWScenarioDefinition.Shifts", "Shifts"),
        new VWString("sim.api.VWScenarioDefinition.Jobs", "Jobs") };
    private static final VWString s_noName = new VWString("sim.api.VWScenarioDefinition.NoName", "The scenario has no name.");
    private static final VWString s_noTimeSpan = new VWString("sim.api.VWScenarioDefinition.NoTimeSpan", "The start and end times of the scenario are missing.");
    private static final VWString s_endBeforeStart = new VWString("sim.api.VWScenarioDefinition.EndBeforeStart", "The end time of the scenario is not after its start time.");
    private static final VWString s_noWorkflows = new VWString("sim.api.VWScenarioDefinition.NoWorkflows", "The scenario launches no workflow.");
    private static final VWString s_workflowNotFound = new VWString("sim.api.VWScenarioDefinition.WorkflowNotFound", "The workflow {0} is not in the workflow collection.");
    private static final VWString s_workflowNotTransferred = new VWString("sim.api.VWScenarioDefinition.WorkflowNotTransferred", "The workflow {0} is not transferred to the server: {1}");
    private static final VWString s_noArrivals = new VWString("sim.api.VWScenarioDefinition.NoArrivals", "No work items arrive for the workflow {0}.");
    private static final VWString s_noItemName = new VWString("sim.api.VWScenarioDefinition.NoItemName", "An item of the {0} table has no name.");
    private static final VWString s_duplicateItemName = new VWString("sim.api.VWScenarioDefinition.DuplicateItemName", "The name {0} is used twice in the {1} table.");
    /**
     * {0} is the item's name and {1} the value as entered, which may be null.
     */
    private static final VWString s_notAPositiveNumber = new VWString("sim.api.VWScenarioDefinition.NotAPositiveNumber", "{0}: {1} is not a positive number.");
    private static final VWString s_notATimeOfDay = new VWString("sim.api.VWScenarioDefinition.NotATimeOfDay", "{0}: {1} is not a time of day (HH:mm).");
    private static final VWString s_unknownResource = new VWString("sim.api.VWScenarioDefinition.UnknownResource", "The job {0} names the resource {1}, which is not defined.");
    private static final VWString s_unknownShift = new VWString("sim.api.VWScenarioDefinition.UnknownShift", "The job {0} names the shift {1}, which is not defined.");

    //==========================================================================
    // Members
    //==========================================================================
    private String m_name = null;
    private String m_description = null;
    private boolean m_bAnimationEnabled = false;
    private boolean m_bCollectAnalysisData = false;
    /**
     * Null means not set; toXML then leaves the attribute out and validate reports the missing
     * time span.
     */
    private Date m_startTime = null;
    private Date m_endTime = null;
    /**
     * VWScenarioWorkflowDefinition entries, written and read back in insertion order.
     */
    private Vector m_workflows = new Vector();
    /**
     * One Vector of String[] rows per table, indexed by the TABLE_ constants; getRows and setRows
     * copy the rows so callers cannot change them in place.
     */
    private Vector[] m_tables = { new Vector(), new Vector(), new Vector() };

    //==========================================================================
    // Public methods
    //==========================================================================
    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String description)
    {
        m_description = description;
    }

    public boolean getAnimationEnabled()
    {
        return m_bAnimationEnabled;
    }

    public void setAnimationEnabled(boolean bAnimationEnabled)
    {
        m_bAnimationEnabled = bAnimationEnabled;
    }

    public boolean getCollectAnalysisData()
    {
        return m_bCollectAnalysisData;
    }

    public void setCollectAnalysisData(boolean bCollectAnalysisData)
    {
        m_bCollectAnalysisData = bCollectAnalysisData;
    }

    public Date getStartTime()
    {
        return m_startTime;
    }

    public void setStartTime(Date startTime)
    {
        m_startTime = startTime;
    }

    public Date getEndTime()
    {
        return m_endTime;
    }

    public void setEndTime(Date endTime)
    {
        m_endTime = endTime;
    }

    /**
     * The workflows of the scenario, or null when it has none.
     */
    public VWScenarioWorkflowDefinition[] getWorkflows()
    {
        // Null rather than an empty array, so callers must check for null.
        if (m_workflows.size() == 0)
            return null;
        VWScenarioWorkflowDefinition[] workflows = new VWScenarioWorkflowDefinition[m_workflows.size()];
        // A new array, but its workflow objects are the same ones this scenario holds.
        m_workflows.copyInto(workflows);
        return workflows;
    }

    public void setWorkflows(VWScenarioWorkflowDefinition[] workflows)
    {
        // A new Vector replaces the old one instead of being cleared, so an array taken from
        // getWorkflows earlier is unaffected; a null array leaves no workflows.
        m_workflows = new Vector();
        for (int i = 0; workflows != null && i < workflows.length; i++)
            m_workflows.addElement(workflows[i]);
    }

    /**
     * The rows of a table (TABLE_RESOURCES, TABLE_SHIFTS or TABLE_ROLES), a copy.
     */
    public String[][] getRows(int nTable)
    {
        // nTable must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
        Vector rows = m_tables[nTable];
        String[][] result = new String[rows.size()][];
        for (int i = 0; i < result.length; i++)
            result[i] = ((String[]) rows.elementAt(i)).clone();
        return result;
    }

    public void setRows(int nTable, String[][] rows)
    {
        Vector newRows = new Vector();
        for (int i = 0; rows != null && i < rows.length; i++)
            newRows.addElement(rows[i].clone());
        m_tables[nTable] = newRows;
    }

    /**
     * A copy of the scenario, with its own lists; the workflows refer to the same workflow
     * definitions.
     */
    public Object clone()
    {
        try
        {
            // A field-by-field copy: name, description, flags and times are the same references,
            // while the two lists are rebuilt below.
            VWScenarioDefinition copy = (VWScenarioDefinition) super.clone();
            copy.m_workflows = new Vector();
            for (int i = 0; i < m_workflows.size(); i++)
            {
                VWScenarioWorkflowDefinition workflow = (VWScenarioWorkflowDefinition) m_workflows.elementAt(i);
                // A new wrapper with the same name, definition and arrivals, so editing the copy's
                // workflows leaves this scenario's alone.
                copy.m_workflows.addElement(new VWScenarioWorkflowDefinition(workflow.getName(),
                    workflow.getWorkflowDefinition(), workflow.getArrivals()));
            }
            copy.m_tables = new Vector[m_tables.length];
            for (int i = 0; i < m_tables.length; i++)
            {
                // This placeholder is replaced at once by setRows, which installs clones of this
                // scenario's rows, so the two scenarios share no row arrays.
                copy.m_tables[i] = new Vector();
                copy.setRows(i, getRows(i));
            }
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // Not reached while the class implements Cloneable.
            return null;
        }
    }

    /**
     * Reads a scenario file; returns null when the file is not a scenario file.
     */
    public static VWScenarioDefinition readFromFile(String fileName) throws VWException
    {
        InputStream inStream = null;
        try
        {
            inStream = new FileInputStream(fileName);
            // A null from read, for a file that is not a scenario file, is passed through; only a
            // failure to open the file lands in the catch below.
            return read(inStream);
        }
        catch (java.io.IOException e)
        {
            VWException ex = new VWException("sim.api.VWScenarioDefinition.ReadFileError",
                "Exception reading the scenario file: {0}.", e.getLocalizedMessage());
            ex.setCause(e);
            throw ex;
        }
        finally
        {
            try
            {
                // Close errors are ignored so that they do not replace the result or an exception
                // already under way.
                if (inStream != null)
                    inStream.close();
            }
            catch (Exception ignore)
            {
            }
        }
    }

    /**
     * Reads a scenario file's contents: an XPDL package with the scenario's workflows and the
     * scenario. Returns null when the contents are not such a package or hold no scenario.
     */
    public static VWScenarioDefinition read(InputStream inStream) throws VWException
    {
        VWWorkflowCollectionDefinition wflCollDef;
        try
        {
            // A parse failure is logged and becomes null instead of an exception, so a malformed
            // file and a file of some other kind look the same to callers.
            wflCollDef = VWWorkflowCollectionDefinition.read(inStream);
        }
        catch (VWException e)
        {
            logger.info(m_className, "read", "not a scenario file: " + e.getLocalizedMessage());
            return null;
        }
        if (wflCollDef == null)
            return null;
        // Building the scenario collection registers it with the workflow collection and parses
        // its scenario elements through fromXML; only the first scenario is returned.
        VWScenarioDefinition[] scenarios = new VWScenarioCollectionDefinition(wflCollDef).getScenarios();
        return (scenarios != null) ? scenarios[0] : null;
    }

    /**
     * Writes the scenario as a scenario file: an XPDL package with copies of its workflows and
     * the scenario. The stream stays open.
     */
    public void write(OutputStream outStream) throws VWException
    {
        VWWorkflowCollectionDefinition wflCollDef = new VWWorkflowCollectionDefinition();
        // The package takes the scenario's name when it has one.
        if (m_name != null)
            wflCollDef.setName(m_name);
        for (int i = 0; i < m_workflows.size(); i++)
        {
            VWWorkflowDefinition origWflDef = ((VWScenarioWorkflowDefinition) m_workflows.elementAt(i)).getWorkflowDefinition();
            // A workflow with no definition is left out of the package, though the scenario's
            // element still names it.
            if (origWflDef == null)
                continue;
            // a copy, so that the designer's workflow keeps its own collection
            VWWorkflowDefinition wflDef = (VWWorkflowDefinition) origWflDef.clone();
            // A null clone is treated as a failure to copy the workflow.
            if (wflDef == null)
                throw new VWException("sim.api.VWScenarioDefinition.CopyWorkflowError",
                    "The workflow {0} cannot be copied.", origWflDef.getName());
            // The copy carries the original's name, the name the scenario's fn:Workflow element
            // uses and fromXML looks up in the collection.
            wflDef.setName(origWflDef.getName());
            wflCollDef.addWorkflow(wflDef);
        }
        // Registering the scenario collection before writing makes the package write
        // fn:ScenarioDefinitions with this scenario, the object itself rather than a copy.
        VWScenarioCollectionDefinition scenarioCollDef = new VWScenarioCollectionDefinition(wflCollDef);
        scenarioCollDef.addScenario(this);
        // The stream is written to but not closed here.
        wflCollDef.write(outStream);
    }

    public void writeToFile(String fileName) throws VWException
    {
        OutputStream outStream = null;
        try
        {
            outStream = new FileOutputStream(fileName);
            // FileOutputStream creates the file or truncates an existing one before write runs, so
            // a failing write can leave a partial file.
            write(outStream);
        }
        catch (java.io.IOException e)
        {
            VWException ex = new VWException("sim.api.VWScenarioDefinition.WriteFileError",
                "Exception writing the scenario file: {0}.", e.getLocalizedMessage());
            ex.setCause(e);
            throw ex;
        }
        finally
        {
            try
            {
                if (outStream != null)
                    outStream.close();
            }
            catch (Exception ignore)
            {
            }
        }
    }

    /**
     * Validates the scenario: its name and time span, its workflows (with bValidateWorkflows and
     * a session, each must be transferred to the server) and, with bValidateTables, its
     * resources, shifts and jobs. Returns what was found, or null when nothing was.
     */
    public VWScenarioValidationError[] validate(VWSession session, boolean bValidateWorkflows, boolean bValidateTables)
    {
        Vector errors = new Vector();
        // A name of blanks only counts as missing.
        if (m_name == null || m_name.trim().length() == 0)
            addError(errors, VWScenarioValidationError.ERROR, s_noName.toString());
        // Both times must be set and the end strictly after the start; equal times are an error
        // too.
        if (m_startTime == null || m_endTime == null)
            addError(errors, VWScenarioValidationError.ERROR, s_noTimeSpan.toString());
        else if (!m_endTime.after(m_startTime))
            addError(errors, VWScenarioValidationError.ERROR, s_endBeforeStart.toString());

        if (m_workflows.size() == 0)
            addError(errors, VWScenarioValidationError.ERROR, s_noWorkflows.toString());
        for (int i = 0; i < m_workflows.size(); i++)
        {
            VWScenarioWorkflowDefinition workflow = (VWScenarioWorkflowDefinition) m_workflows.elementAt(i);
            // A workflow not found in the collection is an error and its arrivals go unchecked;
            // zero or negative arrivals are only a warning.
            if (workflow.getWorkflowDefinition() == null)
                addError(errors, VWScenarioValidationError.ERROR, s_workflowNotFound.toString(workflow.getName()));
            else if (workflow.getArrivals() <= 0)
                addError(errors, VWScenarioValidationError.WARNING, s_noArrivals.toString(workflow.getName()));
            // Runs for every named workflow, even one already reported above; a failed fetch by
            // name counts as not transferred, and the exception's message goes into the error.
            if (bValidateWorkflows && session != null && workflow.getName() != null)
            {
                try
                {
                    session.fetchWorkflowDefinition(-1, workflow.getName());
                }
                catch (VWException e)
                {
                    addError(errors, VWScenarioValidationError.ERROR,
                        s_workflowNotTransferred.toString(workflow.getName(), e.getLocalizedMessage()));
                }
            }
        }

        if (bValidateTables)
        {
            // The resource and shift names are gathered first, with empty and repeated names
            // reported, so the role checks below can look them up.
            HashSet resources = checkTable(TABLE_RESOURCES, errors);
            HashSet shifts = checkTable(TABLE_SHIFTS, errors);
            checkTable(TABLE_ROLES, errors);
            String[][] rows = getRows(TABLE_RESOURCES);
            for (int i = 0; i < rows.length; i++)
            {
                // Count must be a positive integer and cost per hour a positive decimal; e.g. "3"
                // and "12.5" pass, while "0", "2.5" as a count, or an empty cell are reported.
                checkNumber(rows[i][0], rows[i][1], false, errors);
                checkNumber(rows[i][0], rows[i][2], true, errors);
            }
            rows = getRows(TABLE_SHIFTS);
            for (int i = 0; i < rows.length; i++)
            {
                // Each end of a shift must be a time of day on its own; their order is not
                // checked, so a shift from "22:00" to "06:00" passes.
                checkTimeOfDay(rows[i][0], rows[i][1], errors);
                checkTimeOfDay(rows[i][0], rows[i][2], errors);
            }
            rows = getRows(TABLE_ROLES);
            for (int i = 0; i < rows.length; i++)
            {
                // A role must name a defined resource; an empty one is never in the set, so it is
                // reported. The shift may be left empty.
                if (!resources.contains(rows[i][1]))
                    addError(errors, VWScenarioValidationError.ERROR, s_unknownResource.toString(rows[i][0], rows[i][1]));
                if (rows[i][2] != null && rows[i][2].length() > 0 && !shifts.contains(rows[i][2]))
                    addError(errors, VWScenarioValidationError.ERROR, s_unknownShift.toString(rows[i][0], rows[i][2]));
            }
        }

        // Null, not an empty array, when every check passes.
        if (errors.size() == 0)
            return null;
        VWScenarioValidationError[] result = new VWScenarioValidationError[errors.size()];
        errors.copyInto(result);
        return result;
    }

    /**
     * Appends the scenario's element, the workflows named only.
     */
    public void toXML(StringBuffer buffer)
    {
        // Without a session no definitions are fetched, so this never throws; each workflow
        // becomes an empty fn:Workflow element.
        toXML("", buffer);
    }

    /**
     * Appends the scenario in the form the simulation engine runs: the scenario's element with
     * each workflow's definition as transferred to the server in the workflow's element.
     */
    public void toRuntimeXML(VWSession session, StringBuffer buffer) throws VWException
    {
        toXML("", buffer, session);
    }

    //==========================================================================
    // Package methods (XML of a scenario in a collection)
    //==========================================================================
    /**
     * Appends the scenario's element.
     */
    void toXML(String indent, StringBuffer buffer)
    {
        try
        {
            // Without a session no workflow is fetched, so the exception cannot arise and is
            // ignored.
            toXML(indent, buffer, null);
        }
        catch (VWException e)
        {
            // only fetching a transferred workflow throws
        }
    }

    /**
     * Appends the scenario's element; with a session, each workflow's element holds the
     * workflow's definition fetched from the server.
     */
    private void toXML(String indent, StringBuffer buffer, VWSession session) throws VWException
    {
        // A new formatter on each call; SimpleDateFormat instances are not meant to be shared
        // between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        buffer.append(indent).append("<").append(ELEMENT_SCENARIO);
        // appendAttribute leaves out null values, so an unset name, description or time is absent
        // from the element and comes back as null from fromXML.
        appendAttribute(buffer, "Name", m_name);
        appendAttribute(buffer, "Description", m_description);
        appendAttribute(buffer, "AnimationEnabled", String.valueOf(m_bAnimationEnabled));
        appendAttribute(buffer, "CollectAnalysisData", String.valueOf(m_bCollectAnalysisData));
        appendAttribute(buffer, "StartTime", (m_startTime != null) ? dateFormat.format(m_startTime) : null);
        appendAttribute(buffer, "EndTime", (m_endTime != null) ? dateFormat.format(m_endTime) : null);
        buffer.append(">\n");

        String childIndent = indent + "\t";
        for (int i = 0; i < m_workflows.size(); i++)
        {
            VWScenarioWorkflowDefinition workflow = (VWScenarioWorkflowDefinition) m_workflows.elementAt(i);
            buffer.append(childIndent).append("<").append(ELEMENT_WORKFLOW);
            appendAttribute(buffer, "Name", workflow.getName());
            appendAttribute(buffer, "Arrivals", String.valueOf(workflow.getArrivals()));
            // Without a session the element closes at once and holds only the name and the
            // arrivals.
            if (session == null)
            {
                buffer.append("/>\n");
                continue;
            }
            StringBuffer wflBuffer = new StringBuffer();
            // A fetch failure ends the whole output with that exception, leaving the buffer partly
            // written.
            session.fetchWorkflowDefinition(-1, workflow.getName()).toXML(wflBuffer);
            // the definition's element without the XML declaration and document type
            int nStart = wflBuffer.indexOf("<WorkFlowDefinition");
            // When no WorkFlowDefinition tag is found, indexOf gives -1 and Math.max turns it into
            // 0, so the whole fetched text is copied.
            buffer.append(">\n").append(wflBuffer.substring(Math.max(nStart, 0))).append("\n");
            buffer.append(childIndent).append("</").append(ELEMENT_WORKFLOW).append(">\n");
        }
        for (int nTable = 0; nTable < m_tables.length; nTable++)
        {
            for (int i = 0; i < m_tables[nTable].size(); i++)
            {
                String[] row = (String[]) m_tables[nTable].elementAt(i);
                // Table rows follow all workflows, in table order, as fn:Resource, fn:Shift or
                // fn:Role elements.
                buffer.append(childIndent).append("<fn:").append(TABLE_ELEMENTS[nTable]);
                // A row shorter than its columns writes only the columns it has, extra values are
                // ignored, and null cells are left out.
                for (int nColumn = 0; nColumn < TABLE_COLUMNS[nTable].length && nColumn < row.length; nColumn++)
                    appendAttribute(buffer, TABLE_COLUMNS[nTable][nColumn], row[nColumn]);
                buffer.append("/>\n");
            }
        }
        buffer.append(indent).append("</").append(ELEMENT_SCENARIO).append(">\n");
    }

    /**
     * Reads a scenario element; its workflows are looked up by name in the collection.
     */
    static VWScenarioDefinition fromXML(Element element, VWWorkflowCollectionDefinition wflCollDef)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        VWScenarioDefinition scenarioDef = new VWScenarioDefinition();
        // The helper gives null for an absent attribute, where DOM getAttribute would give an
        // empty string.
        scenarioDef.m_name = getAttribute(element, "Name");
        scenarioDef.m_description = getAttribute(element, "Description");
        // Only the exact text "true" sets the flag; an absent attribute or any other value gives
        // false.
        scenarioDef.m_bAnimationEnabled = "true".equals(element.getAttribute("AnimationEnabled"));
        scenarioDef.m_bCollectAnalysisData = "true".equals(element.getAttribute("CollectAnalysisData"));
        // A missing or unparsable time becomes null, which validate then reports.
        scenarioDef.m_startTime = parseDate(dateFormat, getAttribute(element, "StartTime"));
        scenarioDef.m_endTime = parseDate(dateFormat, getAttribute(element, "EndTime"));

        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element childElement = (Element) child;
            String nodeName = childElement.getNodeName();
            if (nodeName.equals(ELEMENT_WORKFLOW))
            {
                String name = getAttribute(childElement, "Name");
                VWWorkflowDefinition wflDef = null;
                try
                {
                    // A name missing from the collection keeps a null definition, yet the workflow
                    // is still added so the scenario keeps naming it and validate reports it.
                    if (name != null && wflCollDef.isExistingWorkflowName(name))
                        wflDef = wflCollDef.getWorkflow(name);
                }
                catch (VWException e)
                {
                    logger.info(m_className, "fromXML", "workflow " + name + ": " + e.getLocalizedMessage());
                }
                int nArrivals = 0;
                try
                {
                    // An absent Arrivals attribute reads as an empty string, which fails to parse
                    // and leaves 0.
                    nArrivals = Integer.parseInt(childElement.getAttribute("Arrivals"));
                }
                catch (NumberFormatException e)
                {
                    // no arrivals given
                }
                scenarioDef.m_workflows.addElement(new VWScenarioWorkflowDefinition(name, wflDef, nArrivals));
                continue;
            }
            // Child elements that match neither fn:Workflow nor a table element are skipped.
            for (int nTable = 0; nTable < TABLE_ELEMENTS.length; nTable++)
            {
                if (nodeName.equals("fn:" + TABLE_ELEMENTS[nTable]))
                {
                    // Every column gets a value; DOM getAttribute gives an empty string for an
                    // absent attribute, so a row read back holds empty strings where a row set in
                    // code may hold nulls.
                    String[] row = new String[TABLE_COLUMNS[nTable].length];
                    for (int nColumn = 0; nColumn < row.length; nColumn++)
                        row[nColumn] = childElement.getAttribute(TABLE_COLUMNS[nTable][nColumn]);
                    scenarioDef.m_tables[nTable].addElement(row);
                }
            }
        }
        return scenarioDef;
    }

    //==========================================================================
    // Private methods
    //==========================================================================
    private static void addError(Vector errors, int nErrorType, String message)
    {
        errors.addElement(new VWScenarioValidationError(nErrorType, message));
    }

    /**
     * Checks that the table's items have names, each once; returns the names.
     */
    private HashSet checkTable(int nTable, Vector errors)
    {
        // The table's localized name goes into the messages.
        String tableName = s_tableNames[nTable].toString();
        HashSet names = new HashSet();
        String[][] rows = getRows(nTable);
        for (int i = 0; i < rows.length; i++)
        {
            // An empty or null name is reported for each such row and not added; a repeat is
            // reported on every occurrence after the first, e.g. A, B, A reports A once.
            if (rows[i][0] == null || rows[i][0].length() == 0)
                addError(errors, VWScenarioValidationError.ERROR, s_noItemName.toString(tableName));
            else if (!names.add(rows[i][0]))
                addError(errors, VWScenarioValidationError.ERROR, s_duplicateItemName.toString(rows[i][0], tableName));
        }
        return names;
    }

    private static void checkNumber(String itemName, String value, boolean bDecimal, Vector errors)
    {
        try
        {
            // A value not above zero, an unparsable value and a null all fall through to the error
            // below; e.g. "-1", "abc".
            if ((bDecimal ? Double.parseDouble(value) : Integer.parseInt(value)) > 0)
                return;
        }
        catch (NumberFormatException | NullPointerException e)
        {
            // reported below
        }
        addError(errors, VWScenarioValidationError.ERROR, s_notAPositiveNumber.toString(itemName, value));
    }

    private static void checkTimeOfDay(String itemName, String value, Vector errors)
    {
        // Accepts a one- or two-digit hour from 0 to 23 and two-digit minutes; "9:05" and "23:59"
        // pass, "24:00" and "9:5" fail.
        if (value == null || !value.matches("([01]?[0-9]|2[0-3]):[0-5][0-9]"))
            addError(errors, VWScenarioValidationError.ERROR, s_notATimeOfDay.toString(itemName, value));
    }

    private static void appendAttribute(StringBuffer buffer, String name, String value)
    {
        // Null values are skipped; others are escaped through XMLHelper.toXMLString before being
        // quoted.
        if (value != null)
            buffer.append(" ").append(name).append("=\"").append(XMLHelper.toXMLString(value)).append("\"");
    }

    private static String getAttribute(Element element, String name)
    {
        // Keeps an absent attribute (null) apart from an empty one, which DOM getAttribute does
        // not.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    private static Date parseDate(SimpleDateFormat dateFormat, String value)
    {
        if (value == null)
            return null;
        try
        {
            // SimpleDateFormat parses leniently by default and ignores any text after a date it
            // recognizes.
            return dateFormat.parse(value);
        }
        catch (ParseException e)
        {
            // Unparsable text is logged and treated as if the attribute were absent.
            logger.info(m_className, "parseDate", "not a date: " + value);
            return null;
        }
    }
}
