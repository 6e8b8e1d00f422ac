// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.layout

/** A condition on a component's state, read when asked. */
abstract class ComponentPredicate {
  abstract operator fun invoke(): Boolean
}
