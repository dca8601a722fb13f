// Stand-in for the Oneway ad SDK: how a video ended.
package mobi.oneway.sdk;

public enum OnewayAdCloseType {
    SKIPPED,
    COMPLETED,
    ERROR
}
