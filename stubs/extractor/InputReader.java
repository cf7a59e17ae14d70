// Stand-in for the media library's extractor input type.
package extractor;

public interface InputReader {
}
