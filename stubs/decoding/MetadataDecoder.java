// Stand-in for the media library's metadata decoder type.
package decoding;

public interface MetadataDecoder {
}
