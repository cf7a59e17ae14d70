// Stand-in for the media library's decoder of ICY stream titles.
package streamtitle;

import decoding.MetadataDecoder;

public final class StreamTitleDecoder implements MetadataDecoder {
}
