package app.telemetry;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Installs itself as the process-wide default uncaught-exception handler and fans each crash out
 * to registered handlers.
 */
public final class ExceptionHandlerHub {
   public static ExceptionHandlerHub instance;
   /**
    * Handlers are the keys, held weakly, so a handler nobody else references drops out; guard
    * access with this map's lock.
    */
   public final WeakHashMap handlers = new WeakHashMap();
   public final Thread.UncaughtExceptionHandler prevHandler;

   public ExceptionHandlerHub() {
      // Captured before replacing it so the earlier default still runs after the registered
      // handlers.
      this.prevHandler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(new DispatchingHandler());
   }

   // Forwards an uncaught exception to every registered handler, then to the previous default handler.
   public final class DispatchingHandler implements Thread.UncaughtExceptionHandler {
      @Override
      public final void uncaughtException(Thread thread, Throwable e) {
         ExceptionHandlerHub hub = ExceptionHandlerHub.this;
         Set handlers;
         synchronized(hub.handlers) {
            // A copy of the key set, so iteration below does not read the map outside the lock.
            handlers = new HashSet(hub.handlers.keySet());
         }

         for(Thread.UncaughtExceptionHandler handler : (Set<Thread.UncaughtExceptionHandler>) handlers) {
            // One failing handler must not stop the rest or the previous default from seeing the
            // exception.
            try {
               handler.uncaughtException(thread, e);
            } catch (Throwable ignored) {
               ;
            }
         }

         Thread.UncaughtExceptionHandler previous = ExceptionHandlerHub.this.prevHandler;
         if(previous != null) {
            try {
               previous.uncaughtException(thread, e);
            } catch (Throwable ignored) {
               ;
            }
         }

      }
   }
}
