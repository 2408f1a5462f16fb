/*
 * Bundles the wall clock, uptime clock, defaults, scheduler and uploader provider for delivery.
 */
package transport

import inject.ValueProvider
import support.BasicStrategy
import support.TickSource

class DeliveryRuntime(val clock: BasicStrategy, val ticks: TickSource, val defaults: DeliveryDefaults, val scheduler: DeliveryScheduler, val uploaderProvider: ValueProvider)
