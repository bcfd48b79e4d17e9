/*
 * Reads and writes values in one private SharedPreferences file, prefixing every key with a fixed
 * string so callers pass short keys. Each call fetches the preferences again through
 * MyApp.getInstance(). Any Throwable is swallowed, so writers fail silently and readers return the
 * given default.
 */
package app.telemetry;

import android.content.Context;
import android.content.SharedPreferences;

import com.brameria.dev.ttdownloader.MyApp;

public final class PrefsStore {
   public static void putInt(String key, int value) {
      try {
         SharedPreferences.Editor editor = MyApp.getInstance().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit();
         editor.putInt("com.flurry.sdk.".concat(key), value);
         // apply() updates the in-memory copy at once and writes to disk in the background, so a
         // following get sees the new value.
         editor.apply();
      } catch (Throwable e) {
         ;
      }

   }

   public static void putLong(String key, long value) {
      try {
         SharedPreferences.Editor editor = MyApp.getInstance().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit();
         editor.putLong("com.flurry.sdk.".concat(key), value);
         editor.apply();
      } catch (Throwable e) {
         ;
      }

   }

   public static void putString(String key, String value) {
      try {
         SharedPreferences.Editor editor = MyApp.getInstance().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit();
         editor.putString("com.flurry.sdk.".concat(key), value);
         editor.apply();
      } catch (Throwable e) {
         ;
      }

   }

   public static int getInt(String key, int defaultValue) {
      try {
         // The default is returned when the key is absent. A key stored with another type makes
         // getInt throw ClassCastException, and the catch also turns that into the default.
         return MyApp.getInstance().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).getInt("com.flurry.sdk.".concat(key), defaultValue);
      } catch (Throwable e) {
         return defaultValue;
      }
   }

   public static long getLong(String key, long defaultValue) {
      try {
         return MyApp.getInstance().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).getLong("com.flurry.sdk.".concat(key), defaultValue);
      } catch (Throwable e) {
         return defaultValue;
      }
   }

   public static String getString(String key, String defaultValue) {
      try {
         return MyApp.getInstance().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("com.flurry.sdk.".concat(key), defaultValue);
      } catch (Throwable e) {
         return defaultValue;
      }
   }

   public static void remove(String key) {
      try {
         // Removing a key that does not exist has no effect.
         MyApp.getInstance().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().remove("com.flurry.sdk.".concat(key)).apply();
      } catch (Throwable e) {
         ;
      }

   }
}
