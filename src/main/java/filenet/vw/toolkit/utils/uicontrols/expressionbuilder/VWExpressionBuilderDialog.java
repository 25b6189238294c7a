package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.event.IVWExpressionToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWExpressionToolbarActionEvent;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWQubbleSort;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * Modal dialog in which an expression (a condition, a value) is written: the expression text, the
 * names of the workflow's data fields of the wanted types, inserted at the caret by a double
 * click, and the operator buttons of the expression toolbar. getDialogResult is 0 after OK, 1 after Cancel.
 */
public class VWExpressionBuilderDialog extends VWModalDialog implements ActionListener, IVWExpressionToolbarActionListener
{
	private VWAuthPropertyData m_authPropertyData = null;
	private String m_expression = null;
	private int m_nFieldTypes = 0;

	private JTextArea m_expressionTextArea = null;
	private JList m_fieldList = null;
	private VWExpressionToolbar m_toolbar = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;

	/**
	 * @param mapNode the step the expression belongs to; the callers give none (null)
	 * @param nFieldTypes the field types (VWFieldType bits) whose fields are listed
	 */
	public VWExpressionBuilderDialog(Frame parent, VWAuthPropertyData authPropertyData, VWMapNode mapNode, String expression, int nFieldTypes)
	{
		super(parent);
		m_authPropertyData = authPropertyData;
		m_expression = expression;
		m_nFieldTypes = nFieldTypes;
	}

	/**
	 * Lays out the dialog with the expression given to the constructor.
	 */
	public void init()
	{
		try
		{
			setTitle(VWResource.s_expressionBuilder);

			// A null expression starts as empty text.
			m_expressionTextArea = new JTextArea(m_expression != null ? m_expression : "", 6, 30);
			m_expressionTextArea.setLineWrap(true);
			m_expressionTextArea.setWrapStyleWord(true);
			JPanel expressionPanel = new JPanel(new BorderLayout(2, 2));
			expressionPanel.add(new JLabel(VWResource.s_expression), BorderLayout.NORTH);
			expressionPanel.add(new JScrollPane(m_expressionTextArea), BorderLayout.CENTER);

			// The names are read once, here; fields added later are not listed.
			m_fieldList = new JList(getNames());
			m_fieldList.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent event)
				{
					// A double click on a selected name inserts it at the caret, replacing any
					// selected text.
					if (event.getClickCount() == 2 && m_fieldList.getSelectedValue() != null)
						insertText(m_fieldList.getSelectedValue().toString());
				}
			});
			JPanel fieldPanel = new JPanel(new BorderLayout(2, 2));
			fieldPanel.add(new JLabel(VWResource.s_fields), BorderLayout.NORTH);
			fieldPanel.add(new JScrollPane(m_fieldList), BorderLayout.CENTER);

			m_toolbar = new VWExpressionToolbar(1);
			m_toolbar.addExpressionToolbarActionListener(this);

			m_okButton = new JButton(VWResource.s_ok);
			m_okButton.addActionListener(this);
			m_cancelButton = new JButton(VWResource.s_cancel);
			m_cancelButton.addActionListener(this);
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(m_okButton);
			buttonPanel.add(m_cancelButton);

			JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, fieldPanel, expressionPanel);
			splitPane.setResizeWeight(0.3);

			JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
			mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
			mainPanel.add(m_toolbar, BorderLayout.NORTH);
			mainPanel.add(splitPane, BorderLayout.CENTER);
			mainPanel.add(buttonPanel, BorderLayout.SOUTH);
			setContentPane(mainPanel);
			// Enter presses OK unless the focused component takes it, as the text area does for
			// new lines.
			getRootPane().setDefaultButton(m_okButton);
			setSize(560, 340);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * 0 when the dialog was closed with OK, 1 otherwise.
	 */
	public int getDialogResult()
	{
		return m_nExitStatus;
	}

	/**
	 * The expression as the dialog was left.
	 */
	public String getExpressionString()
	{
		return m_expression;
	}

	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == m_okButton)
		{
			// Only OK stores the text, trimmed; Cancel keeps the expression given to the
			// constructor.
			m_expression = m_expressionTextArea.getText().trim();
			m_nExitStatus = 0;
		}
		else
			m_nExitStatus = 1;
		// Hiding the modal dialog returns control to the code that showed it, which then reads the
		// result.
		setVisible(false);
	}

	// implement IVWExpressionToolbarActionListener: 3 clears, 4 inserts an operator
	public void expressionToolbarActionPerformed(VWExpressionToolbarActionEvent event)
	{
		// Any other ID only gives focus back to the text area.
		switch (event.getID())
		{
		case 3:
			m_expressionTextArea.setText("");
			break;

		case 4:
			insertText(event.getData().toString());
			break;
		}
		// Focus goes back to the text area, so typing goes on where the text went in.
		m_expressionTextArea.requestFocus();
	}

	/**
	 * The names listed: the data fields of the wanted types, sorted.
	 */
	private Vector getNames()
	{
		Vector names = new Vector();
		try
		{
			VWFieldDefinition[] fields = m_authPropertyData.getFields(1);
			// A null array of fields is skipped.
			for (int i = 0; fields != null && i < fields.length; i++)
			{
				// A field is listed when its type shares any bit with the wanted types.
				if ((fields[i].getFieldType() & m_nFieldTypes) != 0)
					names.addElement(fields[i].getName());
			}
			fields = m_authPropertyData.getFields(2);
			for (int i = 0; fields != null && i < fields.length; i++)
			{
				// A name that is in both arrays is listed once.
				if ((fields[i].getFieldType() & m_nFieldTypes) != 0 && !names.contains(fields[i].getName()))
					names.addElement(fields[i].getName());
			}
			String[] sorted = new String[names.size()];
			names.copyInto(sorted);
			// The names are sorted ignoring case; names that differ only in case keep their order.
			VWQubbleSort.sort(sorted);
			names = new Vector();
			for (int i = 0; i < sorted.length; i++)
				names.addElement(sorted[i]);
		}
		catch (Exception ex)
		{
			// A failure is logged, and the names gathered so far are listed, unsorted if the
			// failure came before the sort.
			VWDebug.logException(ex);
		}
		return names;
	}

	private void insertText(String text)
	{
		// The text goes in at the caret and replaces any selected text.
		m_expressionTextArea.replaceSelection(text);
	}
}
