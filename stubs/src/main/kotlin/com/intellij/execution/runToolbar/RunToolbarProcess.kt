// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.runToolbar

import com.intellij.ui.JBColor
import javax.swing.Icon

/** How the run toolbar shows the runs of one executor: their names, colour and stop icon. */
interface RunToolbarProcess {
  val ID: String get() = ""
  val executorId: String get() = ""
  val name: String get() = ""
  val shortName: String get() = name
  val actionId: String get() = ""
  val moreActionSubGroupName: String get() = ""
  val showInBar: Boolean get() = false
  val pillColor: JBColor get() = JBColor(0, 0)
  val stopIcon: Icon? get() = null
}
