package app.telemetry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a value to a stream and reads it back.
 */
public interface Serializer {
   void writeTo(Object value, OutputStream out) throws IOException;

   /**
    * Must read back a value in the form writeTo wrote it.
    */
   Object readFrom(InputStream in) throws IOException;
}
