/*
 * Runs once a project has opened and connects it to the protocol Solution registered under the
 * project's base path. The solution is stored on the project as user data, and then a fixed series
 * of host objects are attached to it or constructed with it. Only after every host is in place are
 * the solution's loaded and ready-for-typing flags raised. A project with no matching solution is
 * only logged.
 */
package com.jetbrains.rdserver.startup

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.StartupActivity
import com.jetbrains.ide.model.Solution
import com.jetbrains.ide.model.typingAssistModel
import com.jetbrains.rdserver.FileStructureHost
import com.jetbrains.rdserver.GotoHost
import com.jetbrains.rdserver.TypingAssistHost
import com.jetbrains.rdserver.editors.CompletionHost
import com.jetbrains.rdserver.editors.CtrlClickHost
import com.jetbrains.rdserver.editors.DaemonStatusHost
import com.jetbrains.rdserver.editors.EditorsHost
import com.jetbrains.rdserver.editors.QuickDocHost
import com.jetbrains.rdserver.editors.RdLiveTemplateHost

class RdPostStartupActivity : StartupActivity {
  companion object {
    val LOG = Logger.getInstance(RdPostStartupActivity::class.java)
  }

  override fun runActivity(project: Project) {
    // A null base path ends the activity before anything is logged or looked up.
    val basePath: String = project.basePath ?: return

    LOG.info("Completed opening project with base path $basePath")

    // TODO: Only set the solution key after we've verified that it is the same solution we were expecting
    val solution = RdAppStarter.instance.solutions[basePath]
    if (solution != null) {
      // Stored before any host is created, so the Project.solution accessor already resolves while
      // the hosts are being set up.
      project.putUserData(SOLUTION_KEY, solution)
      EditorsHost.getInstance(project).attach(solution)
      QuickDocHost.getInstance(project).attach(solution)
      CompletionHost(project, solution)
      TypingAssistHost(project, solution.typingAssistModel)
      DaemonStatusHost(project, solution)
      GotoHost(project, solution)
      FileStructureHost(project, solution)
      RdLiveTemplateHost(project, solution).attach()
      CtrlClickHost(project, solution)
      // These flags are set only after all the hosts above exist.
      solution.isLoaded.set(true)
      solution.solutionLifecycle.isReadyForTyping.set(true)
    } else {
      LOG.info("Could not find matching solution!")
    }
  }
}
