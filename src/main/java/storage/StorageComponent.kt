/*
 * A marker interface that declares no members of its own.
 */
package storage

interface StorageComponent
