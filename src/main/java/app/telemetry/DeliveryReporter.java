package app.telemetry;

/**
 * A reporter held by ComponentRegistry.
 */
public final class DeliveryReporter {
}
