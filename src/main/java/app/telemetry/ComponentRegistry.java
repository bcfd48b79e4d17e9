/*
 * Holds one eagerly built instance of each reporter as a public final field; the static instance
 * field is never assigned here.
 */
package app.telemetry;

public final class ComponentRegistry {
   public static ComponentRegistry instance;
   /**
    * Jobs, thread and timers reporters come in pairs, built with 0 for the main* fields and 1 for
    * the net* fields.
    */
   public final JobsReporter mainJobs = new JobsReporter(0);
   public final EventBusReporter eventbus = new EventBusReporter();
   public final ThreadReporter mainThread = new ThreadReporter(0);
   public final NetworkReporter net = new NetworkReporter();
   public final CacheReporter cache = new CacheReporter();
   public final SenderReporter sender = new SenderReporter();
   public final WriterReporter writer = new WriterReporter();
   public final ReaderReporter reader = new ReaderReporter();
   public final DeliveryReporter deliver = new DeliveryReporter();
   public final JobsReporter netJobs = new JobsReporter(1);
   public final ThreadReporter netThread = new ThreadReporter(1);
   public final TimersReporter mainTimers = new TimersReporter(0);
   public final TimersReporter netTimers = new TimersReporter(1);
   public final OriginParamsReporter measure = new OriginParamsReporter();
   public final LocaleReporter i18n = new LocaleReporter();
}
