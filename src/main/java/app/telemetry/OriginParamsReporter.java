/*
 * Copies origin parameters, adds the version and caps the map at ten entries before dispatching it
 * as an origin-attributes report.
 */
package app.telemetry;

import android.util.Log;

import java.util.HashMap;

import logging.Logger;

public final class OriginParamsReporter implements DataListener {
   @Override
   public final void onData(Object data) {
      OriginInfo info = (OriginInfo)data;
      HashMap params = new HashMap(info.params);
      params.put("fl.origin.attribute.version", info.version);
      // Ten params plus the version make 11 entries, so the map is reduced to a single entry whose
      // value is "11".
      if(params.size() > 10) {
         int size = params.size();
         Logger.log(Log.VERBOSE, "MaxOriginParams exceeded: " + size);
         params.clear();
         params.put("fl.parameter.limit.exceeded", String.valueOf(size));
      }

      OriginAttributesPayload payload = new OriginAttributesPayload(params);
      PayloadReport report = new PayloadReport(payload, 1);
      ReportDispatcher.getInstance().dispatch(report);
   }
}
