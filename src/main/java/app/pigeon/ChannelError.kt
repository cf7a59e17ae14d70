package app.pigeon

/**
 * An error that came back on a message channel: [code] names it, [message] tells it and [details]
 * may carry more.
 */
class ChannelError(val code: String, override val message: String?, val details: Any?) : Throwable()
