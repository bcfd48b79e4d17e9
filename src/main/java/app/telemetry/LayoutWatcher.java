/*
 * Records startup metrics as an activity callback. Each resume records the resume time and memory.
 * awaitLayout waits for the first global layout of the activity's decor view, then detaches this
 * watcher from ActivityMonitor, records layout metrics and marks the owning StartupTracker's
 * layout as complete. If the tracker already had a report waiting, it is sent at that point.
 */
package app.telemetry;

import android.app.Activity;
import android.view.ViewTreeObserver;

public final class LayoutWatcher implements ActivityMonitor.Callback {
   public final StartupTracker owner;

   public LayoutWatcher(StartupTracker owner) {
      this.owner = owner;
   }

   @Override
   public final void onStarted() {
   }

   @Override
   public final void onPaused(Activity activity) {
   }

   @Override
   public final void onResumed(Activity activity) {
      StartupTracker.recordMetrics(this.owner, activity, "fl.resume.time", "fl.resume.runtime.memory", "fl.resume.system.memory");
   }

   @Override
   public final void awaitLayout(Activity activity) {
      activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
         public final void onGlobalLayout() {
            // The listener removes itself first, so layout metrics are recorded once per
            // awaitLayout call rather than on every later layout pass.
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            StartupTracker tracker = LayoutWatcher.this.owner;
            // Stop listening for activity callbacks once the first layout has happened.
            if(tracker.layoutWatcher != null) {
               ActivityMonitor monitor = ActivityMonitor.getInstance();
               LayoutWatcher watcher = tracker.layoutWatcher;
               synchronized(monitor.callbacks) {
                  monitor.callbacks.remove(watcher);
               }

               tracker.layoutWatcher = null;
            }

            StartupTracker.recordMetrics(LayoutWatcher.this.owner, activity, "fl.layout.time", "fl.layout.runtime.memory", "fl.layout.system.memory");
            tracker.layoutComplete = true;
            // A report requested before layout finished is held through pendingReport and is sent
            // here.
            if(tracker.pendingReport) {
               tracker.sendReport();
            }

         }
      });
   }
}
