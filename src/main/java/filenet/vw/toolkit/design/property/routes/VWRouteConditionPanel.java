package filenet.vw.toolkit.design.property.routes;

import filenet.vw.api.VWRouteDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.uicontrols.expressionbuilder.VWExpressionBuilderDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The condition of the selected route: a text area holding the condition expression and a button
 * that opens the expression builder on it. It follows the route selection of the authoring data;
 * what is typed becomes the route's condition at once, and the listeners are told of the change
 * (503) as the route property panel tells them.
 */
public class VWRouteConditionPanel extends JPanel implements ItemListener, DocumentListener, ActionListener, IVWPropertyChangeSource
{
	/** The field types a condition may name: all of them. */
	private static final int ALL_FIELD_TYPES = 255;

	private VWAuthPropertyData m_authPropertyData = null;
	private VWRouteDefinition m_routeDefinition = null;
	private JTextArea m_conditionTextArea = null;
	private JButton m_expressionBuilderButton = null;
	private Vector m_changedItems = null;

	public VWRouteConditionPanel(VWAuthPropertyData authPropertyData)
	{
		try
		{
			m_authPropertyData = authPropertyData;

			setLayout(new BorderLayout(4, 4));
			m_conditionTextArea = new JTextArea(4, 20);
			m_conditionTextArea.setName("m_conditionTextArea_VWRouteConditionPanel");
			m_conditionTextArea.setLineWrap(true);
			m_conditionTextArea.getDocument().addDocumentListener(this);
			add(new JScrollPane(m_conditionTextArea), BorderLayout.CENTER);

			m_expressionBuilderButton = new JButton(VWResource.s_dots);
			m_expressionBuilderButton.setToolTipText(VWResource.s_expressionBuilder);
			m_expressionBuilderButton.addActionListener(this);
			JPanel buttonPanel = new JPanel(new BorderLayout());
			buttonPanel.add(m_expressionBuilderButton, BorderLayout.NORTH);
			add(buttonPanel, BorderLayout.EAST);

			// This is registered last, once the text area and button exist, so no selection event
			// reaches a panel that is half built.
			m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Disabling a JPanel does not disable its children, so the text area and button are switched
	 * here as well.
	 */
	public void setEnabled(boolean bEnabled)
	{
		super.setEnabled(bEnabled);
		m_conditionTextArea.setEnabled(bEnabled);
		m_expressionBuilderButton.setEnabled(bEnabled);
	}

	// implement ItemListener: a route selected shows its condition
	public void itemStateChanged(ItemEvent event)
	{
		// Only a newly selected route changes the panel. Deselection and items that are not routes
		// leave the last route and its text in place.
		if (event.getStateChange() != ItemEvent.SELECTED || !(event.getItem() instanceof VWRouteDefinition))
			return;

		m_routeDefinition = (VWRouteDefinition) event.getItem();
		String condition = m_routeDefinition.getCondition();
		// m_routeDefinition already points at the new route. With the listener attached, setText
		// would blank and then rewrite that route's condition, mark the workflow dirty and fire
		// 503 just for showing it.
		m_conditionTextArea.getDocument().removeDocumentListener(this);
		m_conditionTextArea.setText(condition != null ? condition : "");
		m_conditionTextArea.getDocument().addDocumentListener(this);
	}

	// implement ActionListener: the expression builder button
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// The builder opens on the text as it stands and may offer fields of every type.
			VWExpressionBuilderDialog dialog = new VWExpressionBuilderDialog(m_authPropertyData.getMainContainer(), m_authPropertyData, null,
				m_conditionTextArea.getText(), ALL_FIELD_TYPES);
			dialog.init();
			dialog.setVisible(true);
			// The document listener writes the accepted expression into the route.
			if (dialog.getDialogResult() == 0)
				m_conditionTextArea.setText(dialog.getExpressionString());
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	// implement DocumentListener
	public void changedUpdate(DocumentEvent event)
	{
	}

	public void insertUpdate(DocumentEvent event)
	{
		// Replacing text with setText fires a removal and then an insertion. The route briefly
		// holds an empty condition, and listeners hear 503 twice.
		updateCondition();
	}

	public void removeUpdate(DocumentEvent event)
	{
		updateCondition();
	}

	// implement IVWPropertyChangeSource
	public void notifyPropertyChange()
	{
		// Listeners take 503 from this panel as a route condition change and read the route from
		// getItemsChanged.
		m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 503);
	}

	public Vector getItemsChanged()
	{
		// This is null until the first edit made while a route is selected.
		return m_changedItems;
	}

	/**
	 * Writes the typed condition into the selected route and marks the workflow changed.
	 */
	private void updateCondition()
	{
		// Text typed before any route is selected stays only in the text area. Nothing is written
		// or announced.
		if (m_routeDefinition == null)
			return;

		m_routeDefinition.setCondition(m_conditionTextArea.getText());
		m_authPropertyData.setDirty();
		// Each change gets a new vector, so a listener that kept the previous one still sees only
		// the route it was told about.
		m_changedItems = new Vector();
		m_changedItems.addElement(m_routeDefinition);
		notifyPropertyChange();
	}
}
