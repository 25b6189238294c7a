package filenet.sim.toolkit.utils;

import filenet.vw.toolkit.utils.VWHelp;

/**
 * The help of the simulation panels. Their pages lie under the same help root as the program's
 * other pages, so this passes on to the toolkit's help system.
 */
public class VWSIMHelp
{
    /**
     * Initialises the help for the program (its applet or main window).
     */
    public static void init(Object program)
    {
        // The simulation pages share the program's help root, so the toolkit's help system is set
        // up for them here.
        VWHelp.init(program);
    }

    /**
     * Shows the help page (a path below the help root).
     */
    public static void displayPage(String page)
    {
        VWHelp.displayPage(page);
    }
}
