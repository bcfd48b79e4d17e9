/*
 * Serializes strings: it writes the text as UTF-8 bytes and reads a whole stream back into a
 * String.
 */
package app.telemetry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StringSerializer implements Serializer {
   public static StringSerializer instance;

   @Override
   public final void writeTo(Object value, OutputStream out) throws IOException {
      String text = (String)value;
      // A null value writes nothing, so reading that stream back yields an empty string.
      if(text != null) {
         byte[] bytes = text.getBytes("utf-8");
         out.write(bytes, 0, bytes.length);
      }

   }

   @Override
   public final Object readFrom(InputStream in) throws IOException {
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      byte[] chunk = new byte[1024];

      while(true) {
         int read = in.read(chunk);
         // read returns -1 only at end of stream, and the stream itself is left open.
         if(read < 0) {
            return buffer.toString();
         }

         buffer.write(chunk, 0, read);
      }
   }
}
