/*
 * Data pairs a value with a version that each write raises by one.
 */
package datastore

// What a DataStore's cache holds.
abstract class State

class Data(val value: Any?, val version: Int) : State()

object UnInitialized : State()

class ReadException(val readException: Throwable) : State()

class Final(val finalException: Throwable) : State()
