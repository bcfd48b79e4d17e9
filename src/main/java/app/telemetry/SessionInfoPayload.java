/*
 * Session record whose JSON adds the id, start time, an optional end time and the state to the
 * fields built by the parent JsonPayload.
 */
package app.telemetry;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionInfoPayload extends JsonPayload {
   public final long sessionId;
   public final long startTime;
   public final long endTime;
   public final int state;

   public SessionInfoPayload(long sessionId, long startTime, long endTime, int state) {
      this.sessionId = sessionId;
      this.startTime = startTime;
      this.endTime = endTime;
      this.state = state;
   }

   @Override
   public final JSONObject toJson() throws JSONException {
      JSONObject json = super.toJson();
      json.put("fl.session.id", this.sessionId);
      json.put("fl.session.elapsed.start.time", this.startTime);
      // The end time is only reported once it is not before the start time.
      if(this.endTime >= this.startTime) {
         // Equal times still qualify: start 500 with end 500 writes the end time, while an end of
         // 499 leaves it out.
         json.put("fl.session.elapsed.end.time", this.endTime);
      }

      json.put("fl.session.id.current.state", this.state);
      return json;
   }
}
