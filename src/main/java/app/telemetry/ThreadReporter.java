package app.telemetry;

/**
 * One side of a reporter pair: 0 for the main side, 1 for the network side.
 */
public final class ThreadReporter {
   /**
    * Set once in the constructor: 0 is the main side and 1 the network side.
    */
   public final int side;

   public ThreadReporter(int side) {
      this.side = side;
   }
}
