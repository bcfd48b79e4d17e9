/*
 * Wraps a SessionInfoPayload as a telemetry message of type SESSION_INFO.
 */
package app.telemetry;

public final class SessionInfoMessage extends TelemetryMessage {
   public SessionInfoMessage(SessionInfoPayload data) {
      super(data);
   }

   @Override
   public final MessageType getType() {
      return MessageType.SESSION_INFO;
   }
}
