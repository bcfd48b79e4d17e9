/*
 * Labels a TimedEvent as an ANALYTICS_EVENT telemetry message; instanceCounter is a shared static
 * counter that starts at zero.
 */
package app.telemetry;

import java.util.concurrent.atomic.AtomicInteger;

public final class AnalyticsEventMessage extends TelemetryMessage {
   public static final AtomicInteger instanceCounter = new AtomicInteger(0);

   public AnalyticsEventMessage(TimedEvent data) {
      super(data);
   }

   @Override
   public final MessageType getType() {
      return MessageType.ANALYTICS_EVENT;
   }
}
