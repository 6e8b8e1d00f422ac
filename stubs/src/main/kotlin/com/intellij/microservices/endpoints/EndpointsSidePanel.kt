// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.endpoints

import com.intellij.openapi.actionSystem.DataContext
import javax.swing.JComponent

interface EndpointsSidePanel {
  val title: String
  val component: JComponent

  fun isAvailable(dataContext: DataContext): Boolean = false

  fun update(dataContext: DataContext, isActive: Boolean) {}
}
