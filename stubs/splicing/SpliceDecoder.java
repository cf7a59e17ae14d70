// Stand-in for the media library's decoder of SCTE-35 splice information.
package splicing;

import decoding.MetadataDecoder;

public final class SpliceDecoder implements MetadataDecoder {
}
