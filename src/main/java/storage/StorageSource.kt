/*
 * A class that has no state or behaviour of its own.
 */
package storage

class StorageSource
