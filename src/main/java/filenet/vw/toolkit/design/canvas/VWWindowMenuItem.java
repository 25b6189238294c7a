package filenet.vw.toolkit.design.canvas;

import javax.swing.JMenuItem;

/**
 * An item of the designer's Window menu: it names an open tab of the canvas and, when chosen,
 * the tabbed canvas panel selects that tab's panel.
 */
public class VWWindowMenuItem extends JMenuItem
{
	private static final long serialVersionUID = 1L;

	/**
	 * The item holds the panel for as long as the item is kept.
	 */
	private IVWDesignerCanvasPanel m_canvasPanel = null;

	public VWWindowMenuItem(String text, IVWDesignerCanvasPanel canvasPanel)
	{
		super(text);
		m_canvasPanel = canvasPanel;
	}

	/** The panel whose tab the item selects. */
	public IVWDesignerCanvasPanel getCanvasPanel()
	{
		return m_canvasPanel;
	}
}
