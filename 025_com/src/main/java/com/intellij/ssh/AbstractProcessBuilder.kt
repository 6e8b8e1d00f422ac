package com.intellij.ssh

/**
 * The settings that the builders of a remote command or shell share: the session they run in and
 * whether a pseudo-terminal is allocated (by default it is).
 */
abstract class AbstractProcessBuilder<T : AbstractProcessBuilder<T>>(val sessionConfig: SessionConfig) {
  var allocatePty: Boolean = true

  protected abstract fun getThis(): T

  fun withAllocatePty(value: Boolean): T {
    allocatePty = value
    return getThis()
  }
}
