/*
 * Wraps a shared AtomicInteger so that callers can count through one object.
 */
package wrappers

import java.util.concurrent.atomic.AtomicInteger

class AtomicCounter(val counter: AtomicInteger)
