/*
 * Shows Validate, Launch and Help buttons, left to right, for a scenario canvas and routes each
 * click to the canvas panel it was built with: Validate raises a toolbar action on the scenario's
 * notifier, Launch passes the scenario's property data to the designer's scenario menu helper, and
 * Help asks the panel for its help.
 */
package filenet.vw.toolkit.design.canvas.simulation;

import filenet.sim.toolkit.designer.properties.images.VWSIMImageLoader;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.utils.images.VWImageLoader;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * The tool bar of a scenario canvas: Validate (sends toolbar action 652 to the scenario's
 * listeners), Launch (starts a simulation of the scenario) and Help (the help page of the tab
 * shown).
 */
class VWScenarioMainToolBar extends JPanel implements ActionListener
{
	private VWScenarioCanvasPanel m_canvasPanel = null;
	private AbstractButton m_validateButton = null;
	private AbstractButton m_launchButton = null;
	private AbstractButton m_helpButton = null;

	public VWScenarioMainToolBar(VWScenarioCanvasPanel canvasPanel)
	{
		super(new FlowLayout(FlowLayout.LEFT, 2, 2));
		m_canvasPanel = canvasPanel;

		m_validateButton = addButton(VWImageLoader.createToolBarButton("validate.gif", VWResource.s_validateScenarioToolTip, false));
		m_launchButton = addButton(VWSIMImageLoader.createToolBarButton("launch.gif", VWResource.s_launchScenarioToolTip, false));
		m_helpButton = addButton(VWImageLoader.createToolBarButton("help.gif", VWResource.s_help, false));
	}

	public void actionPerformed(ActionEvent event)
	{
		// An exception from any of the three actions is logged and not rethrown.
		try
		{
			if (event.getSource() == m_validateButton)
				m_canvasPanel.getPropertyData().getToolbarActionNotifier().notifyToolbarAction(this, 652, null);
			else if (event.getSource() == m_launchButton)
				m_canvasPanel.getDesignerCoreData().getScenarioMenuHelper().launchScenario(m_canvasPanel.getPropertyData());
			else if (event.getSource() == m_helpButton)
				m_canvasPanel.performHelpAction();
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	private AbstractButton addButton(AbstractButton button)
	{
		// A button the image loader did not create is neither listened to nor added; its field
		// then holds null and never matches an event source.
		if (button != null)
		{
			button.addActionListener(this);
			add(button);
		}
		return button;
	}
}
