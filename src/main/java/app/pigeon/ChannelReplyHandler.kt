/*
 * Turns a raw reply from a message channel into a Result<Unit> and hands it to a callback supplied
 * by the caller. The messaging layer calls reply, which delegates to handleReply. handleReply
 * switches on selector, but every branch, else included, classifies the reply the same way, so
 * selector never changes the outcome. The handler keeps no state between calls beyond its three
 * constructor values, so one instance can take any number of replies, each producing one callback
 * call. Errors reach the callback as ChannelError values inside Result.failure, except when a
 * malformed list makes a cast or index throw instead.
 */
package app.pigeon

import messaging.Reply

/**
 * Forwards a reply received on the message channel [channelName] to [callback].
 * A list reply with more than one element carries an error (code, message, details);
 * any other list reply is a success. A non-list reply means the channel could not be reached.
 */
class ChannelReplyHandler(@JvmField val callback: (Result<Unit>) -> Unit, @JvmField val channelName: String, @JvmField val selector: Int) :
        Reply<Any?> {
    /**
     * Entry point required by Reply. It only passes the reply on, so all reply handling lives in
     * handleReply.
     */
    override fun reply(reply: Any?) {
        // Nothing is returned here; the outcome reaches the caller only through callback.
        handleReply(reply)
    }
    /**
     * Builds the Result for one reply and then invokes callback once, unless building it throws
     * first. selector picks a branch, yet the 28 numbered branches (0 through 27) and else hold
     * the same code. Any Int value, negative or large, therefore yields the same result for the
     * same reply.
     */
    private fun handleReply(reply: Any?) {
       // Example: with selector 3 or with selector 99, a reply of emptyList() gives
       // Result.success(Unit) in both cases.
       when (selector) {
      0 -> {
        // The run block only scopes wrapped; its value is the Unit returned by callback and has no
        // other effect.
        run {
          // Only a List counts as an answer from the other side. Null or any other type, such as a
          // Map or a String, falls to the connection-error branch below.
          val wrapped: Result<Unit> = if (reply is List<*>) {
            // The threshold is size > 1. An empty list or a one-element list such as listOf(null)
            // counts as success, and its content is ignored. Two or more elements mean an error
            // tuple.
            if (reply.size > 1) {
              // Precondition for an error list: at least three elements, with elements 0 and 1 as
              // non-null Strings (code and message) and element 2 as a String or null (details). A
              // shorter list or another type there makes the index or cast throw inside reply, so
              // callback is not called. Example: listOf("bad-arg", "id missing", null) gives a
              // failure with code "bad-arg", message "id missing" and details null.
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              // The element of a one-element reply is never read, so its value and type do not
              // affect the result.
              Result.success(Unit)
            }
          } else {
            // Example: with channelName "sync" and a null reply, the failure has code
            // "channel-error", message "Unable to establish connection on channel: 'sync'." and
            // empty details. Details here are therefore never null, unlike in the list case.
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          // The callback runs once for each reply handled, synchronously within reply. Anything
          // it throws goes up to the caller of reply.
          callback(wrapped)
        }
      }
      1 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              // Example: a reply of listOf("e", "m", "d", "extra") fails with details "d";
              // elements after index 2 are ignored.
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      2 -> {
        run {
          // Because of the star projection, a List of any element type passes this check. Element
          // types are checked only by the casts in the error branch.
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            // Here reply is known not to be a List, so its value is dropped and only channelName
            // appears in the message.
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      3 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              // A null at index 0 or 1 fails the non-null String cast, so listOf(null, "m", null)
              // throws rather than producing a failure Result.
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          // On success the Result carries only Unit, so the callback learns nothing beyond success
          // versus failure.
          callback(wrapped)
        }
      }
      4 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      5 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              // Example: listOf("c", "m", 5) throws at the third cast, since details must be a
              // String or null.
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      6 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              // A one-element list holding an error-like value, such as listOf("failed"), is still
              // success; only the element count decides.
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      7 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      8 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            // The message is fixed text apart from channelName. An empty channelName gives "Unable
            // to establish connection on channel: ''.".
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      9 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      10 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      11 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          // handleReply ignores whatever callback does with the Result and returns Unit after it.
          callback(wrapped)
        }
      }
      12 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      13 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      14 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      15 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      16 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      17 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      18 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          // Example: with selector 18 and reply listOf("x", "y", "z"), the callback gets
          // Result.failure with code "x", message "y" and details "z", just as with selector 0.
          callback(wrapped)
        }
      }
      19 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      20 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      21 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      22 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      23 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      24 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      25 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      26 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          callback(wrapped)
        }
      }
      27 -> {
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          // Branch 27 is the last numbered case; any larger value goes to else.
          callback(wrapped)
        }
      }
      else -> {
        // Reached for any selector outside 0 to 27, including negative values. It handles the
        // reply exactly as the numbered branches do.
        run {
          val wrapped: Result<Unit> = if (reply is List<*>) {
            if (reply.size > 1) {
              Result.failure(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              Result.success(Unit)
            }
          } else {
            Result.failure(ChannelError("channel-error",  "Unable to establish connection on channel: '$channelName'.", ""))
          }
          // After this call handleReply returns; the same reply is not retried or delivered a
          // second time.
          callback(wrapped)
        }
      }
    }
    }
}
