package filenet.vw.toolkit.design.visio.model.reader;

import java.io.IOException;
import java.io.Writer;

/**
 * Specialized buffered writer for the Visio filter. Characters are collected
 * in an internal buffer and written to the underlying writer on flush.
 */
class VisioBufferedWriter extends Writer {
   //
   //  Private attributes
   //

   private Writer m_writer = null;
   /**
    * Number of characters waiting in m_buffer; reset to 0 by flush().
    */
   private int m_bufferIndex = 0;
   private char[] m_buffer = new char[32768];

   public VisioBufferedWriter(Writer writer) {
      m_writer = writer;
   }

   /**
    * Block writes are ignored; only write(char) and write(String) put data into the buffer.
    */
   public void write(char[] cbuf, int off, int len) throws IOException {
   }

   /**
    * Flushes only when the buffer is full, so the 32768th character is stored before any write to
    * m_writer.
    */
   public void write(char ch) throws IOException {
      // Should we flush the data?
      if (m_bufferIndex == m_buffer.length)
          flush();

      // Put the char into the buffer.
      m_buffer[m_bufferIndex++] = ch;
   }

   public void write(String str) throws IOException {
      for (int nIndex = 0; nIndex < str.length(); ++nIndex)
         write(str.charAt(nIndex));
   }

   public void close() throws IOException {
      // Buffered characters must be written out before the underlying writer is closed, or they
      // are lost.
      flush();
      m_writer.close();
   }

   public void flush() throws IOException {
      // Writes only the filled part of the buffer; with nothing buffered this writes zero
      // characters.
      m_writer.write(m_buffer, 0, m_bufferIndex);
      m_bufferIndex = 0;
   }

}
