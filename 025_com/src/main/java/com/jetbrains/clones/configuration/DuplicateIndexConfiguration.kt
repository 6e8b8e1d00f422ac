package com.jetbrains.clones.configuration

interface DuplicateIndexConfiguration {
  /**
   * Defaults to always enabled; setting the value has no effect unless an implementation overrides
   * it.
   */
  var isEnabled: Boolean
    get() = true
    set(_) = Unit
  var windowSize: Int

  companion object {
    /** Namespace of the duplicate index options. */
    const val NAMESPACE = "duplicate.index.options"
  }
}
