/*
 * Splits a Visio XML character stream into temporary UTF-8 files, one for each Page,
 * DocumentProperties or Masters element. parseTag and parseDecTag drive the input through two
 * character-by-character state machines, getNextState and getNextDecState, and parseTag calls
 * itself for each nested element. Every character read passes through getNextChar, which copies it
 * into the open section file while m_bWrite is set. tagStart opens a file and writes the stored
 * declarations and a VisioDocument wrapper; tagEnd closes the wrapper and the file. The created
 * files are collected in the three protected vectors in document order.
 */
package filenet.vw.toolkit.design.visio.model.reader;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Vector;

/**
 * Specialized XML parser for the Visio filter. It copies the <Page>,
 * <DocumentProperties> and <Masters> sections of the Visio XML into
 * separate temporary files.
 */
class VisioXMLParser {
   // Temporary files holding the content of <Page>, <DocumentProperties>, and <Masters>
   protected Vector m_pageFiles = new Vector();
   /**
    * Each vector gets one entry per section opened by tagStart, in document order.
    */
   protected Vector m_mastersFiles = new Vector();
   protected Vector m_documentPropertiesFiles = new Vector();

   // XML declarations
   private StringBuffer m_xmlDec = new StringBuffer();

   /**
    * Supplies the one-character pushback that the nested parsers rely on.
    */
   private VisioBufferedReader m_bufferedReader = null;
   /**
    * Counts characters that were pushed back and not yet re-read, so getNextChar does not copy
    * them to the section file a second time.
    */
   private int m_nPushBackCount = 0;

   /**
    * True only between a section's tagStart and its tagEnd; while it is set, charRead copies every
    * newly read character.
    */
   private boolean m_bWrite = false;
   private VisioBufferedWriter m_bufferedWriter = null;

   public VisioXMLParser(Reader reader) {
      m_bufferedReader = new VisioBufferedReader(reader);
   }

   //
   //  Parser
   //

   public void parseTag(int initState) throws IOException {
      // The states are the codes returned by getNextState; lastState lets case 2 tell the first
      // name character from the '<' that opened the tag.
      int state = initState;
      int lastState = -1;
      char ch = 0;
      StringBuffer tagName = new StringBuffer();

      // Each pass first tries a no-character transition (ch 0), which moves on from the states
      // that follow a sub-parse: 3 to 1, 10 to 7 and 12 to 7.
      while (true) {
         int s = getNextState(state, (char) 0);
         if (s != -1) {
            lastState = state;
            state = s;
            continue;
         }

         ch = getNextChar();
         lastState = state;
         state = getNextState(state, ch);

         switch (state) {
         case 2: // State: Tag start
            // Keep building the tag name.
            char peek = (char) m_bufferedReader.peek();
            // For "<Page>" the '<' enters state 2 from state 1 and is skipped. 'P', 'a', 'g' and
            // 'e' are appended, and at 'e' the peek sees '>', so tagStart("Page") runs once.
            if (lastState == 2) {
               // peek ahead to figure out if we should tagStart()
               tagName.append(ch);
               if (peek == ' ' || peek == '/' || peek == '>')
                  tagStart(tagName.toString());
            }
            break;
         case 3: // State: Declaration start
         case 12:
            // Go parse the text that follows.
            pushback();
            parseDecTag(1);
            break;
         case 10: // State: Nested start
            // Parse nested tag
            pushback();
            // Starting in state 2 makes the first getNextState(2, 0) return -1. The pushed-back
            // first name character is then read with lastState 2, so it is appended: in "<Shape"
            // the 'S' is kept.
            parseTag(2); // intentionally passing 2, to allow nesting
            break;
         case 11: // State: Tag end
            // tagName still holds the start tag's name, because the characters of a closing tag's
            // name are consumed in state 9 without being collected.
            tagEnd(tagName.toString());
            return;
         default:
            // Consume character.
            break;
         }
      }
   }

   private void parseDecTag(int initState) throws IOException {
      int state = initState;
      char ch = 0;
      StringBuffer sb = new StringBuffer("<");
      boolean isCData = false;
      while (true) {
         int s = getNextDecState(state, (char) 0);
         if (s != -1) {
            state = s;
            continue;
         }

         ch = getNextChar();
         sb.append(ch);
         state = getNextDecState(state, ch);

         switch (state) {
         case 13: // State: Start of CDATA
            isCData = true;
            break;
         case 19: // State: End of declaration
            if (isCData)
               setCDataDeclaration(sb.toString());
            else
               declaration(sb.toString());
            return;
         default:
            // Consume character.
            break;
         }

      }
   }

   //
   //  Character processing
   //

   private void pushback() {
      m_nPushBackCount++;
      m_bufferedReader.pushback();
   }

   /**
    * Throws EOFException if the input ends inside an element or declaration.
    */
   private char getNextChar() throws IOException {
      int nRead = m_bufferedReader.read();
      // The stream ended before the document was complete.
      if (nRead == -1)
         throw new EOFException();
      char ch = (char) nRead;
      // A re-read character was already passed to charRead the first time it was read, so only the
      // pushback count is reduced.
      if (m_nPushBackCount > 0)
         m_nPushBackCount--;
      else {
         charRead(ch);
      }
      return ch;
   }

   /**
    * States: 1 outside a tag, 2 tag name, 3 declaration, 4 attributes, 5 and 6 quoted values, 7
    * content, 8 just after '<' in content, 9 closing or empty tag, 10 nested start, 11 tag end, 12
    * nested declaration. A ch of 0 asks for the continuation after a sub-parse; -1 means no
    * transition.
    */
   private static int getNextState(int state, char ch) {
      if ((state == 1) && (ch == '<')) {
         return 2;
      } else if ((state == 1) && (ch != 0)) {
         return 1; // No-op
      } else if ((state == 2) && ((ch == '?') || (ch == '!'))) {
         return 3;
      } else if ((state == 2) && (ch == '/')) {
         return 9;
      } else if ((state == 2) && (ch == ' ')) {
         return 4;
      } else if ((state == 2) && (ch == '>')) {
         return 7; // Tag content
      } else if ((state == 2) && (ch != 0)) {
         return 2; // Stay in start tag
      } else if ((state == 3) && (ch == 0)) {
         return 1; // done
      } else if ((state == 4) && (ch == '\'')) {
         return 5;
      } else if ((state == 4) && (ch == '"')) {
         return 6;
      } else if ((state == 4) && (ch == '>')) {
         return 7; // Tag content
      } else if ((state == 4) && (ch == '/')) {
         return 9; // Empty tag
      } else if ((state == 4) && (ch != 0)) {
         return 4; // No-op
      } else if ((state == 5) && (ch == '\'')) {
         return 4;
      } else if ((state == 5) && (ch != 0)) {
         return 5; // No-op
      } else if ((state == 6) && (ch == '"')) {
         return 4;
      } else if ((state == 6) && (ch != 0)) {
         return 6; // No-op
      } else if ((state == 7) && (ch == '<')) {
         return 8;
      } else if ((state == 7) && (ch != 0)) {
         return 7; // No-op
      } else if ((state == 8) && ((ch == '?') || (ch == '!'))) {
         return 12;
      } else if ((state == 8) && (ch == '/')) {
         return 9;
      } else if ((state == 8) && (ch != 0)) {
         return 10; // In nested tag
      } else if ((state == 9) && (ch == '>')) {
         return 11;
      } else if ((state == 9) && (ch != 0)) {
         return 9; // No-op
      } else if ((state == 10) && (ch == 0)) {
         return 7; // Tag content
      } else if ((state == 12) && (ch == 0)) {
         return 7; // Tag content
      }

      return -1;
   }

   /**
    * States: 1 after '<', 2 after "<!", 3 to 6 comment, 7 to 12 matching "[CDATA[", 13 to 15 CDATA
    * body up to "]]>", 16 to 18 other declarations with quoted text, 19 end. For "<?xml
    * version='1.0'?>" the '?' leads to 16, the quote to 18 until the closing quote, and '>' to 19.
    */
   private static int getNextDecState(int state, char ch) {
      if ((state == 1) && (ch == '!')) {
         return 2;
      } else if ((state == 1) && (ch != 0)) {
         return 16;
      } else if ((state == 2) && (ch == '-')) {
         return 3;
      } else if ((state == 2) && (ch == '[')) {
         return 7;
      } else if ((state == 2) && (ch != 0)) {
         return 16;
      } else if ((state == 3) && (ch == '-')) {
         return 4;
      } else if ((state == 3) && (ch != 0)) {
         return 16;
      } else if ((state == 4) && (ch == '-')) {
         return 5;
      } else if ((state == 4) && (ch != 0)) {
         return 4; // No-op
      } else if ((state == 5) && (ch == '-')) {
         return 6;
      } else if ((state == 5) && (ch != 0)) {
         return 4; // No-op
      } else if ((state == 6) && (ch == '>')) {
         return 19;
      } else if ((state == 6) && (ch != 0)) {
         return 4; // No-op
      } else if ((state == 7) && (ch == 'C')) {
         return 8;
      } else if ((state == 7) && (ch != 0)) {
         return 16;
      } else if ((state == 8) && (ch == 'D')) {
         return 9;
      } else if ((state == 8) && (ch != 0)) {
         return 16;
      } else if ((state == 9) && (ch == 'A')) {
         return 10;
      } else if ((state == 9) && (ch != 0)) {
         return 16;
      } else if ((state == 10) && (ch == 'T')) {
         return 11;
      } else if ((state == 10) && (ch != 0)) {
         return 16;
      } else if ((state == 11) && (ch == 'A')) {
         return 12;
      } else if ((state == 11) && (ch != 0)) {
         return 16;
      } else if ((state == 12) && (ch == '[')) {
         return 13;
      } else if ((state == 12) && (ch != 0)) {
         return 16;
      } else if ((state == 13) && (ch == ']')) {
         return 14;
      } else if ((state == 13) && (ch != 0)) {
         return 13;
      } else if ((state == 14) && (ch == ']')) {
         return 15;
      } else if ((state == 14) && (ch != 0)) {
         return 13;
      } else if ((state == 15) && (ch == '>')) {
         return 19;
      } else if ((state == 15) && (ch != 0)) {
         return 13;
      } else if ((state == 16) && (ch == '>')) {
         return 19; // End of declaration
      } else if ((state == 16) && (ch == '"')) {
         return 17;
      } else if ((state == 16) && (ch == '\'')) {
         return 18;
      } else if ((state == 16) && (ch != 0)) {
         return 16; // No-op
      } else if ((state == 17) && (ch == '"')) {
         return 16;
      } else if ((state == 17) && (ch != 0)) {
         return 17; // No-op
      } else if ((state == 18) && (ch == '\'')) {
         return 16;
      } else if ((state == 18) && (ch != 0)) {
         return 18; // No-op
      }

      return -1;
   }

   /**
    * Callback that writes the characters we read to the current section file.
    */
   private void charRead(char ch) {
      // Characters already consumed before tagStart set m_bWrite, such as "<Page", are not copied
      // here; tagStart writes them itself.
      if (m_bWrite) {
         write(ch);
      }
   }

   private void setCDataDeclaration(String cData) {
     // CDATA declarations are not stored.
   }

   /**
    * Every non-CDATA declaration or comment is appended, including those inside sections, and the
    * accumulated text is written at the top of each section file created later.
    */
   private void declaration(String dec) {
      // Store the declaration.
      m_xmlDec.append(dec + "\r\n");
   }

   private void tagStart(String tag) {
      File tmpFile = null;
      if (tag.equals("Page") || tag.equals("DocumentProperties") || tag.equals("Masters")) {
         // If a section file is already open, an inner matching tag adds no file and stays part of
         // the outer section's content.
         if (m_bufferedWriter != null)
            return;

         // Create a new temporary file to save the contents of this
         // section.
         try {
            // The tag name is used as the temp file prefix; any failure here is printed, and the
            // file entry added below is then null.
            tmpFile = File.createTempFile(tag, null);
            m_bufferedWriter = new VisioBufferedWriter(
                  new OutputStreamWriter(new FileOutputStream(tmpFile), "UTF8"));
            m_bWrite = true;

            // Put the declaration into the file.
            write(m_xmlDec.toString());

            // Make sure the first tag is <VisioDocument>.
            write("<VisioDocument>" + "\r\n");

         }
         catch (Exception ex) {
            ex.printStackTrace();
         }
      }

      // A Page is wrapped in <Pages> so the file matches a document whose pages sit under that
      // element; tagEnd writes the matching </Pages>.
      if (tag.equals("Page")) {
         m_pageFiles.add(tmpFile);
         write("<Pages>");
         write("<" + tag);
      } else if (tag.equals("DocumentProperties")) {
         m_documentPropertiesFiles.add(tmpFile);
         write("<" + tag);
      } else if (tag.equals("Masters")) {
         m_mastersFiles.add(tmpFile);
         write("<" + tag);
      }
   }

   private void tagEnd(String tag) {
      try {
         // Close the <Pages> wrapper written in tagStart().
         if (tag.equals("Page"))
            write("</Pages>");

         // tagEnd runs after the closing tag's '>' has already been copied by charRead, so the
         // section's own end tag comes before </Pages> and </VisioDocument>.
         if (tag.equals("Page") || tag.equals("DocumentProperties") || tag.equals("Masters")) {
            // Terminate the document and close the stream.
            write("</VisioDocument>");
            m_bWrite = false;

            // Flush sends the buffered characters to the file before close; dropping the reference
            // lets the next matching tag open a new file.
            m_bufferedWriter.flush();
            m_bufferedWriter.close();
            m_bufferedWriter = null;
         }
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   //
   // Helpers
   //
   private void write(char ch) {
      // Failures, including a call made while no writer is open, are printed and not passed to the
      // caller.
      try {
         m_bufferedWriter.write(ch);
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   private void write(String str) {
      for (int nIndex = 0; nIndex < str.length(); ++nIndex)
         write(str.charAt(nIndex));
   }

}
