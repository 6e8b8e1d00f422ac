// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm

import java.util.function.Supplier

class RegisterToolWindowTask(
  val id: String,
  val anchor: ToolWindowAnchor = ToolWindowAnchor.BOTTOM,
  val stripeTitle: Supplier<String>? = null,
  val canWorkInDumbMode: Boolean = true,
)
