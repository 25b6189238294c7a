/*
 * Shows the routes leaving one map step as a two-column table of destination step and integer
 * weight, and stores an edited weight in the route's attribute info. reinitialize loads the routes
 * and refreshes the table. getValueAt, setValueAt and getTotalWeight all read or write the weight
 * through that attribute info, and an accepted edit marks the shared property data dirty.
 */
package filenet.vw.toolkit.design.property.tables;

import filenet.sim.toolkit.designer.properties.resources.VWSIMResource;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWUIConstants;

import javax.swing.table.AbstractTableModel;

/**
 * The outgoing routes of a step with the weight (percent of work objects) the simulation sends
 * along each; the weight is kept in the route's UI_RouteWeight attribute.
 */
public class VWRouteWeightTableModel extends AbstractTableModel
{
	private VWAuthPropertyData m_authPropertyData = null;
	private VWRouteDefinition[] m_routes = null;

	public VWRouteWeightTableModel(VWAuthPropertyData authPropertyData)
	{
		m_authPropertyData = authPropertyData;
	}

	/** Shows the routes leaving the step (none when it is null). */
	public void reinitialize(VWMapNode mapNode)
	{
		// Cleared first so a failing lookup leaves an empty table, not the previous step's routes.
		m_routes = null;
		try
		{
			if (mapNode != null)
				m_routes = mapNode.getNextRoutes();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		fireTableDataChanged();
	}

	/** The sum of the weights of the routes shown. */
	public int getTotalWeight()
	{
		int total = 0;
		// A missing or non-numeric weight counts as 0, so weights 30, absent and 70 total 100.
		for (int i = 0; i < getRowCount(); i++)
			total += getWeight(m_routes[i]);
		return total;
	}

	public int getRowCount()
	{
		return m_routes == null ? 0 : m_routes.length;
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int nColumn)
	{
		return nColumn == 0 ? VWResource.s_route : VWSIMResource.s_routeWeight;
	}

	public Class getColumnClass(int nColumn)
	{
		return nColumn == 0 ? String.class : Integer.class;
	}

	public boolean isCellEditable(int nRow, int nColumn)
	{
		return nColumn == 1;
	}

	public Object getValueAt(int nRow, int nColumn)
	{
		VWRouteDefinition route = m_routes[nRow];
		if (nColumn == 1)
			return Integer.valueOf(getWeight(route));
		try
		{
			VWMapNode dest = route.getDestinationStep();
			return (dest != null) ? dest.getName() : String.valueOf(route.getDestinationStepId());
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

	public void setValueAt(Object value, int nRow, int nColumn)
	{
		try
		{
			// Text such as " 25 " becomes 25. Non-numeric text is only logged and a negative
			// number is ignored, so in both cases the stored weight stays unchanged.
			int weight = Integer.parseInt(String.valueOf(value).trim());
			if (weight < 0)
				return;
			VWRouteDefinition route = m_routes[nRow];
			VWAttributeInfo info = route.getAttributeInfo();
			// A route without attribute info gets a new one when its first weight is set.
			if (info == null)
				info = new VWAttributeInfo();
			info.setFieldValue(VWUIConstants.ATTRINFO_ROUTE_WEIGHT, Integer.valueOf(weight));
			route.setAttributeInfo(info);
			m_authPropertyData.setDirty();
			fireTableDataChanged();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	private static int getWeight(VWRouteDefinition route)
	{
		try
		{
			VWAttributeInfo info = route.getAttributeInfo();
			Object value = (info == null) ? null : info.getFieldValue(VWUIConstants.ATTRINFO_ROUTE_WEIGHT);
			// Either an Integer or a numeric string parses here; anything else reads as 0.
			return (value == null) ? 0 : Integer.parseInt(value.toString());
		}
		catch (Exception ex)
		{
			return 0;
		}
	}
}
