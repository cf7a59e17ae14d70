// Stand-in for the host's binary message channel (the Dart side hands one in); only the calls this code makes.
package messaging;

import java.nio.ByteBuffer;

public interface BinaryMessenger {

	/** Sends an encoded message on the channel; the reply gets the encoded answer, or null when there is none. */
	void send(String channel, ByteBuffer message, BinaryReply reply);

	interface BinaryReply {
		void reply(ByteBuffer reply);
	}
}
