/*
 * Mutable event record holding a name, a parameter map and timing fields, all starting unset or
 * zero.
 */
package app.telemetry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public final class TimedEvent {
   public final String name;
   public final String params_event;
   public final long logStartTime;
   public final HashMap params;
   public boolean isTimed;
   public long elapsed;
   public long t1;

   public TimedEvent(@NonNull String name, @Nullable String paramsEvent) {
      this.name = name;
      this.params_event = paramsEvent;
      // A nanoTime value only has meaning as a difference from another nanoTime reading, not as a
      // wall-clock time.
      this.logStartTime = System.nanoTime();
      this.params = new HashMap();
      this.isTimed = false;
      this.elapsed = 0L;
      this.t1 = 0L;
   }
}
