/*
 * Tests key-event handling: key up and down events are sent as maps over the "keyevent" message
 * channel, and the engine's reply decides the callback's handled flag. It also traces how
 * CharacterCombiner joins a dead accent key with the next character.
 */
package dispatch

import android.view.KeyCharacterMap
import android.view.KeyEvent
import channels.KeyEventChannel
import embedding.engine.EngineMessenger
import keys.CharacterCombiner
import messaging.MessageChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyEventTest {
    private val engine = EngineMessenger()
    private val sent = ArrayList<Map<*, *>>()
    private val handled = ArrayList<Boolean>()
    private val dispatcher = Dispatcher(KeyEventChannel(MessageChannel(engine, "keyevent")))

    /**
     * Replaces the engine's handler, recording each message and answering with reply.
     */
    private fun answer(reply: Any?) = engine.setMessageHandler("keyevent") { sent.add(it as Map<*, *>); reply }

    @Test
    fun keyEventGoesToEngineAndItsAnswerToCallback() {
        answer(mapOf("handled" to true))
        dispatcher.handleEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)) { handled.add(it) }
        val message = sent.single()
        // A key up on A is sent with type "keyup", keymap "android", its key code and its
        // character.
        assertEquals(listOf("keyup", "android", KeyEvent.KEYCODE_A, "a"), listOf("type", "keymap", "keyCode", "character").map { message[it] })
        assertEquals(listOf(true), handled)
    }

    @Test
    fun otherActionsAndMissingAnswersAreUnhandled() {
        answer(null)
        // ACTION_MULTIPLE is not sent at all and is reported unhandled.
        dispatcher.handleEvent(KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2)) { handled.add(it) }
        assertEquals(0, sent.size)
        dispatcher.handleEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)) { handled.add(it) }
        // A key down is sent, but a null reply also counts as unhandled.
        assertEquals(listOf(false, false), handled)
        assertEquals(1, sent.size)
    }

    @Test
    fun deadKeyCombinesWithNextCharacter() {
        val combiner = CharacterCombiner()
        val grave = KeyCharacterMap.COMBINING_ACCENT or 0x2CB
        // The dead key alone yields the accent, a second one yields it again, "a" after it yields
        // "à", and later keys pass through.
        assertEquals(listOf('\u02CB', '\u02CB', 'à', 'a', 'q'), listOf(grave, grave, 'a'.code, 'a'.code, 'q'.code).map { combiner.combine(it) })
        // With no combined form for q, the plain q is returned.
        assertEquals('q', listOf(grave, 'q'.code).map { combiner.combine(it) }.last())
    }
}
