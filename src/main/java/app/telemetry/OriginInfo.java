package app.telemetry;

/**
 * The origin whose parameters OriginParamsReporter reports.
 */
public final class OriginInfo {
}
