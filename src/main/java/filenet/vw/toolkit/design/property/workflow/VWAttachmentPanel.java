/*
 * Shows a workflow's attachment properties as a table on top of VWBasePropPanel. init installs a
 * VWAttachmentTableModel, fixes the narrow indicator columns, attaches field editors and
 * renderers, and hooks mouse handling. Right-clicking a row's field column selects that row and
 * shows a lazily built popup with a single Clear item, which sets that row's field cell to null
 * through the model.
 */
package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.tables.VWAttachmentTableModel;
import filenet.vw.toolkit.utils.IVWMouseActionListener;
import filenet.vw.toolkit.utils.VWMouseAdapter;
import filenet.vw.toolkit.utils.VWPopupMenu;
import filenet.vw.toolkit.utils.table.VWFieldsCellEditor;
import filenet.vw.toolkit.utils.table.VWFieldsCellRenderer;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class VWAttachmentPanel extends VWBasePropPanel implements ActionListener, IVWMouseActionListener
{
    private VWPopupMenu m_popupMenu = null;
    private JMenuItem m_clearMenuItem = null;

    public void init(VWAuthPropertyData authPropertyData)
    {
        TableColumn tcElement = null;
        // The model is created and listened to before super.init is called with the title and the
        // value 60.
        m_fieldTableModel = new VWAttachmentTableModel(authPropertyData);
        m_fieldTableModel.addTableModelListener(this);
        super.init(authPropertyData, VWResource.s_attachmentsStr, 60);
        m_fieldTable.setName("m_fieldTable_VWAttachmentPanel");

        // the inherited-property indicator column only exists when inherited properties are shown
        if( m_authPropertyData.getShowInheritedProperties() )
        {
            // Logical column indexes are passed through getActualColumnIndex before each column
            // lookup.
            tcElement = m_fieldTable.getColumnModel().getColumn(m_fieldTableModel.getActualColumnIndex(0));
            if( tcElement != null )
            {
                tcElement.setMaxWidth(20);
                tcElement.setMinWidth(20);
            }
        }
        // Column 1 is fixed at 20 pixels wide whether or not inherited properties are shown.
        tcElement = m_fieldTable.getColumnModel().getColumn(m_fieldTableModel.getActualColumnIndex(1));
        if( tcElement != null )
        {
            tcElement.setMaxWidth(20);
            tcElement.setMinWidth(20);
        }
        // Column 4 gets both a VWFieldsCellEditor and a VWFieldsCellRenderer; column 5 below gets
        // only the renderer.
        tcElement = m_fieldTable.getColumnModel().getColumn(m_fieldTableModel.getActualColumnIndex(4));
        if( tcElement != null )
        {
            tcElement.setCellEditor( new VWFieldsCellEditor(authPropertyData.getMainContainer(), false) );
            tcElement.setCellRenderer( new VWFieldsCellRenderer() );
        }
        tcElement = m_fieldTable.getColumnModel().getColumn(m_fieldTableModel.getActualColumnIndex(5));
        if( tcElement != null )
        {
            tcElement.setCellRenderer( new VWFieldsCellRenderer() );
        }

        // The adapter forwards mouse gestures to doubleClickedItem and createPopup.
        m_fieldTable.addMouseListener(new VWMouseAdapter(this));
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        if(source.equals(m_clearMenuItem))
        {
            // Acts on the selected row, which createPopup set to the clicked row; with no
            // selection (-1) nothing happens.
            int nRow = m_fieldTable.getSelectedRow();
            if( nRow != -1 )
            {
                m_fieldTableModel.setValueAt(null, nRow, m_fieldTableModel.getActualColumnIndex(4));
            }
        }
    }

	//VWMouseAdapter listener handling
	public void doubleClickedItem(MouseEvent event) {
	}

	public void createPopup(MouseEvent event)
	{
		Point point = event.getPoint();
		// rowAtPoint returns -1 outside any row, so clicks below the last row show no menu.
		int nRow = m_fieldTable.rowAtPoint(point);
		int nCol = m_fieldTable.columnAtPoint(point);

		// the clear menu is only offered on the field column
		if(nRow != -1 && nCol == m_fieldTableModel.getActualColumnIndex(4))
		{
            // The menu and its Clear item are built on first use and reused afterwards, so the
            // listener is added only once.
            if( m_popupMenu == null )
            {
    			m_popupMenu = new VWPopupMenu();
    			if( m_popupMenu != null )
    			{
    				m_clearMenuItem = new JMenuItem(VWResource.s_clearStr);
    				if( m_clearMenuItem != null )
    				{
    					m_clearMenuItem.setHorizontalTextPosition( SwingConstants.RIGHT );
    					m_clearMenuItem.addActionListener(this);
    					m_popupMenu.add( m_clearMenuItem );
    				}
    			}
            }
			// Selecting the clicked row is what lets actionPerformed know which row Clear applies
			// to.
			m_fieldTable.getSelectionModel().setSelectionInterval(nRow, nRow);
			m_popupMenu.show(event.getComponent(), event.getX(), event.getY() );
		}
	}
}
