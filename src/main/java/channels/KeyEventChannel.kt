/*
 * Wraps one MessageChannel and adds no behaviour of its own.
 */
package channels

import messaging.MessageChannel

class KeyEventChannel(val channel: MessageChannel)
