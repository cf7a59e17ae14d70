// Stand-in for the media library's metadata decoder factory type.
package metadataparsing;

public interface DecoderFactory {
}
