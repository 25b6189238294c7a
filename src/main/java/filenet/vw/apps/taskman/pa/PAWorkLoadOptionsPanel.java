/*
 * Converts between an integer option bit mask and a two-choice selection panel. The constructor
 * turns bits 16 and 32 into the initially selected "workflow created" and "workflow terminated"
 * choices, and getOptionsValue turns the current selection back into those bits.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.pa.resources.VWResource;

import java.util.ArrayList;

public class PAWorkLoadOptionsPanel extends PACubeOptionsPanel
{
   public PAWorkLoadOptionsPanel(int optionValue, boolean isEnabled)
   {
      super();
   	
      String[] optData = { VWResource.WorkflowIsCreated, VWResource.WorkflowIsTerminated };

      ArrayList selOpts = new ArrayList();         
      // Bit 16 maps to the created choice and bit 32 to the terminated one, so a value of 48
      // preselects both; when enabled with neither bit set, the created choice is forced on.
      if ((optionValue & 16) == 16)
      {
         selOpts.add(optData[0]);
      }            
      if ((optionValue & 32) == 32)
      {
         selOpts.add(optData[1]);
      }
      // At least one selection must be made
      if (selOpts.size() == 0 && isEnabled)
         selOpts.add(optData[0]);
      
      init(optData, (String[])selOpts.toArray(new String[0]), isEnabled);     
   }

   public int getOptionsValue()
   {
      int optionsVal = 0; 
      
      if (super.isOptionSelected(VWResource.WorkflowIsCreated))
         optionsVal += 16;
      if (super.isOptionSelected(VWResource.WorkflowIsTerminated))
         optionsVal += 32;         
      
      return optionsVal;   
   }
}
