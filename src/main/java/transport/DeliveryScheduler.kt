/*
 * A marker interface for delivery scheduling that declares no members.
 */
package transport

interface DeliveryScheduler
