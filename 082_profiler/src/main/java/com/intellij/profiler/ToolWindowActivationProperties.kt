/*
 * Immutable tool-window activation options; the data-ready balloon check is a lambda that returns
 * true by default.
 */
package com.intellij.profiler

class ToolWindowActivationProperties(val activateToolWindow: Boolean = false,
                                     val showProfilerAttachedBalloon: Boolean = true,
                                     val showProfilerDataReadyBalloon: () -> Boolean = { true })
