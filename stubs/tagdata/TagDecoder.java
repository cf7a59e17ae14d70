// Stand-in for the media library's decoder of ID3 tags; frameFilter picks the frames to keep, null keeps all.
package tagdata;

import java.util.function.Predicate;

import decoding.MetadataDecoder;

public final class TagDecoder implements MetadataDecoder {

	public final Predicate<String> frameFilter;

	public TagDecoder(Predicate<String> frameFilter) { this.frameFilter = frameFilter; }
}
