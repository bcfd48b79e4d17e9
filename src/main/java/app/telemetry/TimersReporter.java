package app.telemetry;

/**
 * One side of a reporter pair: 0 for the main side, 1 for the network side.
 */
public final class TimersReporter {
   /**
    * Set once in the constructor: 0 means main side and 1 means network side.
    */
   public final int side;

   public TimersReporter(int side) {
      this.side = side;
   }
}
