/*
 * A lazily created shared dispatcher that passes each report object to every listener, in list
 * order.
 */
package app.telemetry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each report to every registered listener.
 */
public final class ReportDispatcher {
   public static ReportDispatcher instance;
   /**
    * Listeners added or removed during a dispatch leave that dispatch's snapshot unchanged.
    */
   public final List<DataListener> listeners = new CopyOnWriteArrayList<>();

   public static ReportDispatcher getInstance() {
      if(instance == null) {
         instance = new ReportDispatcher();
      }

      return instance;
   }

   public final void dispatch(Object report) {
      for(DataListener listener : this.listeners) {
         listener.onData(report);
      }

   }
}
