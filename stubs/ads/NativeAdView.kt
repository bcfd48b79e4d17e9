// Stand-in for the ad service's NativeAdView (the ad SDK is not served here): a plain holder for a
// native ad slot; it loads and shows nothing.
package ads

class NativeAdView
