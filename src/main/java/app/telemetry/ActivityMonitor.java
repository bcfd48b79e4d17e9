package app.telemetry;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the callbacks that follow the app's activities.
 */
public final class ActivityMonitor {
   public static ActivityMonitor instance;
   /**
    * The registered callbacks; guard every access with this list's lock.
    */
   public final List callbacks = new ArrayList();

   /**
    * Creates the instance on the first call and returns that same one afterwards.
    */
   public static ActivityMonitor getInstance() {
      if(instance == null) {
         instance = new ActivityMonitor();
      }

      return instance;
   }

   /**
    * Each entry of callbacks implements this. The activity is passed for pause, resume and layout.
    */
   public interface Callback {
      void onStarted();

      void onPaused(Activity activity);

      void onResumed(Activity activity);

      void awaitLayout(Activity activity);
   }
}
