/*
 * Holds the window adapter that UnregisterAction removes its layout callback from.
 */
package app.tasks

import layout.WindowAdapter

class WindowTracker(val adapter: WindowAdapter)
