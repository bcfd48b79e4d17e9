package app.telemetry;

import java.util.Map;

/**
 * The origin whose parameters OriginParamsReporter reports, with its version.
 */
public final class OriginInfo {
   public final Map<String, String> params;
   public final String version;

   /**
    * Keeps the caller's map itself, so later changes to that map show through params.
    */
   public OriginInfo(Map<String, String> params, String version) {
      this.params = params;
      this.version = version;
   }
}
