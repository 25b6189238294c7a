/*
 * Lets a user view and edit the XML text of a VWXMLData value, with a validate button on the text
 * area's border and OK, Cancel and Help buttons. The constructor copies the given data and builds
 * the controls, and the text area starts with the copy's XML. getVWXMLData writes the edited text
 * back into that copy only when OK closed the dialog. In design-time mode the dialog also shows
 * the schema and element names, and it treats the text as having every quote doubled, which
 * validation undoes before parsing and restores afterwards. releaseReferences detaches the button
 * listeners and drops the references.
 */
package filenet.vw.toolkit.utils.dialog;

import filenet.vw.api.VWXMLData;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//==============================================================================================
//
//	VWEditXMLFieldDialog
//
//==============================================================================================

public class VWEditXMLFieldDialog extends VWModalDialog implements ActionListener, IVWToolbarBorderActionListener
{
	//
	// data members
	//

	private VWToolbarBorder m_textAreaBorder = null;
    private JTextArea m_textArea = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private JButton m_helpButton = null;
    private Frame m_parentFrame = null;
    /**
     * True for runtime data; false for design-time data, which adds the schema and element rows
     * and makes validation undo and redo quote doubling.
     */
    private boolean m_bRuntimeData = true;
    /**
     * Private copy made by the constructor, so edits never reach the caller's object; null when no
     * data was passed or the copy failed.
     */
    private VWXMLData m_vwXMLData = null;

	//
	// constructor
	//

    public VWEditXMLFieldDialog(Frame parentFrame, VWXMLData vwXMLData)
    {
    	// Defaults to runtime data, so there is no quote doubling and no schema or element rows.
    	this(parentFrame, true, vwXMLData);
    }

	public VWEditXMLFieldDialog(Frame parentFrame, boolean bRuntimeData, VWXMLData vwXMLData)
	{
		super(parentFrame);
		
		m_parentFrame = parentFrame;
		m_bRuntimeData = bRuntimeData;
        try
		{
        	if(vwXMLData != null)
        	{
	        	// Copies the XML, schema name and element name into a new object; this dialog only
	        	// ever writes to that copy.
	        	m_vwXMLData = new VWXMLData(vwXMLData.getXML(), vwXMLData.getSchemaName(), vwXMLData.getElementName());
        	}
		}
        catch(Exception ex)
		{
			// A failed copy is only logged; the dialog then opens with an empty text area and, in
			// design-time mode, shows the none text for both names.
			VWDebug.logException(ex);
		}
		layoutControls();
	}

	//
	// public methods
	//

	public VWXMLData getVWXMLData()
	{
		// Returns the private copy, creating a default-constructed one when none exists. After
		// Cancel (exit status 1) the copy keeps the XML it opened with.
		try
		{
			if(m_vwXMLData == null)
			{
				m_vwXMLData = new VWXMLData();
			}
			// exit status 0 means the dialog was closed with OK
			if((m_nExitStatus == 0) && (m_textArea != null))
			{
				// Any exception from setXML is logged, and the copy is returned holding whatever
				// it had before.
				m_vwXMLData.setXML(m_textArea.getText());
			}
		}
        catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
		return m_vwXMLData;
	}

	/**
	 * Call only after the result has been read: once the text area and copy are dropped,
	 * getVWXMLData returns a new default object with no edited text in it.
	 */
	public void releaseReferences()
	{
		// remove references
		m_textArea = null;
		if(m_okButton != null)
		{
			m_okButton.removeActionListener(this);
			m_okButton = null;
		}
		if(m_cancelButton != null)
		{
			m_cancelButton.removeActionListener(this);
			m_cancelButton = null;
		}
		if(m_helpButton != null)
		{
			m_helpButton.removeActionListener(this);
			m_helpButton = null;
		}
		m_parentFrame = null;
		m_vwXMLData = null;
	}
	
	//
	// event handlers
	//

	public void actionPerformed(ActionEvent event)
	{
		// OK and Cancel both hide the dialog and differ only in the exit status that getVWXMLData
		// reads; Help opens its page and leaves the dialog open. After releaseReferences the
		// buttons are null, so no branch matches.
		if(event.getSource().equals(m_okButton))
		{
			m_nExitStatus = 0;
			setVisible(false);
		}
		else if(event.getSource().equals(m_cancelButton))
		{
			m_nExitStatus = 1;
			setVisible(false);
		}
		else if(event.getSource().equals(m_helpButton))
		{
			VWHelp.displayPage("general/vweditxmlfielddialog.htm");
		}
	}
	
	/**
	 * Handles only the VALIDATE action from the text area's border; all other events are ignored.
	 */
	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
	{
		if(event.getSource().equals(m_textAreaBorder))
		{
			switch(event.getID())
			{
				// validate action of the toolbar border
				case VWToolbarBorder.VALIDATE:
				{
					try
					{
						// For design-time data, quote pairs are collapsed to single quotes before parsing, because
						// design-time text keeps each quote doubled; "" becomes " here.
						String xmlString = m_bRuntimeData ? m_textArea.getText() : VWStringUtils.replaceAll(m_textArea.getText(), "\"\"", "\"");

						// throws if not well formed
						xmlString = VWStringUtils.xmlPrettyFormat(xmlString);

						if(!m_bRuntimeData)
						{
							// Doubles every quote in the formatted text again so the text area
							// stays in design-time form; for example x="1" is shown again as
							// x=""1"".
							xmlString = VWStringUtils.replaceAll(xmlString, "\"", "\"\"");
						}

						// The text is replaced only when formatting succeeded; on a parse failure
						// the user's text stays as typed.
						m_textArea.setText(xmlString);
						VWMessageDialog.showOptionDialog(this, VWResource.s_xmlIsWellFormed, 2);
					}
					catch(Exception ex)
					{
						// Shows the parser's own message when it has one, and otherwise the
						// generic not-well-formed text.
						String message = ex.getLocalizedMessage();
						if((message == null) || (message.length() == 0))
						{
							message = VWResource.s_xmlIsNotWellFormed;
						}
						VWMessageDialog.showOptionDialog(this, message, 1);
					}
				}
				break;
			}
		}
	}
	
	//
	// implementation helpers
	//

 	private void layoutControls()
	{
		try
		{
			// The size comes from a resource string; when that string cannot be turned into a
			// Dimension, the fallback is 500 by 300.
			Dimension dim = VWStringUtils.stringToDimension(VWResource.s_editXMLDataFieldDialogDim);
	        if(dim == null)
	        {
	        	dim = new Dimension(500, 300);
	        }
	        setSize(dim);
	        
	        getContentPane().setLayout(new BorderLayout(6, 6));
	        setTitle(VWResource.s_editXMLDataFieldDialogTitle);
	        
			setVisible(false);
			
		    // The editor panel fills the center and takes any resizing, and the button row sits at
		    // the bottom. An exception here is only logged, which leaves the dialog partly built.
		    getContentPane().add(createMainPanel(), BorderLayout.CENTER);		    
		    getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	private JPanel createMainPanel()
	{
		try
		{
		    JPanel mainPanel = new JPanel(new GridBagLayout());

	    	GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.anchor = GridBagConstraints.WEST;
			gbCons.gridwidth = 1;
			gbCons.gridheight = 1;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0;
			gbCons.weighty = 0;
			gbCons.insets = new Insets(6,6,2,6);

			// The schema and element rows appear only for design-time data; in runtime mode row 0
			// stays empty, and GridBagLayout gives it no height.
			if(!m_bRuntimeData)
			{
	    		JLabel schemaLabel = new JLabel(VWResource.s_schemaName);
				VWAccessibilityHelper.setAccessibility(schemaLabel, this, VWResource.s_schemaName, VWResource.s_schemaName);
				mainPanel.add(schemaLabel, gbCons);
				gbCons.gridx++;
				gbCons.fill = GridBagConstraints.HORIZONTAL;
				gbCons.weightx = 1;
		        String schemaName = VWResource.s_none;
		        // A null or empty schema name is shown as the none resource text; the element name
		        // below follows the same rule.
		        if((m_vwXMLData != null) && (m_vwXMLData.getSchemaName() != null) && (m_vwXMLData.getSchemaName().length() > 0))
		        {
		        	schemaName = m_vwXMLData.getSchemaName();
		        }
				JLabel schemaValue = new JLabel(schemaName);
				VWAccessibilityHelper.setAccessibility(schemaValue, this, schemaName, schemaName);
				mainPanel.add(schemaValue, gbCons);

				gbCons.gridx = 0;
				gbCons.gridy++;
				gbCons.fill = GridBagConstraints.NONE;
				gbCons.weightx = 0;
				// These insets stay in place for the text area row too, so in design-time mode the
				// text area gets 2 pixels above it instead of 6.
				gbCons.insets = new Insets(2,6,6,6);
		        JLabel elementLabel = new JLabel(VWResource.s_elementName);
				VWAccessibilityHelper.setAccessibility(elementLabel, this, VWResource.s_elementName, VWResource.s_elementName);
				mainPanel.add(elementLabel, gbCons);
				gbCons.gridx++;
				gbCons.fill = GridBagConstraints.HORIZONTAL;
				gbCons.weightx = 1;
		        String elementName = VWResource.s_none;
		        if((m_vwXMLData != null) && (m_vwXMLData.getElementName() != null) && (m_vwXMLData.getElementName().length() > 0))
		        {
		        	elementName = m_vwXMLData.getElementName();
		        }
				JLabel elementValue = new JLabel(elementName);
				VWAccessibilityHelper.setAccessibility(elementValue, this, elementName, elementName);
				mainPanel.add(elementValue, gbCons);
			}
			
	    	gbCons.gridx = 0;
			// The text area goes on the row after the last one used, which is row 1 for runtime
			// data and row 2 for design-time data. It spans both label columns and takes all spare
			// space.
			gbCons.gridy++;
	    	gbCons.gridwidth = 2;
		    gbCons.fill = GridBagConstraints.BOTH;
		    gbCons.weightx = 1;
		    gbCons.weighty = 1;
			m_textAreaBorder = new VWToolbarBorder(VWResource.s_xmlData, VWToolbarBorder.VALIDATE);
			// Registers this dialog so that the border's validate button reaches
			// toolbarBorderActionPerformed.
			m_textAreaBorder.addToolbarBorderActionNotifier(this);
			JPanel clientPanel = m_textAreaBorder.getClientPanel();
			clientPanel.setLayout(new BorderLayout());
		    m_textArea = new JTextArea();
		    if(m_vwXMLData != null)
		    {
				m_textArea.setText(m_vwXMLData.getXML());
		    }
	        // The accessible name and description are taken from the starting XML, and this dialog
	        // never refreshes them as the text changes.
	        VWAccessibilityHelper.setAccessibility(m_textArea, this, m_textArea.getText(), m_textArea.getText());
	        clientPanel.add(new JScrollPane(m_textArea), BorderLayout.CENTER);
		    mainPanel.add(m_textAreaBorder, gbCons);

		    return mainPanel;
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
		
		// Reached only after an exception has been logged.
		return null;
	}
	
	private JPanel createButtonPanel()
	{
		try
		{
		    // OK, Cancel and Help share one centered row, each with this dialog as its action
		    // listener and with the shared key adapter.
		    JPanel buttonPanel = new JPanel(new GridBagLayout());
		    
	    	GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.anchor = GridBagConstraints.CENTER;
			gbCons.gridwidth = 1;
			gbCons.gridheight = 1;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0;
			gbCons.weighty = 0;
			gbCons.insets = new Insets(6,6,6,6);

			m_okButton = new JButton(VWResource.s_ok);
			m_okButton.addActionListener(this);
			VWAccessibilityHelper.setAccessibility(m_okButton, this, VWResource.s_ok, VWResource.s_ok);
			m_okButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			buttonPanel.add(m_okButton, gbCons);
			gbCons.gridx++;

			m_cancelButton = new JButton(VWResource.s_cancel);
			m_cancelButton.addActionListener(this);
			VWAccessibilityHelper.setAccessibility(m_cancelButton, this, VWResource.s_cancel, VWResource.s_cancel);
			m_cancelButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			buttonPanel.add(m_cancelButton, gbCons);
			gbCons.gridx++;
			
			m_helpButton = new JButton(VWResource.s_help);
			m_helpButton.addActionListener(this);
			VWAccessibilityHelper.setAccessibility(m_helpButton, this, VWResource.s_help, VWResource.s_help);
			m_helpButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			buttonPanel.add(m_helpButton, gbCons);

		    return buttonPanel;
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}
}
