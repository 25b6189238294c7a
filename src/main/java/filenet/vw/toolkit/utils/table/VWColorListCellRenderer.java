package filenet.vw.toolkit.utils.table;

import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * The list cell renderer for use with the color combo box. This class
 * displays a string representation of the color name and icon.
 */
public class VWColorListCellRenderer
   extends JLabel
   implements ListCellRenderer
{

   /**
    * The six colors are pale tints; getLabel matches them with Color.equals, so changing a
    * component value here changes which stored colors are recognized by name.
    */
   public static final Color COLOR_BLUE = new Color(175, 250, 250);
   public static final Color COLOR_GREEN = new Color(175, 250, 175);
   public static final Color COLOR_ORANGE = new Color(250, 200, 150);
   public static final Color COLOR_PINK = new Color(250, 175, 175);
   public static final Color COLOR_WHITE = Color.white;
   public static final Color COLOR_YELLOW = new Color(250, 250, 175);

   /**
    * Order of the choices offered to the combo box; getLabel does not depend on this order.
    */
   public static final Color[] AVAILABLE_COLORS =
   {
      COLOR_BLUE,
      COLOR_GREEN,
      COLOR_ORANGE,
      COLOR_PINK,
      COLOR_WHITE,
      COLOR_YELLOW
   };


   /**
    * Loaded once per class; every renderer and every label from getLabel share these icon
    * instances.
    */
   private static final Icon m_blueIcon = VWImageLoader.createImageIcon("color_chip_blue.gif");
   private static final Icon m_greenIcon = VWImageLoader.createImageIcon("color_chip_green.gif");
   private static final Icon m_orangeIcon = VWImageLoader.createImageIcon("color_chip_orange.gif");
   private static final Icon m_pinkIcon = VWImageLoader.createImageIcon("color_chip_pink.gif");
   private static final Icon m_whiteIcon = VWImageLoader.createImageIcon("color_chip_white.gif");
   private static final Icon m_yellowIcon = VWImageLoader.createImageIcon("color_chip_yellow.gif");
   private static final Icon m_blankIcon = VWImageLoader.createImageIcon("blank.gif");


   /**
    * Constructor.
    */
   public VWColorListCellRenderer()
   {
      // Without opacity a JLabel does not paint its background, so the selection colors set below
      // would not show.
      setOpaque(true);
   }

   /**
    * Gets the list cell renderer component matching the given value.
    *
    * @param   list                The owning list.
    * @param   value               The value the list returned from getValue method.
    * @param   index               The cell index.
    * @param   isSelected          Specifies whether the cell is selected.
    * @param   cellHasFocus        Specifies whether the cell has focus.
    */
   public Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus)
   {
      // Null list or value clears text and icon but leaves the colors from the previous cell,
      // since this one label is reused for every cell.
      if ((list == null) || (value == null))
      {
         setText("");
         setIcon(null);
      }
      else
      {
         if (isSelected)
         {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
         }
         else
         {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
         }

         // A non-Color value keeps the text and icon of the last cell rendered.
         if (value instanceof Color)
         {
            // Building a throwaway label only to copy its text and icon keeps the name and icon
            // mapping in one place.
            JLabel colorLabel = getLabel((Color)value);
            if (colorLabel != null)
            {
               setText(colorLabel.getText());
               setIcon(colorLabel.getIcon());
            }
         }
      }

      return this;
   }


   /**
    * Get the label for the given color.
    *
    * @param   color               The color.
    */
   public static JLabel getLabel(Color color)
   {
      // Returns null only for a null color; any unlisted color gets the "other" text with the
      // blank icon.
      JLabel colorLabel = null;

      if (color != null)
      {
         if (color.equals(COLOR_BLUE))
            colorLabel = new JLabel(VWResource.s_blue, m_blueIcon, SwingConstants.LEFT);
         else if (color.equals(COLOR_GREEN))
            colorLabel = new JLabel(VWResource.s_green, m_greenIcon, SwingConstants.LEFT);
         else if (color.equals(COLOR_ORANGE))
            colorLabel = new JLabel(VWResource.s_orange, m_orangeIcon, SwingConstants.LEFT);
         else if (color.equals(COLOR_PINK))
            colorLabel = new JLabel(VWResource.s_pink, m_pinkIcon, SwingConstants.LEFT);
         else if (color.equals(COLOR_YELLOW))
            colorLabel = new JLabel(VWResource.s_yellow, m_yellowIcon, SwingConstants.LEFT);
         else if (color.equals(COLOR_WHITE))
            colorLabel = new JLabel(VWResource.s_white, m_whiteIcon, SwingConstants.LEFT);
         else
            colorLabel = new JLabel(VWResource.s_other, m_blankIcon, SwingConstants.LEFT);
      }

      return colorLabel;
   }
}
