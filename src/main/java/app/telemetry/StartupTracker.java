package app.telemetry;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;

/**
 * Collects startup metrics; the report is sent once the first layout is complete.
 */
public final class StartupTracker {
   public LayoutWatcher layoutWatcher;
   public boolean layoutComplete;
   public boolean pendingReport;
   public final HashMap<String, Long> metrics = new HashMap<>();

   /**
    * Records the elapsed realtime, the used heap and the used system memory under the given keys.
    */
   public static void recordMetrics(StartupTracker tracker, Activity activity, String timeKey, String runtimeMemoryKey, String systemMemoryKey) {
      Runtime runtime = Runtime.getRuntime();
      ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
      ((ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
      // Milliseconds since boot, counting deep sleep.
      tracker.metrics.put(timeKey, SystemClock.elapsedRealtime());
      // Heap in use, in bytes: the allocated heap minus its free part.
      tracker.metrics.put(runtimeMemoryKey, runtime.totalMemory() - runtime.freeMemory());
      // System memory in use, in bytes: the total minus what is available.
      tracker.metrics.put(systemMemoryKey, info.totalMem - info.availMem);
   }

   /**
    * Hands the recorded metrics to the dispatcher; before the first layout the report is only
    * marked pending.
    */
   public final void sendReport() {
      // A send asked for before the first layout is only remembered in pendingReport.
      if(!this.layoutComplete) {
         this.pendingReport = true;
         return;
      }

      this.pendingReport = false;
      // Sends a copy, so metrics recorded later never change a report already dispatched.
      ReportDispatcher.getInstance().dispatch(new HashMap<>(this.metrics));
   }
}
