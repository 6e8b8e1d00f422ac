/*
 * Adds a parameters tab to a session's run view when shown and removes it when hidden, on behalf
 * of a ParametersHolder. show builds the tab's Content once, ties its lifetime to the holder, and
 * then adds it. hide takes the same Content out again. isToggled records the current state, so a
 * repeated show or hide does nothing and returns an already resolved promise.
 */
package com.intellij.jpa.engine

import com.intellij.database.DatabaseBundle
import com.intellij.database.run.ParametersHolder
import com.intellij.database.run.session.LogView
import com.intellij.database.run.session.VisibleSession
import com.intellij.execution.ui.layout.PlaceInGrid
import com.intellij.execution.ui.layout.impl.RunnerContentUi
import com.intellij.ide.DataManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.content.Content
import com.intellij.util.PlatformIcons

import javax.swing.JComponent

import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

internal class SessionVisibilityController<S : VisibleSession<*, S, V>, V : LogView<S>>(private val session: S)  : ParametersHolder.VisibilityController {
  var isToggled = false
    private set
  private var content: Content? = null

  override fun show(project: Project, holder: ParametersHolder): Promise<Void?> {
    initContent(holder)
    return toggleParamContent(true)
  }

  override fun hide() {
    toggleParamContent(false)
  }

  private fun initContent(holder: ParametersHolder) {
    // The Content is created on the first show only; later shows add the same instance again.
    if (content != null) return

    content = session.view!!.ui!!.createContent(
      "Parameters",
      holder.paramPanel as JComponent,
      DatabaseBundle.message("jdbc.console.tab.title.parameters"),
      PlatformIcons.PARAMETER_ICON, null)
    // The holder must also be a Disposable, or this cast throws; the tab is disposed together with
    // the holder.
    Disposer.register(holder as Disposable, content!!)
  }

  private fun toggleParamContent(state: Boolean): Promise<Void?> {
    // A show while already shown, or a hide while hidden, changes nothing.
    if (state == isToggled) return Promises.resolvedPromise()

    isToggled = state
    val view = session.view!!

    if (state) {
      view.ui!!.addContent(content!!, 0, PlaceInGrid.right, false)

      // If the view is hidden, the caller gets the promise from view.show and can wait for the
      // view to appear.
      return if (!view.isShowing) {
        view.show(true, false)
      } else {
        Promises.resolvedPromise()
      }
    }

    if (content == null) return Promises.resolvedPromise()

    (RunnerContentUi.KEY.getData(DataManager.getInstance().getDataContext(view.ui!!.component)) as RunnerContentUi?)?.saveUiState()

    // Passing false leaves the Content undisposed, so the next show can add it again.
    view.ui!!.contentManager.removeContent(content!!, false)

    return Promises.resolvedPromise()
  }
}
