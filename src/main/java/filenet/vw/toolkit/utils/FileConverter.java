/*
 * Copies a text file from one character encoding to another, decoding the input with its encoding
 * and encoding the output with another. main reads the /in, /out, /inEncoding and /outEncoding
 * switches through VWCommandLineArgs, falling back to UTF-16 in and UTF-8 out. It shows the usage
 * text and exits when help is asked for or a file name is missing. It then streams the file one
 * char at a time and prints how many chars were copied.
 */
package filenet.vw.toolkit.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * 
 * FileConverter class is mainly to load non-english file that may have non-US character set.
 *
 */
public class FileConverter {
	
	
	/**
	 * Ends the process with status 1, so no caller code runs after this call.
	 */
	protected static void printUsage()
	{
		String usage = "Usage:\n\n" +
							"\t/in input_file_name \n" + 
							"\t[/inEncoding encoding] \n" +
							"\t/out output_file_name \n" +
							"\t[/outEncoding encoding]\n" +
							"\n" +
							"encoding = {UTF-8, UTF-16, UTF-16LE, UTF-16BE,shift-JIS}\n" +
							"Default for inEncoding is UTF-16 and for outEncoding is UTF-8.\n" +
						 "\nFor example:\n" +
						 	"\tjava -cp pe.jar filenet.vw.toolkit.utils.FileConverter" +
						 		" /in filename /inEncoding UTF-16 /out outfilename /outEncoding UTF-8\n" +
						 "\nThis is the rule for specifying encoding:\n\n" + 
						 	"\tIf input_file_name specified a file that contains byte order mark\n" +
						 	"\t(as in the case of saving as Unicode text in WordPad) \n" + 
						 	"\tthen don't need to specify inEncoding at all.  \n\n" +
						 	"\tIf input_file does not have a byte order mark, then\n" +
						 	"\tit is necesary to specify the inEncoding to be UTF-16LE \n" +
						 	"\tor UTF-16BE.  Otherwise, the assumption is UTF-16BE, i.e\n" +
						 	"\tthe unicode text is assumed to be in big-endian format.\n\n" +
						 	"\tFot outEncoding, if only UTF-16 is specified then the \n" +
						 	"\toutput_file will be encoded with UTF16-BE. Byte order mark \n" +
						 	"\twill always be written in the output file for UTF-16XX outEncoding.\n\n" + 
						 "Byte order mark (BOM):  FFFE for little endian and FEFF for big endian.\n" +
						 "\nFor Wordpad files saved with Unicode text, to convert to UTF-8 just use:\n" +
						 "\tjava -cp pe.jar filenet.vw.toolkit.utils.FileConverter" +
						 			" /in filename /out outfilename";
		System.out.println(usage);
		System.exit(1);
	}
	
	public static void main( String[] args )
	{
		VWCommandLineArgs cmdArgs = new VWCommandLineArgs(args);
		
		// Both /h and /H are checked.
		if (cmdArgs.isPresent("h") || cmdArgs.isPresent("H"))
			printUsage();
		
		String inFile = cmdArgs.getParameter("in");
		// With the standard UTF-16 decoder, a leading byte order mark picks the byte order;
		// without one, big-endian is assumed.
		String inEncoding = cmdArgs.getParameter("inEncoding", "UTF-16");
		String outFile = cmdArgs.getParameter("out");
		String outEncoding = cmdArgs.getParameter("outEncoding", "UTF-8");
		
		// Because printUsage exits, a null file name never reaches the stream constructors below.
		if ((inFile == null) || (outFile == null))
			printUsage();
		
		BufferedReader reader = null;
		PrintWriter writer = null;
		
		try
		{
			reader = new BufferedReader(new InputStreamReader(
									new FileInputStream(inFile),
									inEncoding));
			writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
											new FileOutputStream(outFile),
											outEncoding)));
			
			int ch = 0;
			int charCount = 0;
			// the encoder writes U+FEFF in the byte order of the chosen encoding
			if (outEncoding.endsWith("LE"))
				writer.print('\uFEFF');
			else if (outEncoding.endsWith("BE"))
				writer.print('\uFEFF');
			
			// read returns one UTF-16 code unit, so a character outside the Basic Multilingual
			// Plane arrives as two units and adds 2 to charCount.
			while ( (ch = reader.read()) != -1)
			{
				writer.print((char)ch);
				charCount++;
			}
			System.out.println("Finish converting " + inFile +  
									" (" + inEncoding + ")\n" + 
									"to\n" + 
									outFile + " (" + outEncoding + ").\n" +
									"Number of characters = " + charCount);					
		}
		catch( Exception e )
		{
			// An unknown encoding name or an unopenable file lands here, and the completion
			// message is skipped.
			e.printStackTrace();
		}
		finally
		{
			if (reader != null)
				try { reader.close(); } catch (Exception e) { }
			// Closing the writer flushes the BufferedWriter; without it, buffered characters would
			// never reach the output file.
			if (writer != null)
				try { writer.close(); } catch (Exception e) { }
		}
	}

}
