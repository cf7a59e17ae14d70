// Stand-in for the media library's player identity type.
package analytics;

public class PlayerIdentity {
}
