// Stand-in for the media library's decoder of event data: kind 1 for event messages, 0 for application information tables.
package eventdata;

import decoding.MetadataDecoder;

public final class EventDataDecoder implements MetadataDecoder {

	public final int kind;

	public EventDataDecoder(int kind) { this.kind = kind; }
}
