/*
 * Gives ItemPredicate a second name, the one that LimitCollector tests items with.
 */
package conditions

typealias ItemCondition = filters.ItemPredicate
