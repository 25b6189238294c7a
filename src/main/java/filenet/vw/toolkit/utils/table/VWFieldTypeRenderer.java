package filenet.vw.toolkit.utils.table;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class renders a table cell containing an integer, where
 * the integer value is included in the enumeration of field types.
 */
public class VWFieldTypeRenderer
   extends DefaultTableCellRenderer
{

   /**
    * Falls back to fixed names only when the localized lookup throws; an unknown type then yields
    * an empty string, or just "[]" for an array.
    */
   public static String typeToString( int nFieldType ,
                                      boolean bArray )
   {
      String string = new String();

      // Try and get the localized value.
      try
      {
         string = VWFieldType.getLocalizedString( nFieldType );
      }
      // If the localized key could not be found then use our hard coded strings.
      catch ( VWException e )
      {
         // Field types are single bits, 1 to 128, so each case is one power of two.
         switch ( nFieldType )
         {
            case VWFieldType.FIELD_TYPE_INT:
               string = VWResource.s_integer.toString();
               break;
            case VWFieldType.FIELD_TYPE_STRING:
               string = VWResource.s_string.toString();
               break;
            case VWFieldType.FIELD_TYPE_BOOLEAN:
               string = VWResource.s_boolean.toString();
               break;
            case VWFieldType.FIELD_TYPE_FLOAT:
               string = VWResource.s_float.toString();
               break;
            case VWFieldType.FIELD_TYPE_TIME:
               string = VWResource.s_date.toString();
               break;
            case VWFieldType.FIELD_TYPE_ATTACHMENT:
               string = VWResource.s_attachment.toString();
               break;
            case VWFieldType.FIELD_TYPE_PARTICIPANT:
               string = VWResource.s_workflowGroup.toString();
               break;
            case VWFieldType.FIELD_TYPE_XML:
               string = VWResource.s_xml.toString();
               break;
            default:
               break;
         }
      }

      if ( bArray )
         string += "[]";

      return string;
   }
   
   /*
    * Get the maximum size necessary to draw all the possible field type names.
    */
   public int getMaxWidth()
   {
      // 255 covers all eight type bits 1 through 128.
      return getMaxWidth( 255 );
   }

   /*
    * Get the maximum size necessary to draw all the possible field type names.
    */
   public int getMaxWidth( int nType )
   {
      int nMaxWidth = 0;

      Font font = this.getFont();

      if ( font != null )
      {
         FontMetrics fm = getFontMetrics( font );

         if ( fm != null )
         {
            // Walks every bit of an int; the shift reaches zero after bit 31, ending the loop.
            for( int type = 1; type != 0; type = type << 1 )
            {
               int nCurrentWidth = 0;

               // Width is measured with the "[]" suffix so the widest array form fits, e.g. mask
               // 31 measures types 1, 2, 4, 8 and 16.
               int nAndType = nType & type;
               if ( nAndType != 0 )
                  nCurrentWidth = fm.stringWidth( VWFieldTypeRenderer.typeToString( nAndType, true ) );

               if ( nMaxWidth < nCurrentWidth )
                  nMaxWidth = nCurrentWidth;                  
            }
         }
      }

      return nMaxWidth;
   }

   /*
    * Get the maximum size necessary to draw all the possible field type names.
    */
   public int getMaxWidth( boolean bBasicTypesOnly )
   {
      if ( bBasicTypesOnly )
         return getMaxWidth( 31 );
      else
         return getMaxWidth( 255 );
   }

   /*
    * Get the renderer component to render the cell.
    */
   public Component getTableCellRendererComponent( JTable table ,
                                                   Object value ,
                                                   boolean isSelected ,
                                                   boolean isFocused ,
                                                   int row ,
                                                   int column )
   {
      Component component = super.getTableCellRendererComponent( table, value, isSelected, isFocused, row, column );

      String string = null;
      if ( (value != null) && (value instanceof Integer) )
      {
         boolean bArray = false;
         int nFieldType = ((Integer)value).intValue();
         
         // Strip the array flag from the field type.
         if ( (nFieldType & 0x800) != 0 )
         {
            nFieldType &= 0x7ff;
            bArray = true;
         }
         string = typeToString( nFieldType, bArray );
      }
         
      ((JLabel)component).setText( string );
      ((JLabel)component).setToolTipText( string );

      return component;
   }
}
