/*
 * Turns the raw answer to one channel call into a Result and hands it to callback exactly once. An
 * answer must be a list: two or more elements form a ChannelError, a shorter list succeeds, and
 * anything else fails with a connection error that names channelName. caseId is fixed at
 * construction and chooses only the success value: Unit for most cases, a nullable String for 21,
 * and a non-null List or Boolean for 23 and 28, where null becomes a failure. Cases 0 and 1 go
 * through private helpers, and every other case repeats the same logic inline.
 */
package app.pigeon

import messaging.Reply

// A reply list with more than one element carries an error as code, message and details.
@Suppress("UNCHECKED_CAST")
class ChannelValueReplyHandler(val callback: (Result<Any?>) -> Unit, val channelName: String, val caseId: Int) : Reply<Any?> {

    /**
     * Turns a raw channel reply into exactly one callback call. A list of one element or an empty
     * list counts as success with Unit, whatever it holds. A list of two or more elements is read
     * as an error. Anything that is not a list, null included, fails with a "channel-error" that
     * names this channel.
     */
    private fun handleListReply(o: Any?) {
        // Only the list check separates a connection failure from a real answer, so a null reply
        // takes the same path as any other non-list value.
        val envelope = if (o is List<*>) {
            // The when has no subject, so its branches are tried from top to bottom. Only the
            // error branch yields a value, because the else branch leaves the function through
            // return, so envelope only ever holds a failure.
            when {
                // The error is read by position: index 0 is the code and index 1 the message, both
                // cast to non-null String. Index 2 holds the details and may be null.
                o.size > 1 -> Result.failure<Any?>(ChannelError(o[0] as String, o[1] as String, o[2] as String?))
                else -> return callback.invoke(Result.success(Unit))
            }
        } else {
            // The details are passed as an empty string, never null, so callers can tell this
            // failure from an error sent by the other side only by its "channel-error" code.
            Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
        }
        // Only failures get here. The success branch above returns before this line, so the
        // callback runs once per reply, not twice.
        callback.invoke(envelope)
    }

    /**
     * Behaves exactly like handleListReply. Case 1 reaches it instead of case 0, so a change to
     * one must be copied to the other to keep both cases the same.
     */
    private fun handleListReplyAlt(o: Any?) {
        // Reads a reply the same way as handleListReply: for [5] the size is 1, so the callback
        // gets Result.success(Unit) and the 5 is dropped.
        val envelope = if (o is List<*>) {
            when {
                // An error list such as ["E1", "bad input", null] becomes ChannelError("E1", "bad
                // input", null), so here the details stay null rather than empty.
                o.size > 1 -> Result.failure<Any?>(ChannelError(o[0] as String, o[1] as String, o[2] as String?))
                else -> return callback.invoke(Result.success(Unit))
            }
        } else {
            // The message includes channelName, so a channel named c gives "Unable to establish
            // connection on channel: 'c'."
            Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
        }
        // Result.failure keeps the ChannelError as its exception, which the callback can read with
        // exceptionOrNull().
        callback.invoke(envelope)
    }

    /**
     * Every branch ends with a return on a callback call, so each reply triggers exactly one
     * callback. caseId picks how a successful list is decoded, and the error and non-list handling
     * is the same in every case.
     */
    override fun reply(reply: Any?) {
        // Cases 0 to 28 are listed one by one. Any other caseId, negative ones included, falls to
        // the else branch and is treated like the plain Unit cases.
        when (caseId) {
            // return on a helper call compiles because both return Unit, and it means nothing
            // after the when runs for cases 0 and 1.
            0 -> return handleListReply(reply)
            1 -> return handleListReplyAlt(reply)
            // Cases 3 to 20, 22 and 24 to 27, and the else branch, repeat this body and differ
            // only in the caseId that leads to them.
            2 -> {
                // Inside this branch reply is smart-cast to List<*>, so reply.size and reply[i]
                // need no explicit cast.
                val envelope = if (reply is List<*>) {
                    when {
                        // Example: ["bad", "oops", "more"] gives ChannelError("bad", "oops",
                        // "more"), and the callback receives that failure below.
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    // A Map or a bare String is not a List, so it fails here even if it carries an
                    // error code.
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                // Reached only for an error list or a non-list reply. The success path has already
                // returned inside the when.
                return callback.invoke(envelope)
            }
            // Case 3: [] has size 0, fails the size > 1 test and succeeds with Unit, just as [x]
            // does.
            3 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 4: a four-element list such as ["E", "m", "d", 9] is an error with details "d";
            // elements past index 2 are ignored.
            4 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 5: [null] has size 1 and succeeds with Unit; only cases 23 and 28 turn a null
            // first element into a null-error.
            5 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 6: a code at index 0 that is not a String makes the cast throw out of reply(),
            // and the callback never runs.
            6 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 7: a null message at index 1 fails its non-null String cast and throws, so an
            // error list needs a non-null code and message.
            7 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 8: the details at index 2 may be a String or null; any other type, such as a
            // number, makes the String? cast throw.
            8 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 9: the success value is always Unit, so nothing sent back inside [x] reaches
            // the caller.
            9 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 10: the failure is decided by the list's size alone, so ["", "", null] is an
            // error with an empty code, not a success.
            10 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 11: each return passes through what callback returns, which is Unit, so reply()
            // returns only after the callback has finished.
            11 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 12: the callback runs on the thread that calls reply(), because no Handler or
            // executor is involved here.
            12 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 13: the envelope is complete before the callback is called, so a failing cast
            // leaves the callback uncalled rather than called with a partial value.
            13 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 14: ["only"] has one element, so it succeeds even though it holds a String
            // where an error code would sit.
            14 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            15 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 16: the channel-error text is built only when a non-list arrives, using
            // channelName as it was given to the constructor.
            16 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 17: channel-error details are "" while an error list may carry null details, so
            // a test on the details for null tells the two apart only in that case.
            17 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            18 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 19: a handler that receives several replies calls the callback once for each
            // reply, since no state is kept between calls.
            19 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            20 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 21: ["page"] succeeds with "page" and [null] succeeds with null, while an error
            // list still takes the size > 1 branch first.
            21 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        // Unlike the Unit cases, a list of one element yields its first element as
                        // a nullable String, so [null] is a success with a null value. A
                        // non-String element throws ClassCastException instead of reaching the
                        // callback.
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(reply[0] as String?))
                    }
                } else {
                    // Case 21 shares this connection failure with the Unit cases; only its success
                    // value differs.
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            22 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 23: [["a", "b"]] succeeds with the inner list ["a", "b"]. The outer list is the
            // envelope, and its first element is the value.
            23 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        // This case needs a non-null value. [x] succeeds with x, and [null]
                        // becomes a "null-error" failure that is sent through the shared callback
                        // below.
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        // Because of type erasure, this cast checks only that the value is a List,
                        // not that its elements are Strings. That is why the class suppresses
                        // UNCHECKED_CAST, and a wrong element type only fails later, where an
                        // element is used as a String.
                        reply[0] != null -> return callback.invoke(Result.success(reply[0] as List<String>))
                        else -> Result.failure<Any?>(ChannelError("null-error", "Flutter api returned null value for non-null return value.", ""))
                    }
                } else {
                    // Like every other case, this passes empty details, so only the code tells it
                    // apart from the "null-error" failure above.
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                // Carries either the error list, the "null-error" failure or the channel failure.
                // A successful list has already returned above.
                return callback.invoke(envelope)
            }
            // Case 24 returns to the Unit layout, so a null first element here succeeds instead of
            // failing as in case 23.
            24 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            25 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            26 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 27: Unit layout, so [true] also succeeds with Unit and the Boolean is dropped;
            // only case 28 returns it.
            27 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                return callback.invoke(envelope)
            }
            // Case 28: [false] succeeds with false, because the test below is != null and not a
            // test of truth.
            28 -> {
                val envelope = if (reply is List<*>) {
                    when {
                        // The error check must come before the null check. An error list always
                        // has more than one element, so testing index 0 first would treat its code
                        // string as a success value.
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        // Same non-null rule as case 23, but for Boolean. [true] and [false] both
                        // succeed, and a non-Boolean element throws ClassCastException without
                        // calling the callback.
                        reply[0] != null -> return callback.invoke(Result.success(reply[0] as Boolean))
                        else -> Result.failure<Any?>(ChannelError("null-error", "Flutter api returned null value for non-null return value.", ""))
                    }
                } else {
                    // Reached for any non-list reply in case 28, so a bare true that is not
                    // wrapped in a list fails here.
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                // Carries an error list, a null-error or a channel-error; [true] and [false] have
                // already returned.
                return callback.invoke(envelope)
            }
            else -> {
                // The fallback keeps the shared layout: more than one element is an error,
                // anything shorter succeeds with Unit, and a non-list fails with "channel-error".
                val envelope = if (reply is List<*>) {
                    // Example: caseId 99 or -1 lands here, and [] gives Result.success(Unit).
                    when {
                        // The same positional error reading as every listed case: code at index 0,
                        // message at 1, details at 2.
                        reply.size > 1 -> Result.failure<Any?>(ChannelError(reply[0] as String, reply[1] as String, reply[2] as String?))
                        else -> return callback.invoke(Result.success(Unit))
                    }
                } else {
                    Result.failure<Any?>(ChannelError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                }
                // Reached only on failure, so unknown caseIds also get exactly one callback per
                // reply.
                return callback.invoke(envelope)
            }
        }
    }
}
