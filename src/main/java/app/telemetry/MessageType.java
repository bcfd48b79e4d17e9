package app.telemetry;

/**
 * The kinds of telemetry messages.
 */
public enum MessageType {
   /**
    * TelemetryMessage.getType returns one of these for every message.
    */
   ANALYTICS_EVENT,
   SESSION_INFO
}
