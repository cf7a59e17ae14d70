// Stand-in for the host's message codec type: turns a message into bytes and back.
package messaging;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {

	ByteBuffer encodeMessage(T message);

	T decodeMessage(ByteBuffer message);
}
