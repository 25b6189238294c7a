package filenet.vw.apps.taskman.pa;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Data field property panel which shows up when a data field node is selected in explorer view,
 * and when the properties window is selected.
 */
class PADataFieldGeneralPanel extends VWTaskTabPanel
{
	/** The data field node corresponding to the property panel. */
	private PADataFieldNode m_node = null;
	
	/** The panel for displaying dimension ranges. */
	private DimensionalRangesPanel m_rangesPanel = null;
	
	/** The data field type. */
	private int m_intFieldType = -1;
	
	/** Text fields for field name, unique name, type, and region. */
	private JTextField m_fieldName = null;
	private JTextField m_uniqueName = null;
	private JTextField m_fieldType = null;
	private JTextField m_region = null;
	
	/**
	 * Constructor.
	 * 
	 * @param node - the PA data field node.
	 */
	public PADataFieldGeneralPanel(PADataFieldNode node)
	{
		super();
		m_node = node;
    	initLayout();
	}
	
    /**
     * Refresh the properties on the panel.
     */
	public void resetProperties() throws Exception
	{
		m_fieldName.setText(m_node.getFieldName());
		m_fieldType.setText(VWFieldType.getLocalizedString(m_node.getFieldType()));
		// The numeric type is kept next to its localized text; both come from getFieldType.
		m_intFieldType = m_node.getFieldType();
		m_uniqueName.setText(m_node.getName());
		m_region.setText(m_node.getIsolatedRegion() + "");
		// The ranges are reloaded before the visibility is set, so the list is current even when
		// it is hidden.
		m_rangesPanel.resetProperties();		
		
		// The ranges panel is shown only when getRanges returns non-null; an empty array still
		// shows an empty list.
		m_rangesPanel.setVisible(m_node.getRanges() != null);
	}

	/**
	 * Initialize the panel layout.
	 */
	private void initLayout()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints gbConst = new GridBagConstraints();
		
		// The node icon.
		gbConst.fill = GridBagConstraints.NONE;
		gbConst.anchor = GridBagConstraints.NORTHWEST;
		gbConst.gridwidth = 1;
		gbConst.gridheight = 1;
		gbConst.weightx = 0.0;
		gbConst.weighty = 0.0;
		gbConst.insets = new Insets(4, 10, 0, 0);
		gbConst.gridx = 0; gbConst.gridy++;
		JLabel iconLabel = new JLabel(m_node.getIcon32(), JLabel.LEFT);
		add(iconLabel, gbConst);

		gbConst.fill = GridBagConstraints.HORIZONTAL;
		gbConst.weightx = 1.0;
		// gridy is reset to 0 so the name label sits on the same row as the icon; the icon's
		// gridy++ went from RELATIVE to 0.
		gbConst.gridy = 0; gbConst.gridx = 1;
		gbConst.insets = new Insets(15, 10, 0, 0);
		// REMAINDER makes the name label span the rest of the row to the right of the icon.
		gbConst.gridwidth = GridBagConstraints.REMAINDER;
		add(new JLabel(m_node.getName()), gbConst);

		// The general field properties.
		gbConst.gridy++;
		gbConst.gridx = 0; gbConst.fill = GridBagConstraints.BOTH;
		gbConst.gridwidth = GridBagConstraints.REMAINDER;
		gbConst.weightx = 1.0; gbConst.weighty = 0.0;
		gbConst.insets = new Insets(10, 0, 0, 0);
		add(getFieldPropertiesPanel(), gbConst);

		// The dimension ranges panel.
		gbConst.gridy++;
		gbConst.gridx = 0; gbConst.fill = GridBagConstraints.BOTH;
		gbConst.gridwidth = GridBagConstraints.REMAINDER;
		// The large weighty gives almost all spare height to the ranges panel rather than the
		// filler row below it (1000 to 1).
		gbConst.weightx = 1.0; gbConst.weighty = 1000.0;
		gbConst.insets = new Insets(10, 10, 0, 5);
		m_rangesPanel = new DimensionalRangesPanel();
		add(m_rangesPanel, gbConst);

		// Finally, let's make sure all components get pushed up (anchored to the north).
		gbConst.gridy++;
		gbConst.gridx = 0; gbConst.fill = GridBagConstraints.BOTH;
		gbConst.gridwidth = GridBagConstraints.REMAINDER;
		// The filler row takes whatever height the ranges panel leaves, for example when that
		// panel is hidden.
		gbConst.weightx = 1.0; gbConst.weighty = 1.0;
		add(Box.createHorizontalStrut(1), gbConst);
	}
	
	/**
	 * Returns a panel which contains the general properties.
	 * 
	 * @return the data field properties panel.
	 */
	private VWTaskTabPanel getFieldPropertiesPanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel();
		panel.setLayout(new GridBagLayout());
		// Two constraint templates alternate: a label at weight 0 and a field spanning the row
		// with REMAINDER, so each pair ends its own row.
		GridBagConstraints LABEL_CONSTRAINTS = new GridBagConstraints();
		LABEL_CONSTRAINTS.anchor = GridBagConstraints.NORTHWEST;
		LABEL_CONSTRAINTS.insets = new Insets(3, 10, 0, 5);
		LABEL_CONSTRAINTS.fill = GridBagConstraints.NONE;
		LABEL_CONSTRAINTS.gridwidth = 1;
		LABEL_CONSTRAINTS.weightx = 0.0;
		
		GridBagConstraints FIELD_CONSTRAINTS = new GridBagConstraints();
		FIELD_CONSTRAINTS.anchor = GridBagConstraints.NORTHWEST;
		FIELD_CONSTRAINTS.insets = new Insets(3, 10, 0, 5);
		FIELD_CONSTRAINTS.fill = GridBagConstraints.HORIZONTAL;
		FIELD_CONSTRAINTS.gridwidth = GridBagConstraints.REMAINDER;
		FIELD_CONSTRAINTS.weightx = 1.0;
		
		panel.add(new JLabel(VWResource.Label.toString(VWResource.UniqueName)), LABEL_CONSTRAINTS);
		m_uniqueName = new JTextField();
		m_uniqueName.setName(VWResource.UniqueName);
		m_uniqueName.setEditable(false);
		m_uniqueName.setBorder(null);		
		// The three-argument add belongs to VWTaskTabPanel; only the unique name and field rows
		// pass true.
		panel.add(m_uniqueName, FIELD_CONSTRAINTS, true);
		
		panel.add(new JLabel(VWResource.Label.toString(VWResource.Field)), LABEL_CONSTRAINTS);
		m_fieldName = new JTextField();
		m_fieldName.setEditable(false);
		m_fieldName.setBorder(null);		
		panel.add(m_fieldName, FIELD_CONSTRAINTS, true);

		panel.add(new JLabel(VWResource.Label.toString(VWResource.FieldType)), LABEL_CONSTRAINTS);
		m_fieldType = new JTextField();
		m_fieldType.setEditable(false);
		m_fieldType.setBorder(null);		
		panel.add(m_fieldType, FIELD_CONSTRAINTS);
		
		panel.add(new JLabel(VWResource.Label.toString(VWResource.Region)), LABEL_CONSTRAINTS);
		m_region = new JTextField();
		m_region.setEditable(false);
		m_region.setBorder(null);		
		panel.add(m_region, FIELD_CONSTRAINTS);

		// The measure or dimension text is fixed when the panel is built and is not refreshed by
		// resetProperties.
		JTextField type = new JTextField(m_node.isMeasure() ? VWResource.Measure : VWResource.Dimension);
		type.setBorder(null);		
		type.setEditable(false);
		panel.add(new JLabel(VWResource.Label.toString(VWResource.Type)), LABEL_CONSTRAINTS);
		panel.add(type, FIELD_CONSTRAINTS);

		
		return panel;
	}
	
	/**
	 * DimensionalRangesPanel
	 * <p>
	 *	A panel which displays the dimension ranges of a dimension data field.
	 * </p>
	 */
	class DimensionalRangesPanel extends VWTaskTabPanel
	{
		/** Value list and model. */
		private JList m_boundaryList = null;
		private PADimensionRangesListModel m_boundaryModel = null;
		
		/**
		 * Constructor.
		 */
		public DimensionalRangesPanel()
		{
			super();
			initLayout();
		}
		
		/**
		 * Refresh the properties on the panel.
		 */
		public void resetProperties() throws Exception
		{
			// Remove all boundary values.
			m_boundaryModel.clear();	
			
			// Get all the dimension ranges.
			Object ranges[] = m_node.getRanges();
			// A null ranges array leaves the list empty after the clear above.
			if (ranges != null)
			{
				for (int i = 0; i < ranges.length; i++)
					m_boundaryModel.add(ranges[i]);
			}
		}
		
		/**
		 * Initializes the layout.
		 */		
		private void initLayout()
		{	    	
			VWToolbarBorder borderPanel = new VWToolbarBorder(VWResource.DimensionRanges, VWToolbarBorder.NONE);
			
			// The detail panel.
			JPanel clientPanel = borderPanel.getClientPanel();
			clientPanel.setLayout(new GridBagLayout());
						
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.BOTH;
			// gridx++ moves from RELATIVE to column 0; the list is the only cell and fills it both
			// ways.
			c.gridy = 0; c.gridx++;
			c.insets = new Insets(0, 0, 0, 0);
			c.weightx = 1.0; c.weighty = 1.0;
			m_boundaryModel = new PADimensionRangesListModel();
			m_boundaryList = new JList(m_boundaryModel);
			// Six rows set the list's preferred height; more ranges scroll.
			m_boundaryList.setVisibleRowCount(6);
			clientPanel.add(new JScrollPane(m_boundaryList), c);
							    	
	    	setLayout(new BorderLayout());
	    	add(borderPanel, BorderLayout.CENTER);
	    	// The strut reserves 200 pixels on the east side, which keeps the bordered list
	    	// narrower than the panel.
	    	add(Box.createHorizontalStrut(200), BorderLayout.EAST);
		}
		
		/**
		 * Add to list with type verification.
		 * 
		 * @param value - the object to add.
		 * @throws VWException
		 */
		private void addBoundary(Object value) throws VWException
		{
			// Null values are ignored, not added.
			if(value == null)
				return;
			try
			{
				Object obj = value;
								
				// 1 = integer, 8 = float, 16 = time.
				switch(m_node.getFieldType()) 
				{
					// Strings are parsed to Integer for type 1 and to Double for type 8;
					// non-String values are added as they are.
					case VWFieldType.FIELD_TYPE_INT:
					{
						if (value instanceof String)
							obj = new Integer((String)value);
						break;
					}
					case VWFieldType.FIELD_TYPE_FLOAT:
					{
						if (value instanceof String)
							obj = new Double((String)value);
						break;
					}
					case VWFieldType.FIELD_TYPE_TIME:
					{
						// Type 16 values are added unconverted, whether or not they are Strings.
						obj = value;
						break;
					}
					default:
						// Any other field type throws a RuntimeException, which the
						// NumberFormatException handler below does not catch.
						throw new RuntimeException("Unable to add boundary - current field type is invalid: " + m_node.getFieldType());
				}
				m_boundaryModel.add(obj);
				
			} 
			catch(NumberFormatException e) 
			{
				// A String that does not parse shows an error naming the field type, and nothing
				// is added.
				VWTaskCore.getInstance().displayError(VWResource.InvalidFormat.toString(VWFieldType.getLocalizedString(m_node.getFieldType())));	            
			}
		}
	}
}
