// Stand-in for the host's reply type: receives the decoded answer to a message.
package messaging;

public interface Reply<T> {

	void reply(T reply);
}
