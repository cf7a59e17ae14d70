// Stand-in for the media library's bandwidth estimator type.
package loading;

public interface BandwidthEstimator {
}
