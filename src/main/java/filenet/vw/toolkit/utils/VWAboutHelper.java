package filenet.vw.toolkit.utils;

import filenet.vw.api.VWException;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * The VWAboutHelper  is the class that displays an about dialog for the product.
 * The VWAboutHelper uses the E-Work Product 'About Box' layout template.
 * The VWAboutHelper also displays a panel containing the third party
 * copyright information as well.
 */
public class VWAboutHelper extends JDialog implements ActionListener
{
	/**
	 * the parent frame.
	 */
	private Frame m_parentFrame = null;

	/**
	 * the product name.
	 */
	private String m_productName = null;

	/**
	 * the ebject containing icon.
	 */
	private ImageIcon	m_icon = null;
	
	/**
	 * the font to use for the third party copyright text.
	 */
	private Font m_copyrightFont = null;
	
	/**
	 * the control button.
	 */
	private JButton	m_OKButton = null;

	/**
	 * VWAboutHelper constructor for the constructing the dialog with the specified parent Frame
	 * and the application specific product and icon.
	 * <pre>
	 * @param parentFrame ( the parent frame )
	 * @param productName ( the product name )
	 * @param icon ( the application specific icon )
	 * @param sessionInfo ( optional session information for the isolated region )
	 * </pre>
	 */
	public VWAboutHelper(Frame parentFrame,
										String productName, ImageIcon icon,
										VWSessionInfo sessionInfo )
	{
		// Modal dialog: display() blocks the caller until the dialog is hidden.
		super(parentFrame, true);

		try
		{
			// keep track of the parent frame.
			//
			m_parentFrame = parentFrame;
	
			// keep track of the product name.
			//
			m_productName = productName;
			
			// keep track of the icon.
			//
			m_icon = icon;

			// initialize the dialog.
			//
			init(sessionInfo);
		}
		catch (Exception ex)
		{
			// Any error while building the dialog is only logged, so the caller may get a dialog
			// that is partly built.
			VWDebug.logException(ex);
		}
	}

	/**
	 * Display the modal dialog.
	 * <pre>
	 * @param nothing
	 * @return nothing
	 * </pre>
	 */
	public void display()
	{
		// Returns only after the OK button or a window close hides the modal dialog.
		setVisible(true);
	}

	/**
	 * Register a new font to be used for the third party copyright information.  The
	 * new font will only be used if the font is not null.
	 * <pre>
	 * @param newFont ( the new font to use )
	 */
	public void setFont(Font newFont)
	{
		if (newFont != null)
			m_copyrightFont = newFont;
	}

	/**
	 * Implement the WindowListener interface.
	 */
	public void windowClosing(WindowEvent event)
	{
		// Not registered as a listener here, so it runs only if some other code calls it.
		setVisible(false);
	}

	public void actionPerformed(ActionEvent event)
	{
		if ( event.getSource() == m_OKButton )
			setVisible(false);
	}

	/**
	 * Build the dialog
	 */
	private void init(VWSessionInfo sessionInfo)
	{
		try
		{
			// A title failure is only logged and the dialog keeps its default title.
			String title = VWIDMBaseFactory.instance().getVWString(9).toString(m_productName);
					
			setTitle(title);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		// keep track of the various display panels.
		//
		JPanel	mainPanel = geMainPanel(sessionInfo);		
		JPanel	thirdPartyCopyrightPanel = getThirdPartyCopyrightPanel();
		
		Dimension dim = null;
		if (thirdPartyCopyrightPanel != null)
			dim = VWStringUtils.stringToDimension(VWResource.s_aboutBoxDialogDim);
		else
			dim = VWStringUtils.stringToDimension(VWResource.s_aboutBoxWithout3rdPartyCopyrightDialogDim);
		if ( dim == null )
			dim = new Dimension(475, 350);
		setSize(dim);

		// center the dialog on the parent frame.
		//
		setVisible(false);
		// setLocationRelativeTo needs the size set first so the centering math uses the final
		// width and height.
		setLocationRelativeTo(m_parentFrame);
		
		// load the dialog
		//
		getContentPane().setLayout(new BorderLayout(10,10));

		if (mainPanel != null)
			getContentPane().add("North", mainPanel);

		if (thirdPartyCopyrightPanel != null)
			getContentPane().add("Center", thirdPartyCopyrightPanel);

		// build the control panel
		//
		getContentPane().add("East", new JPanel());
		getContentPane().add("West", new JPanel());

		JPanel buttonPanel = new JPanel();

		m_OKButton = new JButton(VWResource.s_ok);
		m_OKButton.setSelected(true);
		m_OKButton.addActionListener(this);
		buttonPanel.add(m_OKButton);
		
		// set up accessibility for this dialog's components
		VWAccessibilityHelper.setAccessibility(m_OKButton, this, VWResource.s_ok, VWResource.s_ok);
		m_OKButton.addKeyListener(VWKeyAdapter.s_keyAdapter);

		// Enter presses OK and closes the dialog.
		getRootPane().setDefaultButton(m_OKButton);

		getContentPane().add("South", buttonPanel);
	}
		
	/**
	 * Return the main display panel for the about dialog.  This display panel
	 * contains the icon, company copyright, product name, version, and build date.
	 *
	 * @param sessionInfo the session information, or null
	 * @return a JPanel containing the main display panel
	 */
	private JPanel geMainPanel(VWSessionInfo sessionInfo)
	{		
		// retrieve the GUI strings
		//
		JLabel	companyLabel = null;
		JLabel	fullProductNameLabel = null;		
		JLabel	localizedDateTimeLabel = null;
		JLabel	isolatedRegionInfoLabel = null;
		JLabel	copyrightLabel = null;
		
		int nItems = 6;
		
		try
		{
			// If any label below throws, the labels after it stay null and the GridLayout gets
			// null components added.
			companyLabel = new JLabel(VWIDMBaseFactory.instance().getVWString(0).toString());

			// add product version information
			//
			fullProductNameLabel = new JLabel(VWIDMBaseFactory.instance().getVWString(10).
																toString(m_productName, "4.5.0.0"));

			// add build time information
			//
			localizedDateTimeLabel = new JLabel(getLocalizedBuildTime());
			
			// set accessibility for all labels
			VWAccessibilityHelper.setAccessibility(companyLabel, this, companyLabel.getText(), companyLabel.getText());
			companyLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);
			
			VWAccessibilityHelper.setAccessibility(fullProductNameLabel, this, fullProductNameLabel.getText(),
				fullProductNameLabel.getText());
			fullProductNameLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);
			
			VWAccessibilityHelper.setAccessibility(localizedDateTimeLabel, this, localizedDateTimeLabel.getText(),
				localizedDateTimeLabel.getText());
			localizedDateTimeLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);
			
			// add the isolated region info, if available.
			//
			if (sessionInfo != null)
			{
				// add the isolated region information, if available.
				//
				isolatedRegionInfoLabel = new JLabel(VWResource.s_isolatedRegion +
									" " + sessionInfo.getSession().getIsolatedRegion());

				// set accessibility for the isolated region label
				VWAccessibilityHelper.setAccessibility(isolatedRegionInfoLabel, this, isolatedRegionInfoLabel.getText(),
						isolatedRegionInfoLabel.getText());
				isolatedRegionInfoLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);
				
				// increment the items counter
				nItems ++;
			}
			
			// add copyright information
			//
			copyrightLabel = new JLabel(VWIDMBaseFactory.instance().getVWString(1).toString());
										
			// set accessibility for the copyright label
			VWAccessibilityHelper.setAccessibility(copyrightLabel, this, copyrightLabel.getText(),
				copyrightLabel.getText());
			copyrightLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		// the grid bag layout
		//		
		JPanel	mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints	gbCons = new GridBagConstraints();

		// add the object containg icon
		//
		gbCons.gridx = 0;
		gbCons.gridy = 0;
		gbCons.anchor = GridBagConstraints.WEST;
		gbCons.insets = new Insets(0,20,0,0);
		gbCons.weightx = .1;

		JLabel	iconLabel = new JLabel(m_icon);
		
		mainPanel.add(iconLabel, gbCons);

		// add the description panel
		//	
		gbCons.gridx++;
		gbCons.insets = new Insets(10,10,0,0);
		gbCons.weightx = .7;

		int nIndex = 0;
		
		// The row count must equal the labels added below, or GridLayout reflows the rows.
		JPanel  msgPanel = new JPanel(new GridLayout(nItems, 1));
		
		msgPanel.add(companyLabel, nIndex++);
		msgPanel.add(new JLabel(), nIndex++);
		msgPanel.add(fullProductNameLabel, nIndex++);
		msgPanel.add(localizedDateTimeLabel, nIndex++);
		if (isolatedRegionInfoLabel != null)
			msgPanel.add(isolatedRegionInfoLabel, nIndex++);
		msgPanel.add(new JLabel(), nIndex++);
		msgPanel.add(copyrightLabel, nIndex++);
		
		mainPanel.add(msgPanel, gbCons);

		return mainPanel;
	}
	
	/**
	 * Return the localized build time for the product information.
	 *
	 * @param nothing
	 * @return the string containing the locale specific build time
	 */
	private String getLocalizedBuildTime()
	{
		try
		{
			// The build line and build time are fixed strings, so the text shows the same build
			// for every run.
			String buildLine = "pui450.084 ";
			String buildDateMask = "MM/dd/yyyy HH:mm:ss";
			
			SimpleDateFormat dateFormatter = new SimpleDateFormat(buildDateMask);
			// The text is parsed and then formatted with the same mask, so the output matches the
			// input text: "10/14/2008 19:45:53".
			Date buildDateTime = dateFormatter.parse("10/14/2008 19:45:53");
			
			return buildLine.toUpperCase() + " - " + dateFormatter.format(buildDateTime);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		// Null means a failure; the caller passes it straight to a JLabel.
		return null;
	}

	/**
	 * Return the scroll panel that contains the third party copyright information.
	 * If no third party copyright text is available, then no scroll panel will
	 * be added to the dialog.
	 *
	 * @param nothing
	 * @return a JPanel containing the third party copyright information
	 */
	private JPanel getThirdPartyCopyrightPanel()
	{
		// check for the presence of a third party copyright text string.
		//
		String thirdPartyCopyright = null;

		try
		{
			thirdPartyCopyright = VWIDMBaseFactory.instance().getVWString(15).toString();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		if ((thirdPartyCopyright == null) || (thirdPartyCopyright.length() == 0))
			return null;

		// build a panel containing a JTextPane using a Times New Roman
		// serif font.
		//
		JPanel m_scrollPanel = new JPanel(new BorderLayout());

		JTextPane textPane = new JTextPane();

		if (thirdPartyCopyright != null)
			textPane.setText(thirdPartyCopyright);

		textPane.setEditable(false);
		// Scrolls to the top so long text opens at its beginning.
		textPane.setCaretPosition(0);		
		
		// set accessibility for this text pane
		VWAccessibilityHelper.setAccessibility(textPane, this, thirdPartyCopyright, thirdPartyCopyright);
		textPane.addKeyListener(VWKeyAdapter.s_keyAdapter);

		// set the font of the JTextPane
		//
		try
		{
			// A font registered earlier wins; otherwise it is built from resources, and a bad size
			// string drops silently to the text pane's default font.
			if (m_copyrightFont == null)
			{
				String fontName = VWResource.s_timesNewRomanFont;
				int fontSize = Integer.valueOf(VWResource.s_3rdPartyCopyrightFontSize);				

				m_copyrightFont = createFont(fontName, fontSize);
			}
			
			textPane.setFont(m_copyrightFont);
		}
		catch (Exception ex)
		{
		}

		// add the JTextPane to a JScrollPanel.
		//
		m_scrollPanel.add(new JScrollPane(textPane), "Center");

		return m_scrollPanel;
	}

	/**
	 * Create a font with the specified font name and size.
	 *
	 * @param name the font name
	 * @param size the font size
	 * @return the new font
	 * @exception VWException
	 */
	private Font createFont(String name, int size)
			throws VWException
	{
		try
		{
			// for simplicity, create a plain font.
			//
			if ((name.length() <= 0) || (size <= 0))
				return null;

			Font newFont = new Font(name, Font.PLAIN, size);

			if (newFont == null)
				return null;

			return newFont;
		}
		catch (Exception ex)
		{
			// Create and throw a standard E-Work API exception
			//
			throw new VWException("VWAboutHelper.invalidFont",
				"An error occurred creating the font: {0}, {1}", name, new Integer(size).toString());
		}
	}
}
