// Stand-in for the media library's seek table type.
package extractor;

public interface SeekTable {
}
