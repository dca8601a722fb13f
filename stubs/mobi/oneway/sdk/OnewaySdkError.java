// Stand-in for the Oneway ad SDK: the kind of an error.
package mobi.oneway.sdk;

public enum OnewaySdkError {
    CAMPAIGN_NO_FILL
}
