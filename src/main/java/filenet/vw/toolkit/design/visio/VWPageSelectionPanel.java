/*
 * Lets the user split the drawing's page names between an available list and a selected list.
 * initialize fills both lists from the helper's page names and its remembered selection. The four
 * arrow buttons move names between the two list models through move, and checkForErrors hands the
 * selected names back to the helper in list order. Each showing rebuilds the lists from the
 * helper, so moves not yet passed on by checkForErrors are lost.
 */
package filenet.vw.toolkit.design.visio;

import filenet.vw.api.VWException;
import filenet.vw.toolkit.design.visio.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.wizard.IVWWizardPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Second page of the import wizard: which pages of the drawing are imported.
 */
class VWPageSelectionPanel extends JPanel implements IVWWizardPanel, ActionListener
{
	private VWWizardHelper m_wizardHelper = null;
	private DefaultListModel m_availableModel = new DefaultListModel();
	private DefaultListModel m_selectedModel = new DefaultListModel();
	private JList m_availableList = new JList(m_availableModel);
	private JList m_selectedList = new JList(m_selectedModel);
	private JButton m_addButton = new JButton(">"); //$NON-NLS-1$
	private JButton m_addAllButton = new JButton(">>"); //$NON-NLS-1$
	private JButton m_removeButton = new JButton("<"); //$NON-NLS-1$
	private JButton m_removeAllButton = new JButton("<<"); //$NON-NLS-1$
	private boolean m_bDisplayState = true;

	public VWPageSelectionPanel(VWWizardHelper wizardHelper)
	{
		m_wizardHelper = wizardHelper;
		createControls();
	}

	/**
	 * ">" and "<" move only the highlighted names; ">>" and "<<" move every name in the source
	 * list.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		if(source == m_addButton)
			move(m_availableList, m_availableModel, m_selectedModel, false);
		else if(source == m_addAllButton)
			move(m_availableList, m_availableModel, m_selectedModel, true);
		else if(source == m_removeButton)
			move(m_selectedList, m_selectedModel, m_availableModel, false);
		else if(source == m_removeAllButton)
			move(m_selectedList, m_selectedModel, m_availableModel, true);
	}

	//=================================================
	// IVWWizardPanel
	//=================================================
	/**
	 * At least one page must be selected; the selection is handed to the helper.
	 */
	public void checkForErrors() throws Exception
	{
		// With an empty selection this throws and the helper's selection is left as it was.
		if(m_selectedModel.isEmpty())
			throw new VWException("vw.toolkit.design.visio.noPageSelected", "Please select at least one page.");

		// copyInto needs an array of exactly the model's size. Names keep the selected list's
		// order: those placed by initialize come first in drawing order, and names added later
		// follow in the order they were moved.
		String[] names = new String[m_selectedModel.size()];
		m_selectedModel.copyInto(names);
		m_wizardHelper.setSelectedPageNames(names);
	}

	public String getHelpTopic()
	{
		return "pageselection"; //$NON-NLS-1$
	}

	public String getUniqueIdentifier()
	{
		return "VWPageSelectionPanel"; //$NON-NLS-1$
	}

	public String getInstructions()
	{
		return VWResource.s_pageSelectionInstructions;
	}

	public String getTitle()
	{
		return VWResource.s_pageSelectionTitle;
	}

	/**
	 * Lists the drawing's pages; those selected before stay selected.
	 */
	public void initialize() throws Exception
	{
		// Both models are cleared first so showing the page again does not add the names twice.
		m_availableModel.removeAllElements();
		m_selectedModel.removeAllElements();

		String[] pageNames = m_wizardHelper.getPageNames();
		String[] selectedNames = m_wizardHelper.getSelectedPageNames();
		for(int nIndex = 0; pageNames != null && nIndex < pageNames.length; nIndex++)
		{
			// Null page names are left out of both lists.
			if(pageNames[nIndex] == null)
				continue;
			// Example: pages A, B and C with B remembered as selected give available A, C and
			// selected B; a remembered name that is no longer a page drops out.
			if(contains(selectedNames, pageNames[nIndex]))
				m_selectedModel.addElement(pageNames[nIndex]);
			else
				m_availableModel.addElement(pageNames[nIndex]);
		}
	}

	public void releaseResources()
	{
		m_addButton.removeActionListener(this);
		m_addAllButton.removeActionListener(this);
		m_removeButton.removeActionListener(this);
		m_removeAllButton.removeActionListener(this);
		m_wizardHelper = null;
		removeAll();
	}

	public boolean getDisplayState()
	{
		return m_bDisplayState;
	}

	public void setDisplayState(boolean bState)
	{
		m_bDisplayState = bState;
	}

	public boolean getEnableFinishButton()
	{
		return false;
	}

	/**
	 * Both branches take a snapshot array first, so removing from the source model inside the loop
	 * skips nothing. removeElement drops the first equal entry, and each item goes to the end of
	 * the target list. With nothing highlighted the array is empty and nothing moves.
	 */
	private void move(JList fromList, DefaultListModel fromModel, DefaultListModel toModel, boolean bAll)
	{
		Object[] items = bAll ? fromModel.toArray() : fromList.getSelectedValues();
		for(int nIndex = 0; nIndex < items.length; nIndex++)
		{
			fromModel.removeElement(items[nIndex]);
			toModel.addElement(items[nIndex]);
		}
	}

	private static boolean contains(String[] names, String name)
	{
		// A null array counts as no match. name must not be null, which initialize ensures by
		// skipping null page names.
		for(int nIndex = 0; names != null && nIndex < names.length; nIndex++)
		{
			if(name.equals(names[nIndex]))
				return true;
		}
		return false;
	}

	private void createControls()
	{
		// GridLayout gives the two lists and the button column equal widths.
		setLayout(new GridLayout(1, 3, 8, 0));
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		JPanel availablePanel = new JPanel(new BorderLayout(0, 3));
		availablePanel.add(new JLabel(VWResource.s_availablePages), BorderLayout.NORTH);
		availablePanel.add(new JScrollPane(m_availableList), BorderLayout.CENTER);
		add(availablePanel);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		// Glue above and below the buttons keeps them centred vertically; a 5-pixel strut follows
		// each button.
		buttonPanel.add(Box.createVerticalGlue());
		JButton[] buttons = { m_addButton, m_addAllButton, m_removeButton, m_removeAllButton };
		for(int nIndex = 0; nIndex < buttons.length; nIndex++)
		{
			buttons[nIndex].addActionListener(this);
			buttons[nIndex].setAlignmentX(CENTER_ALIGNMENT);
			buttonPanel.add(buttons[nIndex]);
			buttonPanel.add(Box.createVerticalStrut(5));
		}
		buttonPanel.add(Box.createVerticalGlue());
		add(buttonPanel);

		JPanel selectedPanel = new JPanel(new BorderLayout(0, 3));
		selectedPanel.add(new JLabel(VWResource.s_selectedPages), BorderLayout.NORTH);
		selectedPanel.add(new JScrollPane(m_selectedList), BorderLayout.CENTER);
		add(selectedPanel);
	}
}
