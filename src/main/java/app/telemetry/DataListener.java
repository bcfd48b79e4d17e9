package app.telemetry;

/**
 * Receives data handed on to it.
 */
public interface DataListener {
   /**
    * Called once per report by ReportDispatcher.dispatch, on the dispatching thread.
    */
   void onData(Object data);
}
