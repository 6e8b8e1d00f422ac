// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.dsl.builder

/** Where a cell's label stands: before it or above it. */
enum class LabelPosition { LEFT, TOP }
