/*
 * Binds a messenger, a channel and a codec together, so callers send and receive plain objects
 * instead of ByteBuffers.
 */
package app.messaging;

import messaging.BinaryMessenger;
import messaging.MessageCodec;
import messaging.Reply;

/**
 * Sends messages on one channel of a BinaryMessenger, encoded with the codec, and hands each
 * decoded answer to its reply; an absent answer decodes to null.
 */
public final class MessageSender {

	public final BinaryMessenger messenger;
	public final String          channel;
	public final MessageCodec    codec;

	public MessageSender(BinaryMessenger messenger, String channel, MessageCodec codec) {

		this.messenger = messenger;
		this.channel   = channel;
		this.codec     = codec;

	}// << Constructor

	@SuppressWarnings("unchecked")
	public void send(Object message, Reply reply) {
		// Decodes on whatever thread the messenger answers on; Reply is used raw, which is what
		// the unchecked suppression covers.
		messenger.send(channel, codec.encodeMessage(message), answer -> reply.reply(codec.decodeMessage(answer)));
	}

}
