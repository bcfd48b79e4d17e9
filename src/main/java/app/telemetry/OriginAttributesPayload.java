/*
 * Builds a JSON object with one top-level entry per origin parameter, starting from the empty
 * object JsonPayload.toJson returns.
 */
package app.telemetry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The origin parameters, sent as one JSON entry per parameter.
 */
public final class OriginAttributesPayload extends JsonPayload {
   public final Map params;

   public OriginAttributesPayload(Map params) {
      this.params = params;
   }

   @Override
   public final JSONObject toJson() throws JSONException {
      JSONObject json = super.toJson();
      for(Map.Entry entry : (Iterable<Map.Entry>) this.params.entrySet()) {
         // Each key must be a String, or the cast throws ClassCastException; a null value leaves
         // its key out.
         json.put((String)entry.getKey(), entry.getValue());
      }

      return json;
   }
}
