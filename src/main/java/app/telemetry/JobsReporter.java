package app.telemetry;

/**
 * One side of a reporter pair: 0 for the main side, 1 for the network side.
 */
public final class JobsReporter {
   /**
    * Fixed at construction: 0 is the main side and 1 the network side.
    */
   public final int side;

   public JobsReporter(int side) {
      this.side = side;
   }
}
