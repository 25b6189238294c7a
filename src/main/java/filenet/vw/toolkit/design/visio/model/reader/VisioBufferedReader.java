package filenet.vw.toolkit.design.visio.model.reader;

import java.io.IOException;
import java.io.Reader;

/**
 * Specialized buffered reader for the Visio filter. It reads characters
 * directly from its internal buffer and supports peeking and pushing back.
 */
class VisioBufferedReader extends Reader {
   //
   //  Private attributes
   //
   private Reader m_reader = null;
   /**
    * Position of the next character to hand out; equals m_nBufferLength when the buffer is used
    * up.
    */
   private int m_nBufferIndex = 0;
   /**
    * Count of valid characters in m_buffer, or -1 once the underlying reader reports end of
    * stream.
    */
   private int m_nBufferLength = 0;
   private char[] m_buffer = new char[32768];

   public VisioBufferedReader(Reader reader) {
      m_reader = reader;
   }

   /**
    * Block reads are not supported; callers must use read() and peek(), which share the internal
    * buffer.
    */
   public int read(char[] cbuf, int off, int len) throws IOException {
      return 0;
   }

   public int read() throws IOException {
      // Should we fetch more data?
      if (m_nBufferIndex == m_nBufferLength)
         fetchMoreData();

      // Is the file exhausted?
      if (m_nBufferLength == -1)
         return -1;

      // Return the next char.
      return m_buffer[m_nBufferIndex++];
   }

   /**
    * Same refill rule as read(), so a peek at a buffer boundary triggers the fetch and the next
    * read() returns the same character.
    */
   public int peek() throws IOException {
      // Should we fetch more data?
      if (m_nBufferIndex == m_nBufferLength)
         fetchMoreData();

      // Is the file exhausted?
      if (m_nBufferLength == -1)
         return -1;

      // Return the next char but don't increment the buffer index.
      return m_buffer[m_nBufferIndex];
   }

   /**
    * Replaces the whole buffer, so characters before the refill cannot be pushed back afterwards.
    */
   private void fetchMoreData() throws IOException {
      // Fetch more data.
      m_nBufferLength = m_reader.read(m_buffer, 0, m_buffer.length);
      m_nBufferIndex = 0;
   }

   /**
    * Steps back one character within the current buffer; at index 0 nothing happens, so a pushback
    * right after a refill is lost.
    */
   public void pushback() {
      if (m_nBufferIndex == 0)
         return;

      m_nBufferIndex--;
   }

   public void close() throws IOException {
      m_reader.close();
   }

}
