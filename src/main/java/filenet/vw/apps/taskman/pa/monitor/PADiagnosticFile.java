package filenet.vw.apps.taskman.pa.monitor;

import filenet.pa.admin.PAStatisticsSnapShot;
import filenet.pa.main.DTSStatisticsSnapShot;
import filenet.pa.publisher.PublisherStatisticsSnapShot;
import filenet.pa.sql.ExposedField;
import filenet.pa.sql.UDFMetaData;
import filenet.vw.api.VWFieldType;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.pa.PANode;
import filenet.vw.apps.taskman.pa.resources.VWResource;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JFileChooser;

/**
 * Writes a plain-text diagnostic report of statistics, table sizes, system properties and UDF
 * fields to a file the user picks.
 */
public class PADiagnosticFile
{
  private PANode m_paNode = null;

  private PrintWriter m_writer = null;

  private int m_fieldWidth = 50;

  private PAStatisticFormatter m_formatter = new PAStatisticFormatter();

  private static final String DEFAULT_FILE_NAME = "padiagnostic.txt";  

  /**
   * The constructor.
   * 
   * @param paNode
   *           The Process Analyzer node associated with this data source.
   */
  public PADiagnosticFile
  (
    PANode paNode
  )
  {
    m_paNode = paNode;
  }

  /**
   * Writes the diagnostic file.
   * 
   * @throws Exception
   *            Thrown if an error occurs.
   */   
  public void write() throws Exception
  {
    // A null writer means the user cancelled the dialog, so nothing is written.
    m_writer = getWriter();
    if (m_writer == null)
      return;
    
    // now write the contents.
    printStatistics();
    printTableSizes();
    printSystemConfiguration();
    printUDFConfiguration();
    
    // Close flushes the buffered writer; if a section throws something other than Exception, the
    // file is left open.
    m_writer.close();
  }

  /**
   * Extracts and prints the statistics for this data source.
   */   
  private void printStatistics()
  {
    // Each section sets its own padding width before printing, since the width is shared state.
    setFieldWidth(50);
    printHeading("Statistics");
    
    try
    {
      PAStatisticsSnapShot stats = m_paNode.getPAAdministration().getStatistics();     
      PublisherStatisticsSnapShot pubStats = stats.getPublisherStats();
      DTSStatisticsSnapShot dtsStats = stats.getDTSStats();
      
      printSubHeading("Cache");      
      printPercentage("Dimension Cache Hit Rate", pubStats.getDimensionCacheHitRate());
      printPercentage("Fact Table Cache Hit Rate", pubStats.getFactCacheHitRate());

      printSubHeading("Data Publishing");
      print("Events published", pubStats.getEventsPublishedSinceReset());
      print("Average events published /sec", pubStats.getAvgEventsPublishedPerSec());
            
      printSubHeading("Database Operations");      
      print("Average database update time (sec)", pubStats.getAvgDatabaseUpdateTimeInSec());
      print("Average database updates per interval", pubStats.getAvgDatabaseUpdatesPerInterval());      
      print("Average cube processing time (sec)", dtsStats.getAvgCubeProcessingTimeInSec());      
      print("Average WIP cube processing time (sec)", dtsStats.getAvgWIPCubeProcessingTimeInSec());
      print("Average WFWIP cube processing time (sec)", dtsStats.getAvgWFWIPCubeProcessingTimeInSec());
    }
    catch(Exception ex)
    {
      printException(ex);      
    }
  }
  
  /**
   * Extracts and prints the system configuration for this data source.
   */   
  private void printSystemConfiguration()
  {
    setFieldWidth(50);
    printHeading("System Configuration");

    try
    {
      Properties props = m_paNode.getPAProperties();
      Enumeration e = props.propertyNames();
      String propName;
      
      while (e.hasMoreElements())
      {
        propName = (String)e.nextElement();
        print(propName, props.getProperty(propName, ""));
      }    
    }
    catch(Exception ex)
    {
      printException(ex);      
    }
  }
  
  /**
   * Extracts and prints the UDF configuration for this data source.
   */   
  private void printUDFConfiguration()
  {
    // The narrower width suits the short per-field labels in this section.
    setFieldWidth(20);
    printHeading("UDF Configuration");
    
    try
    {
      ExposedField[] fields = m_paNode.getExposedDataFields();
      
      for (int i = 0; i < fields.length; i++)
      {
        printSubHeading(fields[i].getUniqueName());        
        print("Field Name", fields[i].get_FieldName());
        // The ordinal from the field's type is passed to the workflow field-type lookup to get a
        // localized name.
        print("Field Type", VWFieldType.getLocalizedString( fields[i].getType().getOrdinal() ));        
        print("Isolated Region", fields[i].getIsolatedRegion());
        print("Type", fields[i].isMeasure() ? "Measure" : "Dimension");
        print("Cubes", cubesToString( fields[i].getCubes().toArray() ));
        print("Cube Options", fields[i].getCubeOptions());
        print("Ranges", rangesToString( fields[i].getRanges() ));
      }           
    }
    catch(Exception ex)
    {
      printException(ex);      
    }
  }
  
  /**
   * Extracts and prints the table sizes for this data source.
   */   
  private void printTableSizes()
  {
    setFieldWidth(50);
    printHeading("Database Table Sizes");
    
    try
    {
      // Values are cast to Long, so the map is expected to hold Long sizes keyed by String table
      // names.
      HashMap tableMap = m_paNode.getPAAdministration().getTableSizes();
      
      Iterator i = tableMap.keySet().iterator();
      String tableName;
      
      while (i.hasNext())
      {
        tableName = (String)i.next();
        // Rows come out in the hash map's iteration order, not sorted by name.
        print(tableName, ((Long)tableMap.get(tableName)).longValue());
      }       
    }   
    catch(Exception ex)
    {
      printException(ex);      
    }                   
  }
     
  /**
   * Converts the specified UDF meta data cube types into a string for display
   * in the diagnostic file.
   * 
   * @param cubeTypes
   *           An array of cube types to convert to a string.
   */ 
  private String cubesToString( Object[] cubeTypes )
  {
    StringBuffer buffer = new StringBuffer();
    
    for (int i = 0; i < cubeTypes.length; i++)
    {
      if (buffer.length() > 0)
        buffer.append(", ");
      buffer.append( ((UDFMetaData.CubeType)cubeTypes[i]).getName() );
    }
    
    buffer.insert(0, "{");
    buffer.append("}");
    return buffer.toString();
  }
  
  /**
   * Converts the specified UDF meta data ranges into a string for display
   * in the diagnostic file.
   * 
   * @param theRanges
   *           A collection of ranges
   */
  private String rangesToString( Collection theRanges )
  {
    StringBuffer buffer = new StringBuffer();
    if (theRanges != null)
    {
      Object[] ranges = theRanges.toArray();
      for (int i = 0; i < ranges.length; i++)
      {
        if (ranges[i] != null)
        {
          if (buffer.length() > 0)
            buffer.append(", ");
          buffer.append( ranges[i].toString() );        
        }
      }
      // Braces are added only after the loop, so the separator check is not thrown off by them.
      buffer.insert(0, "{");
      buffer.append("}");
    }
    
    return buffer.toString();
  }
  
  /**
   * Prints a heading to the diagnostic file.
   * 
   * @param header
   *           The heading string.
   */    
  private void printHeading( String header )
  {
    m_writer.println("");
    m_writer.println("===============================================================================");
    m_writer.println( header.toUpperCase() );
    m_writer.println("===============================================================================");    
  }
  
  /**
   * Prints a subheading to the diagnostic file.
   * 
   * @param header
   *           The subheading string.
   */     
  private void printSubHeading( String header )
  {
    m_writer.println("");    
    m_writer.println("===========================================");    
    m_writer.println( header );
    m_writer.println("===========================================");
  }

  /**
   * Prints the specified property name and value to the diagnostic file.
   * 
   * @param name
   *           The name of the property.
   * 
   * @param value
   *           The value of the property.
   */  
  private void print(String name, String value)
  {
    // Example: with width 20, "Type" is padded to 20 characters, then four spaces precede the
    // value.
    m_writer.println( padString(name) + "    " + value );
  }

  /**
   * Prints the specified property name and value to the diagnostic file.
   * 
   * @param name
   *           The name of the property.
   * 
   * @param value
   *           The value of the property.
   */  
  private void print(String name, long value)
  {
    // The formatter decides the display form, keeping number layout in one place.
    print( name, m_formatter.formatLong(value) );    
  }

  /**
   * Prints the specified property name and value to the diagnostic file.
   * 
   * @param name
   *           The name of the property.
   * 
   * @param value
   *           The value of the property.
   */  
  private void print(String name, float value)
  {
    print( name, m_formatter.formatFloat(value) );    
  }
  
  /**
   * Prints the specified property name and value to the diagnostic file.
   * 
   * @param name
   *           The name of the property.
   * 
   * @param value
   *           The value of the property.
   */  
  private void printPercentage(String name, float value)
  {
    print( name, m_formatter.formatPercentage(value) );    
  }  
  
  /**
   * Prints the specified exception.
   * 
   * @param ex
   *           The specified exception.
   */  
  private void printException( Exception ex )
  {
    // The stack trace goes into the report itself, not to the console.
    m_writer.println("Unexpected exception: " + ex.getLocalizedMessage());
    ex.printStackTrace(m_writer);
  }
  
  /**
   * Sets the field width used to pad strings.
   * 
   * @param width
   *           The field width.
   */  
  private void setFieldWidth( int width )
  {
    m_fieldWidth = width;
  }
 
  /**
   * Pads the specified string so that it is at least m_fieldWidth long.
   * 
   * @param string
   *           The string to pad.
   */ 
  private String padString( String string )
  {
    StringBuffer buffer = new StringBuffer( string );
    
    buffer.ensureCapacity( m_fieldWidth );
    
    for (int i = buffer.length(); i < m_fieldWidth; i++)
      buffer.append(" ");
    
    return buffer.toString();
  }
  
  /**
   * Returns a writer that can be used to write to the diagnostic file.
   * 
   * @throws Exception
   *            Thrown if an error occurs.
   */     
  private PrintWriter getWriter() throws Exception
  {    
    JFileChooser dlg = new JFileChooser( m_paNode.getInstallDirectory() );
    dlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
    dlg.setMultiSelectionEnabled(false);
    dlg.setApproveButtonText(VWResource.Save);
    dlg.setDialogTitle(VWResource.SaveAs);
    dlg.setSelectedFile( new File(DEFAULT_FILE_NAME) );
    
    PrintWriter writer = null;    
    
    // The open-style dialog is used with the approve button relabelled as Save; the chosen file is
    // overwritten without confirmation.
    if (dlg.showOpenDialog(VWTaskCore.getInstance().getMainFrame()) == JFileChooser.APPROVE_OPTION)
    {
      File file = dlg.getSelectedFile();
      // US-ASCII output turns characters outside ASCII into replacement characters.
      writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "US-ASCII")));
    }
    
    return writer;
  }
}
