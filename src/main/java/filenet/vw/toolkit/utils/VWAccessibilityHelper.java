package filenet.vw.toolkit.utils;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRelation;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Sets the accessible name, description, parent and relations of components, so that assistive
 * technologies can read the toolkit's windows.
 */
public class VWAccessibilityHelper
{
    /**
     * Sets the accessible name and description of the component and, when the parent is
     * accessible, its accessible parent.
     */
    public static void setAccessibility(Component component, Object parent, String name, String description)
    {
        if (component == null)
            return;
        AccessibleContext context = component.getAccessibleContext();
        if (context == null)
            return;
        // A null name or description leaves the current value in place.
        if (name != null)
            context.setAccessibleName(name);
        if (description != null)
            context.setAccessibleDescription(description);
        // A component is never made its own accessible parent.
        if (parent instanceof Accessible && parent != component)
            context.setAccessibleParent((Accessible) parent);
    }

    /**
     * Makes the label name the component: the label's mnemonic moves the focus to it and readers
     * announce the label with it.
     */
    public static void setLabelFor(JLabel label, Component component)
    {
        if (label == null || component == null)
            return;
        label.setLabelFor(component);
        // An accessible name set earlier is kept; only a JComponent takes the label text as its
        // name.
        if (component instanceof JComponent && label.getText() != null
            && component.getAccessibleContext().getAccessibleName() == null)
            component.getAccessibleContext().setAccessibleName(label.getText());
    }

    /**
     * Records that the button belongs to the button group, as an accessible MEMBER_OF relation
     * to the other buttons of the group.
     */
    public static void setMemberOf(AbstractButton button, ButtonGroup group)
    {
        if (button == null || group == null)
            return;
        // The members include the button itself and are a snapshot: buttons added to the group
        // later are missing, so call this once the group is filled.
        java.util.List<Object> members = new java.util.ArrayList<Object>();
        java.util.Enumeration<AbstractButton> e = group.getElements();
        while (e.hasMoreElements())
            members.add(e.nextElement());
        button.getAccessibleContext().getAccessibleRelationSet().add(
            new AccessibleRelation(AccessibleRelation.MEMBER_OF, members.toArray()));
    }
}
