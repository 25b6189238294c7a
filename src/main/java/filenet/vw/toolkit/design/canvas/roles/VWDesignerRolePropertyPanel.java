package filenet.vw.toolkit.design.canvas.roles;

import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.property.appspace.VWRolePropertyPanel;

/**
 * Role property panel used by the designer; forwards new work basket
 * requests to the designer coordination events.
 */
class VWDesignerRolePropertyPanel extends VWRolePropertyPanel
{
	private VWDesignerCoreData m_designerCoreData = null;

	/**
	 * Constructor which takes the designer core data.
	 */
	public VWDesignerRolePropertyPanel(VWDesignerCoreData coreData)
	{
		super(coreData.getSessionInfo(), coreData.getDataDictionary());
		m_designerCoreData = coreData;
	}

	/**
	 * Sends a coordination event with ID 737 and no parameter; this panel adds no basket itself.
	 * Any failure is logged and swallowed, so the caller sees no error.
	 */
	protected void addNewWorkBasket()
	{
		try
		{
			// request a new work basket
			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 737, null);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	/**
	 * Widened only to make the inherited refresh callable from VWRoleCanvasPanel in this package.
	 */
	protected void refreshWorkBasketTable()
	{
		super.refreshWorkBasketTable();
	}
}
