package app.telemetry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the payloads sent as JSON; toJson returns a fresh object that subclasses fill.
 */
public abstract class JsonPayload {
   /**
    * Subclasses call super.toJson() for an empty object and then add their entries.
    */
   public JSONObject toJson() throws JSONException {
      return new JSONObject();
   }
}
