/*
 * Builds a Swing tab that shows a workflow services node's database settings and lets the user
 * edit its table space names. The database type read from the node in the constructor decides
 * which rows getDatabaseSettingsPanel creates. Fields not built for that type stay null, and
 * setEnabled and applyProperties skip any that are null. resetProperties fills the fields from the
 * node's default RDB objects map. applyProperties compares the trimmed field text against that
 * same map and stores the map back through the PE configuration utility only when a value differs.
 */
package filenet.vw.apps.taskman.wfservices;

import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.base.VWConvertTwo;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * this class is designed to contain the ui components showing the
 * database settings of a workflow services node
 */
public class VWDatabasePropertyPanel extends VWTaskTabPanel
{
    /**
     * Supplies the database type and the PE configuration utility, which both reads and stores the
     * default RDB objects map and reports the table spaces in use.
     */
    VWWorkflowServicesNode m_node = null; 
    /**
     * Read once in the constructor; the branch it selects in getDatabaseSettingsPanel fixes which
     * fields below are built for the panel's lifetime, so a later type change on the node is not
     * reflected here.
     */
    int m_databaseType;
    /**
     * Built for every database type; the fields below stay null unless the type's branch creates
     * them: SQL Server builds data source, database name, table space and in-use area; Oracle
     * builds table space, index table space and in-use area; DB2 builds database name, table
     * space, index, blob and in-use area.
     */
    JTextField m_dbNameField = null;
    JTextField m_dbTypeField = null;
    JTextField m_tableSpaceField = null;
    JTextField m_indexTableSpaceField = null;
    JTextArea m_tableSpacesInUse = null;
    JTextField m_dataSourceField = null;
    JTextField m_blobTableSpaceField = null;
    
    /**
     * Flags handed to VWTaskTabPanel's three-argument add for value fields; table space rows pass
     * REQUIRED and the database name row passes NOT_REQUIRED.
     */
    private static final boolean REQUIRED = true;
    private static final boolean NOT_REQUIRED = false;    
    
    /**
     * constructor
     * @param	serviceNode  the node used to populate JTextFields 
     */
    public VWDatabasePropertyPanel(VWWorkflowServicesNode serviceNode)
    {
        super();
        this.m_node = serviceNode;
        // Must be set before initLayout, because the layout branches on it to decide which fields
        // exist.
        m_databaseType = serviceNode.getDatabaseType();
        initLayout();
    }
    
    /**
     * enable/disable the editable state of the controls
     * @param enabled indicates whether the controls should be editable
     */
    public void setEnabled(boolean enabled)
    {
        // Only the three table space fields change editability; type, name and data source fields
        // stay read-only, and index and blob fields, created read-only, become editable only
        // through setEnabled(true).
        super.setEnabled(enabled);
        
        if(m_tableSpaceField != null)
            m_tableSpaceField.setEditable(enabled);
        
        if(m_indexTableSpaceField != null)
            m_indexTableSpaceField.setEditable(enabled);
        
        if(m_blobTableSpaceField != null)
            m_blobTableSpaceField.setEditable(enabled);
        
    }
    
    /** 
     * applyProperties
     * applies changes on pe page to pe settings
     */
    protected boolean applyProperties() throws Exception
    {
        // The map is edited in place and passed back to setDefaultRDBObjects only if some entry
        // changed.
        HashMap rdbs = this.m_node.getPEConfigUtil().getDefaultRDBObjects();
        String rdbValue = null;
        String fieldValue = null;
        
        boolean propsChanged = false;
        if(this.m_tableSpaceField != null)
        {
            rdbValue = (String)rdbs.get("pe_data");
            fieldValue = this.m_tableSpaceField.getText().trim();
            // Trimmed text is compared, so stored "DATA" and field text " DATA " count as
            // unchanged; a missing key counts as changed even when the field is empty, which
            // stores "" under that key.
            if(rdbValue == null || !rdbValue.equals(fieldValue))
            {
                rdbs.put("pe_data",fieldValue);
                propsChanged = true;
            }
        }
        
        if(this.m_indexTableSpaceField != null)
        {
            rdbValue = (String)rdbs.get("pe_index");
            fieldValue = this.m_indexTableSpaceField.getText().trim();
            if(rdbValue == null || !rdbValue.equals(fieldValue))
            {
                rdbs.put("pe_index",fieldValue);
                propsChanged = true;
            }
        }
        
        if(this.m_blobTableSpaceField != null)
        {
            rdbValue = (String)rdbs.get("pe_blob");
            fieldValue = this.m_blobTableSpaceField.getText().trim();
            if(rdbValue == null || !rdbValue.equals(fieldValue))
            {
                rdbs.put("pe_blob",fieldValue);
                propsChanged = true;
            }
        }
        
        
        // A single write covers all three keys, and the returned flag tells the caller whether
        // anything was saved.
        if(propsChanged)
            this.m_node.getPEConfigUtil().setDefaultRDBObjects(rdbs);
        
        return propsChanged;
    }
        
    /**
     * reset properties screen to the current configuration values
     */
    protected void resetProperties() throws Exception
    {
        HashMap rdbs = this.m_node.getPEConfigUtil().getDefaultRDBObjects();
        
        // Data table space is filled first because the index and blob fields below fall back to
        // its text when their own keys are missing.
        this.m_tableSpaceField.setText((String)rdbs.get("pe_data"));
        
        if(m_dbNameField != null)
        {
            m_dbNameField.setText((String)rdbs.get("pe_db_name"));
        }
        
        String typeStr = "<Unknown>";
        // Maps the stored type to a display name; any value other than the three constants leaves
        // "<Unknown>".
        switch (m_databaseType) 
        {
    		case PEConsts.DATABASE_TYPE_ORACLE:
            {
                typeStr = "Oracle";
                break;
            }
    		     
    		case PEConsts.DATABASE_TYPE_MSSQL:
            {
                typeStr = "Microsoft SQL Server";
                break;
            }
    		     
    		case PEConsts.DATABASE_TYPE_DB2:
            {
                typeStr = "DB2";
                break;
            }
        }
        
        this.m_dbTypeField.setText(typeStr);
        
        if(m_dataSourceField != null)
        {
            // SQL Server only, since no other branch builds the data source field.
            m_dataSourceField.setText((String)rdbs.get("pe_data_source_name"));    
        }
        
        if(m_indexTableSpaceField != null)
        {
            // Example: with pe_data "USERS" and no pe_index key, the index field shows "USERS";
            // applyProperties would then store "USERS" under pe_index, since the key was missing.
            String peIndex = (String)rdbs.get("pe_index");
            if(peIndex == null)
                peIndex = this.m_tableSpaceField.getText();
            
            m_indexTableSpaceField.setText(peIndex);
        }
        
        if(m_blobTableSpaceField != null)
        {
        
            // Same fallback as the index field, used only for DB2, the one type that builds a blob
            // field.
            String peBlob = (String)rdbs.get("pe_blob");                        
            if(peBlob == null)
                peBlob = this.m_tableSpaceField.getText();
            
            m_blobTableSpaceField.setText(peBlob);
        }
        
        // Rebuilt from the node's current configuration on every reset, so it reflects stored
        // state rather than the text in the edited fields.
        this.m_tableSpacesInUse.setText(PEIsolatedRegion.buildTableSpaceInUseString(this.m_node.getPEConfigUtil().getDefaultTablespaceInUse()));    
        
    }
    
    /**
	 * initLayout sets layout and adds panels to panes.
	 */
    private void initLayout()
    {
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = 1;
        c.insets = new Insets(0, 0, 0, 0); 
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridx = 0;
        // A new GridBagConstraints starts with gridy RELATIVE (-1), so this increment puts the
        // settings panel on row 0 and the next one puts the filler on row 1.
        c.gridy++;
        add(getDatabaseSettingsPanel(), c);
        
        c.insets = new Insets(10, 0, 0, 0); 
        // The filler row takes all extra height while the settings row keeps weighty 0, holding
        // the settings panel at the top of the tab.
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridy++;
        add(Box.createHorizontalStrut(0), c);
    }

    
    /**
     * Method getDatabaseSettingsPanel.
     * This border panel includes name & value pairs of vw database settings configuration values.  
     * @return VWToolbarBorder
     */
    private VWToolbarBorder getDatabaseSettingsPanel()
    {
        // Rows are laid out on the inner panel, while the returned border wrapper, titled with the
        // DatabaseSettings resource, is what initLayout adds.
        VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
        VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.DatabaseSettings, 0, panel);
        
        
        // layout the output panel.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 1;
        c.insets = new Insets(10, 10, 0, 5); 

        c.weighty = 0.0;
        c.weightx = 0.0;
        c.gridx = 0;
        // The type row is built for every database type and lands on row 0, because gridy starts
        // at RELATIVE (-1).
        c.gridy++;
        // add database type label
        panel.add(new JLabel(VWResource.DatabaseType + ":"), c);
        
        // add database value field
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.gridx = 1;
        
        m_dbTypeField = new JTextField();
            
        // No border and no editing make the type field read like a plain label beside its caption.
        m_dbTypeField.setBorder(null);
        m_dbTypeField.setEditable(false);
        
        panel.add(m_dbTypeField, c);
        
        
        // 5 = Microsoft SQL Server
        if(m_databaseType == PEConsts.DATABASE_TYPE_MSSQL)
        {
            c.weighty = 0.0;
            c.weightx = 0.0;
            c.gridx = 0;
            c.gridy++;
            // add data source label
            m_dataSourceField = new JTextField("");
            // The field's name holds the resource text and the label is built from getName() plus
            // ":", so caption and field name match.
            m_dataSourceField.setName(VWResource.DataSourceName);
            panel.add(new JLabel(m_dataSourceField.getName() + ":"), c);


            // add data source value
            c.weighty = 0.0;
            c.weightx = 1.0;
            c.gridx = 1;
            // Passes the literal false, the same value as NOT_REQUIRED.
            panel.add(m_dataSourceField, c, false);
            
            m_dataSourceField.setEditable(false);
            
            
            c.weighty = 0.0;
            c.weightx = 0.0;
            c.gridx = 0;
            c.gridy++;
            m_dbNameField = new JTextField("");
            m_dbNameField.setName(VWResource.DataBaseName);
            m_dbNameField.setEditable(false);
            
            // add database name label
            panel.add(new JLabel(m_dbNameField.getName() + ":"), c);


            // add database name value
            c.weighty = 0.0;
            c.weightx = 1.0;
            c.gridx = 1;
            panel.add(m_dbNameField, c, NOT_REQUIRED);
            
            c.weighty = 0.0;
            c.weightx = 0.0;
            c.gridx = 0;
            c.gridy++;            
            m_tableSpaceField = new JTextField("");
            // SQL Server labels this field as a data file group but it is the same
            // m_tableSpaceField, so applyProperties stores it under "pe_data" like the other
            // types' data table space.
            m_tableSpaceField.setName(VWResource.DataFileGroup);
            
            // add data file group label
            panel.add(new JLabel(m_tableSpaceField.getName() + ":"), c);

            // add data file group value
            c.weighty = 0.0;
            c.weightx = 1.0;
            c.gridx = 1;
            panel.add(m_tableSpaceField, c, REQUIRED);
            
            // add the file groups in use
            c.weighty = 0.0;
            c.weightx = 0.0;
            c.gridx = 0;
            c.gridy++;
            panel.add(new JLabel(VWResource.FileGroupsInUse + ":"), c);
            
            c.weighty = 0.0;
            c.weightx = 1.0;
            c.gridx = 1;
            // Each branch builds its own in-use area; SQL Server captions it as file groups,
            // Oracle and DB2 as table spaces.
            m_tableSpacesInUse = getTableSpaceInUseTextArea();                                            
            panel.add(m_tableSpacesInUse, c);
        }
        // 0 = Oracle
        else if(m_databaseType == PEConsts.DATABASE_TYPE_ORACLE)
        {
            // add the table space field first
            c.weighty = 0.0;
            c.weightx = 0.0;
            c.gridx = 0;
            c.gridy++;
            m_tableSpaceField = new JTextField("");
            m_tableSpaceField.setName(VWResource.DataTableSpace);
            
            // add table space label
            panel.add(new JLabel(m_tableSpaceField.getName() + ":"), c);

            // add table space value
            c.weighty = 0.0;
            c.weightx = 1.0;
            c.gridx = 1;
            panel.add(m_tableSpaceField, c, REQUIRED);
            
            // add the index table space field
            c.weighty = 0.0;
            c.weightx = 0.0;
            c.gridx = 0;
            c.gridy++;
            m_indexTableSpaceField = new JTextField("");
            m_indexTableSpaceField.setName(VWResource.IndexTableSpace);
            // Starts read-only; only setEnabled(true) makes it editable.
            m_indexTableSpaceField.setEditable(false);
            
            // add index table space label
            panel.add(new JLabel(m_indexTableSpaceField.getName() + ":"), c);

            // add index table space value
            c.weighty = 0.0;
            c.weightx = 1.0;
            c.gridx = 1;
            panel.add(m_indexTableSpaceField, c, REQUIRED);
            
            // add the table space in use
            c.weighty = 0.0;
            c.weightx = 0.0;
            c.gridx = 0;
            c.gridy++;
            panel.add(new JLabel(VWResource.TableSpaceInUse + ":"), c);
            
            c.weighty = 0.0;
            c.weightx = 1.0;
            c.gridx = 1;
            m_tableSpacesInUse = getTableSpaceInUseTextArea();                                            
            panel.add(m_tableSpacesInUse, c);
        }
        // 4 = DB2
        else if(m_databaseType == PEConsts.DATABASE_TYPE_DB2)
        {
            c.weighty = 0.0;
            c.weightx = 0.0;
            c.gridx = 0;
            c.gridy++;
            // DB2 shows the database name read-only, filled from "pe_db_name" on reset, like SQL
            // Server.
            m_dbNameField = new JTextField("");
            m_dbNameField.setName(VWResource.DataBaseName);
            m_dbNameField.setEditable(false);
            
            // add database name label
            panel.add(new JLabel(m_dbNameField.getName() + ":"), c);


            // add database name value
            c.weighty = 0.0;
            c.weightx = 1.0;
            c.gridx = 1;
            panel.add(m_dbNameField, c, NOT_REQUIRED);
            
            // add the table space field
            c.weighty = 0.0;
            c.weightx = 0.0;
            c.gridx = 0;
            c.gridy++;
            m_tableSpaceField = new JTextField("");
            m_tableSpaceField.setName(VWResource.DataTableSpace);
            
            // add table space label
            panel.add(new JLabel(m_tableSpaceField.getName() + ":"), c);

            // add table space value
            c.weighty = 0.0;
            c.weightx = 1.0;
            c.gridx = 1;
            panel.add(m_tableSpaceField, c, REQUIRED);
            
            // add the index table space field
            c.weighty = 0.0;
            c.weightx = 0.0;
            c.gridx = 0;
            c.gridy++;
            m_indexTableSpaceField = new JTextField("");
            m_indexTableSpaceField.setName(VWResource.IndexTableSpace);
            m_indexTableSpaceField.setEditable(false);
            
            // add index table space label
            panel.add(new JLabel(m_indexTableSpaceField.getName() + ":"), c);

            // add index table space value
            c.weighty = 0.0;
            c.weightx = 1.0;
            c.gridx = 1;
            panel.add(m_indexTableSpaceField, c, REQUIRED);

            // add the blob table space field
            c.weighty = 0.0;
            c.weightx = 0.0;
            c.gridx = 0;
            c.gridy++;
            m_blobTableSpaceField = new JTextField("");
            m_blobTableSpaceField.setName(VWResource.BlobTableSpace);
            // Starts read-only like the index field; DB2 is the only type with a blob row, so
            // "pe_blob" is written only for DB2.
            m_blobTableSpaceField.setEditable(false);
            
            // add blob table space label
            panel.add(new JLabel(m_blobTableSpaceField.getName() + ":"), c);

            // add blob table space value
            c.weighty = 0.0;
            c.weightx = 1.0;
            c.gridx = 1;
            panel.add(m_blobTableSpaceField, c, REQUIRED);
            
            // add the table space in use
            c.weighty = 0.0;
            c.weightx = 0.0;
            c.gridx = 0;
            c.gridy++;
            panel.add(new JLabel(VWResource.TableSpaceInUse + ":"), c);
            
            c.weighty = 0.0;
            c.weightx = 1.0;
            c.gridx = 1;
            m_tableSpacesInUse = getTableSpaceInUseTextArea();                                            
            panel.add(m_tableSpacesInUse, c);

        }        
        
//        add right edge filler to force components to fill horizontally.
        c.insets = new Insets(0, 0, 0, 0); 
        // The filler on the last row spans both columns and takes all leftover height, so the rows
        // above stay packed at the top.
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridwidth = 2;
        c.gridy++;
        panel.add(Box.createHorizontalStrut(0), c);
        
        // Returns the wrapper, not the inner panel, so the border title frames every row.
        return borderPanel;
    }

    private JTextArea getTableSpaceInUseTextArea()
    {
    	JTextArea tableSpacesInUse = new JTextArea();
    	tableSpacesInUse.setMargin(new Insets(0,0,0,0));
    	tableSpacesInUse.setEditable(false);
    	tableSpacesInUse.setLineWrap(true);
    	tableSpacesInUse.setWrapStyleWord(true);
    	// Background is copied from the main frame's content pane so the read-only area blends
    	// with the panel; VWTaskCore's main frame must exist when the panel is built.
    	tableSpacesInUse.setBackground(VWTaskCore.getInstance().getMainFrame().getContentPane().getBackground());
    	// Borrows the border of a new JTextField so the area looks like the text fields in the
    	// other rows.
    	tableSpacesInUse.setBorder((new JTextField()).getBorder());    
    	// Three rows sets the preferred height; line and word wrapping keep long lists inside the
    	// column width.
    	tableSpacesInUse.setRows(3);         
        
        return tableSpacesInUse;
    }

    /**
     * Private VWConvertTwo subclass: getKey returns the same fixed string for every id and
     * getEString only forwards to the superclass.
     */
    private class Util extends VWConvertTwo
    {
        protected String getKey(int id)
        {
            return "KEY_PLACEHOLDER"; 
        }
        
        protected String getEString(String name, String password) throws Exception
        {
            return super.getEString(name, password);
        }
    }
    
	/**
	 * These three methods return fixed version-control keyword strings.
	 */
	public static String _get_FILE_DATE() { return "$Date:   15 Apr 2008 10:39:32  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   devuser  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.22  $"; }
}
