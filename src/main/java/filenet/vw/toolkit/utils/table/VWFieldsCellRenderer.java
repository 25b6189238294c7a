package filenet.vw.toolkit.utils.table;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWXMLData;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Component;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class renders a cell in a table cell containing one of the possible object
 * field types used as either queue element or workflow subscription parameters.
 */
public class VWFieldsCellRenderer
   extends DefaultTableCellRenderer
{
   /**
    * Array display stops adding items once the text passes 100 characters, so the result can run
    * somewhat over before the dots are added.
    */
   private static final int MAX_CHARS_DISPLAYED = 100;
   private static final int MAX_XML_CHARS_DISPLAYED = 1024;

   // uninitialized date value.
   private static final Long NO_DATE = new Long("-2000000000000");
   private static final Long NO_TIMER = new Long("2147483647000");
   // uninitialized time value.
   private static final Long NO_TIME = new Long("0");
   
   private static final int DIGITS_MIN = 1;
   private static final int DIGITS_MAX = 6;
   
   /**
    * Shared by all instances, so each constructor resets the same formatter; display and parse
    * both use one to six fraction digits, e.g. 2 shows as 2.0.
    */
   private static final NumberFormat s_numberFormatter = NumberFormat.getInstance();
   
   public VWFieldsCellRenderer()
   {
      s_numberFormatter.setMinimumFractionDigits( DIGITS_MIN );
      s_numberFormatter.setMaximumFractionDigits( DIGITS_MAX );
   }
   
   /**
    * Convert the field value object into a string which can be displayed by the Swing
    * components which render objects of type Object (ex, Tables, TreeTables, ListViews...)
    * by default.
    * @param value The field value.
    * @return The string representation of the field value.
    */
   public static String toString( Object value )
   {
      if ( value == null )
         return null;

      String string = "";

      // A Vector stands for several differing values and is shown as a single placeholder, not its
      // contents.
      if ( value instanceof Vector )
         string = VWResource.s_variousValues;
      else if ( value.getClass().isArray() )
      {
         // Only object arrays are handled; a primitive array would fail this cast.
         Object[] objectArray = (Object[])value;
         // An empty array gives null, like a null value, rather than an empty string.
         if ( objectArray.length == 0 )
            return null;

         if ( objectArray instanceof Boolean[] )
         {
            for( int i = 0; i < objectArray.length; i++ )
            {
               // Separators are added even for null items, so nulls leave consecutive semicolons.
               if ( i != 0 )
                  string = string + ";";
               
               Boolean b = (Boolean)objectArray[i];
               if ( b != null )
               {
                  if ( string.length() > MAX_CHARS_DISPLAYED )
                  {
                     string += VWResource.s_dots;
                     return string;
                  }
                  else
                     string += toString( b );
               }
            }
         }
         else if ( objectArray instanceof Date[] )
         {
            for( int i = 0; i < objectArray.length; i++ )
            {
               if ( i != 0 )
                  string = string + ";";

               Date date = (Date)objectArray[i];
               if ( date != null )
               {
                  if ( string.length() > MAX_CHARS_DISPLAYED )
                  {
                     string += VWResource.s_dots;
                     return string;
                  }
                  else
                     string += toString( date );
               }
            }
         }
         else if ( objectArray instanceof Double[] )
         {
            for( int i = 0; i < objectArray.length; i++ )
            {
               if ( i != 0 )
                  string = string + ";";

               Double d = (Double)objectArray[i];
               if ( d != null )
               {
                  if ( string.length() > MAX_CHARS_DISPLAYED )
                  {
                     string += VWResource.s_dots;
                     return string;
                  }
                  else
                     string += toString( d );
               }
            }
         }
         else if ( objectArray instanceof Float[] )
         {
            for( int i = 0; i < objectArray.length; i++ )
            {
               if ( i != 0 )
                  string = string + ";";

               Float f = (Float)objectArray[i];
               if ( f != null )
               {
                  if ( string.length() > MAX_CHARS_DISPLAYED )
                  {
                     string += VWResource.s_dots;
                     return string;
                  }
                  else
                     string += toString( f );
               }
            }
         }
         else if ( objectArray instanceof VWAttachment[] )
         {
            for( int i = 0; i < objectArray.length; i++ )
            {
               if ( i != 0 )
                  string = string + ";";

               VWAttachment attachment = (VWAttachment)objectArray[i];
               if ( attachment != null )
               {
                  if ( string.length() > MAX_CHARS_DISPLAYED )
                  {
                     string += VWResource.s_dots;
                     return string;
                  }
                  else
                     string += toString( attachment );
               }
            }
         }
         else if ( objectArray instanceof VWParticipant[] )
         {
            for( int i = 0; i < objectArray.length; i++ )
            {
               if ( i != 0 )
                  string = string + ";";

               VWParticipant participant  = (VWParticipant)objectArray[i];
               if ( participant != null )
               {
                  if ( string.length() > MAX_CHARS_DISPLAYED )
                  {
                     string += VWResource.s_dots;
                     return string;
                  }
                  else
                     string += toString( participant );
               }
            }
         }
         else if ( objectArray instanceof VWXMLData[] )
         {
            for( int i = 0; i < objectArray.length; i++ )
            {
               if ( i != 0 )
                  string = string + ";";

               VWXMLData vwXMLData  = (VWXMLData)objectArray[i];
               if ( vwXMLData != null )
               {
                  if ( string.length() > MAX_CHARS_DISPLAYED )
                  {
                     string += VWResource.s_dots;
                     return string;
                  }
                  else
                     string += toString( vwXMLData );
               }
            }
         }
         else
         {
            for( int i = 0; i < objectArray.length; i++ )
            {
               if ( i != 0 )
                  string = string + ";";

               if ( objectArray[i] != null )
               {
                  if ( string.length() > MAX_CHARS_DISPLAYED )
                  {
                     string += VWResource.s_dots;
                     return string;
                  }
                  else
                     string += objectArray[i].toString();
               }
            }
         }
      }
      else if ( value instanceof Boolean )
         string = toString( (Boolean)value );
      else if ( value instanceof Date )
      {
         Date date = (Date)value;
         string = toString( date );
         // The trailing space is added only for a single date, not for dates inside arrays.
         string += " ";
      }
      else if ( value instanceof Double )
         string = toString( (Double)value );
      else if ( value instanceof Float )
         string = toString( (Float)value );
      else if ( value instanceof javax.swing.JLabel ) // to display multiple values
         string = ((JLabel)value).getText();
      else if ( value instanceof VWAttachment )
         string = toString( (VWAttachment)value );
      else if ( value instanceof VWParticipant )
         string = toString( (VWParticipant)value );
      else if ( value instanceof VWXMLData )
         string = toString( (VWXMLData)value );
      else
         string = value.toString();

      return string;
   }
   
   /**
    * A null string gives null; text the formatter cannot read throws ParseException.
    */
   public static Number parse( String sNumber ) throws ParseException {
       if ( null == sNumber ) return null;
        
       return s_numberFormatter.parse( sNumber );
   }

   /**
    * Get the table cell renderer component used to render values in the
    * table cell.
    * @param table The table owner.
    * @param value The object to place into the cell for rendering.
    * @param isSelected Boolean indicating the selection state of this cell.
    * @param isFocused Boolean indicating the focus state of this cell.
    * @param row The row in which the cell resides.
    * @param column The column in which the cell resides.
    * @return The component to render into the table cell.
    */
   public Component getTableCellRendererComponent( JTable table ,
                                                   Object value ,
                                                   boolean isSelected ,
                                                   boolean isFocused ,
                                                   int row ,
                                                   int column )
   {
      Component component = super.getTableCellRendererComponent( table, value, isSelected, isFocused, row, column );

      if ( value == null )
      {
         if ( component instanceof JLabel )
         {
            ((JLabel)component).setIcon( null );
            ((JLabel)component).setText( null );
            ((JLabel)component).setToolTipText( null );
         }
      }
      else if ( value instanceof VWAttachment && component instanceof javax.swing.JComponent )
      {
         // Place attachment name text into the cell
         VWAttachment att = ((VWAttachment)value);
         String string = toString( att );
         ((JLabel)component).setText( string );

         // Generate tool tip from the attachment description
         String attachmentDesc = att.getAttachmentDescription();
         // An empty description counts as none, so formatToolTip gets null.
         if ( attachmentDesc != null && attachmentDesc.length() == 0 )
            attachmentDesc = null;
         
         ((javax.swing.JComponent)component).setToolTipText(
               VWStringUtils.formatToolTip( attachmentDesc, 0 ) );
      }
      else if ( component instanceof JLabel )
      {
         // Row wrappers are unpacked so their inner value gets the same formatting as a bare
         // value.
         if ( value instanceof VWFieldDataForTable )
         {
            VWFieldDataForTable field = (VWFieldDataForTable)value;

            // to display multiple values
            if ( field.getValue() != null && field.getValue() instanceof JLabel )
            {
               JLabel label = (JLabel)field.getValue();
               ((JLabel)component).setIcon( label.getIcon() );
               ((JLabel)component).setText( label.getText() );
               ((JLabel)component).setToolTipText( label.getToolTipText() );
            }
            //XML data
            else if (field.getValue() != null && field.getValue() instanceof VWXMLData)
            {
               // Place value text into the cell
               String string = toString( field.getValue() );
               ((JLabel)component).setText( string );
               // Generate tool tip
               ((JLabel)component).setToolTipText(
                     VWStringUtils.formatXMLToolTip( string, 0 ) );   
            }
            
            else
            {
               // Place value text into the cell
               String string = toString( field.getValue() );
               ((JLabel)component).setText( string );
               // Generate tool tip
               ((JLabel)component).setToolTipText(
                     VWStringUtils.formatToolTip( string, 0 ) );               
            }
         }
         else if ( value instanceof ImageIcon )
         {
            ((JLabel)component).setText( null );
            ((JLabel)component).setHorizontalAlignment( SwingConstants.CENTER );
            ((JLabel)component).setIcon( (Icon)value  );
            ((JLabel)component).setToolTipText( ((ImageIcon)value).getDescription() );
         }
         else
         {
             // Place value text into the cell
             String string = toString( value );
             ((JLabel)component).setText( string );
             // Generate tool tip
             ((JLabel)component).setToolTipText(
                   VWStringUtils.formatToolTip( string, 0 ) );                    
         }
      }

      return component;
   }

   /**
    * Convert a Boolean field value object to a string for display in a table cell.
    * @param value The Boolean value.
    * @return The string representation.
    */
   protected static String toString( Boolean value )
   {
      if ( value != null )
      {
         if ( value.booleanValue() )
            return VWResource.s_true;
         else
            return VWResource.s_false;
      }
      else
         return "";
   }

   /**
    * Convert a Date field value object to a string for display in a table cell.
    * @param value The Date value.
    * @return The string representation.
    */
   protected static String toString( Date value )
   {
      if ( value != null )
      {
         long time = value.getTime();
         if ( time != NO_DATE.longValue() && time != NO_TIME.longValue() && time != NO_TIMER.longValue() )
         {
            return DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM ).format( value );
         }
      }
      return "";
   }

   /**
    * Convert a VWAttachment field value object to a string for display in a table cell.
    * @param value The VWAttachment value.
    * @return The string representation.
    */
   protected static String toString( VWAttachment value )
   {
      // Type 5 attachments are shown by id; all others by name, with null shown as empty.
      String string = null;
      // value must not be null; unlike the other overloads this one does not check.
      if (value.getType() == 5)
         string = value.getId();
      else
         string = value.getAttachmentName();
         
      if ( string != null )
         return string;
      else
         return "";
   }

   /**
    * Convert a VWParticipant field value object to a string for display in a table cell.
    * @param value The VWParticipant value.
    * @return The string representation.
    */
   protected static String toString( VWParticipant value )
   {
      if ( value != null )
      {
         VWParticipantItem pItem = new VWParticipantItem( value );
         return pItem.getDisplayName();
      }
      else
         return null;
   }

   protected static String toString( Float value )
   {
      if ( null == value )
         return null;   
      
      return s_numberFormatter.format( (Number)value );
   }

   protected static String toString( Double value )
   {
      if ( null == value )
         return null;   
      
      return s_numberFormatter.format( (Number)value );
   }
   
   /**
    * Convert a VWXMLData field value object to a string for display in a table cell.
    * @param value The VWXMLData value.
    * @return The string representation.
    */
   protected static String toString( VWXMLData value )
   {
      if ( value == null )
         return null;   
      
      // XML longer than 1024 characters is cut and ends with dots.
      String xmlString = value.getXML();
      
      if (xmlString.length() > MAX_XML_CHARS_DISPLAYED)
         xmlString = xmlString.substring(0, MAX_XML_CHARS_DISPLAYED) + VWResource.s_dots;
      
      return xmlString;
   }
}
