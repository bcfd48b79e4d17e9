package app.telemetry;

/**
 * A payload together with the kind of report it is sent as.
 */
public final class PayloadReport {
   public final JsonPayload payload;
   public final int kind;

   /**
    * Pairs the payload with its kind. Both stay fixed after construction.
    */
   public PayloadReport(JsonPayload payload, int kind) {
      this.payload = payload;
      this.kind = kind;
   }
}
