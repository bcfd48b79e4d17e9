package app.telemetry;

/**
 * Base of the messages handed to the sender: holds the data and names its message type.
 */
public abstract class TelemetryMessage {
   public final Object data;

   public TelemetryMessage(Object data) {
      this.data = data;
   }

   /**
    * Each subclass names its kind here, while data itself stays untyped.
    */
   public abstract MessageType getType();
}
