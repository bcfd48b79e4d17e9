/*
 * Lazily created holder whose token falls back to fallbackToken when it is null or empty.
 */
package app.telemetry;

import android.text.TextUtils;

public final class TokenHolder {
   public static TokenHolder instance;
   public String token;
   public String fallbackToken;

   public static TokenHolder getInstance() {
      if(instance == null) {
         instance = new TokenHolder();
      }

      return instance;
   }

   public final String resolveToken() {
      if(TextUtils.isEmpty(this.token) && TextUtils.isEmpty(this.token)) {
         // The fallback is stored into token, so later calls return it directly.
         this.token = this.fallbackToken;
      }

      return this.token;
   }
}
