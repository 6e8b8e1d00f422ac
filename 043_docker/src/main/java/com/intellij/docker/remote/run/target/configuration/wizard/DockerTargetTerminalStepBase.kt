/*
 * Hosts a wizard step that shows a terminal fed by a DockerTerminalPipe and connects to the Docker
 * daemon before handing the runtime to a subclass. createMainPanel creates the pipe and terminal,
 * so it must run before _init or dispose touch the lateinit pipe. _init saves editors, marks the
 * step busy, prints a connecting message and runs doConnect on a pooled thread. A subclass then
 * calls terminalFinished, which clears the busy flag and lets isComplete report true.
 */
package com.intellij.docker.remote.run.target.configuration.wizard

import com.intellij.docker.agent.DockerAgentApplication
import com.intellij.docker.i18n.DockerBundle
import com.intellij.docker.pull.DockerTerminalPipe
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime
import com.intellij.execution.target.TargetEnvironmentWizardStep
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.ide.wizard.AbstractWizardStepEx
import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.NlsSafe
import com.intellij.psi.PsiDocumentManager
import com.intellij.remoteServer.impl.runtime.log.CloudTerminalProvider
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.text.nullize
import java.awt.BorderLayout
import java.awt.Dimension
import java.io.IOException
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

abstract class DockerTargetTerminalStepBase(model: DockerTargetWizardModel) :
  DockerTargetStepBase(model) {
  companion object {
    @NlsSafe
    const val SAMPLE_PULL_LINE =
      "82654790da96: Downloading [==========================================>               ]  188.3MB/262.3MB"
    @JvmStatic
    protected val LOG: Logger = Logger.getInstance(DockerTargetPullImageStep::class.java)

    @JvmStatic
    protected fun DockerAgentApplication.isDescribedByRef(imageIdOrName: String): Boolean {
      val ref: String = imageIdOrName.nullize(true) ?: return false
      return if (ref.startsWith("sha256:")) {
        ref == imageId
      }
      else imageRepoTags.let { it != null && ref in it }
    }

    @JvmStatic
    protected fun DockerAgentApplication.getDescribingRef(): String? {
      // Prefers the image name over the id, treating blank values as absent; returns null when
      // both are missing.
      return imageName?.nullize(true) ?: imageId?.nullize(true)
    }
  }

  protected lateinit var pipe: DockerTerminalPipe
  /**
   * The setter acts only on a real change, toggling the spinner and firing a state change so the
   * wizard re-reads isComplete.
   */
  private var terminalInProgress = false
    set(value) {
      if (field != value) {
        field = value
        setSpinningVisible(value)
        fireStateChanged()
      }
    }

  override fun createMainPanel(): JComponent {
    pipe = DockerTerminalPipe("DockerTargetTerminal:${this::class.java.simpleName}")

    val mainPanel = JPanel(
      BorderLayout(TargetEnvironmentWizardStep.HGAP, TargetEnvironmentWizardStep.LARGE_VGAP),
    )

    val terminalWidget = CloudTerminalProvider.getInstance().createTerminal(
      DockerBundle.message("DockerTargetTerminalStepBase.terminal.title.docker"),
      model.project, pipe.terminalOutput, pipe.terminalInput,
      true
    ).component

    // Set preferred width to the width of the pull line in the docker output
    val label = JLabel(SAMPLE_PULL_LINE)
    // Measuring the sample line in the panel's font gives a width wide enough for a full pull
    // progress line.
    label.font = mainPanel.font
    val preferredWidth: Int = label.preferredSize.width
    terminalWidget.preferredSize = Dimension(preferredWidth, -1)

    mainPanel.add(terminalWidget, BorderLayout.CENTER)
    return mainPanel
  }

  override fun _init() {
    super._init()

    // Runs before any Docker work so that pending edits are committed and saved.
    saveAllEditors()

    terminalInProgress = true

    pipe.showCursor = false
    pipe.clearScreen()
    pipe.print("Connecting to Docker daemon... ", ConsoleViewContentType.SYSTEM_OUTPUT)

    setSpinningVisible(true)

    // Connecting can block, so it runs off the calling thread; onDockerConnected is therefore
    // invoked on a pooled thread too.
    AppExecutorUtil.getAppExecutorService().execute { doConnect() }
  }

  private fun doConnect() {
    val runtime: RemoteDockerRuntime? = model.dockerRuntime()
    // A null runtime only prints an error naming the configured API URL, if one is set.
    if (runtime == null) {
      pipe.println()
      val whereDockerShouldBe: String = model.dockerApiUrl?.nullize()?.let { " at $it" } ?: ""
      pipe.println(
        "Cannot connect to the Docker daemon$whereDockerShouldBe. Is the docker daemon running?",
        ConsoleViewContentType.ERROR_OUTPUT
      )
    }
    else {
      onDockerConnected(runtime)
    }
  }

  /**
   * Called on the background thread once a runtime exists; implementations report the end through
   * terminalFinished.
   */
  abstract fun onDockerConnected(docker: RemoteDockerRuntime)

  override fun getPreferredFocusedComponent(): JComponent? {
    // Don't offer to focus the terminal, the consumer can decide
    return null
  }

  override fun isComplete(): Boolean = !terminalInProgress

  /**
   * Intentionally empty: this step has nothing to store on commit.
   */
  override fun doCommit(commitType: AbstractWizardStepEx.CommitType?) {}

  private fun saveAllEditors() {
    // Committing PSI documents and saving files both need write access, and the PSI commit comes
    // first so saved text matches.
    WriteAction.compute<Unit, RuntimeException> {
      PsiDocumentManager.getInstance(model.project).commitAllDocuments()
      FileDocumentManager.getInstance().saveAllDocuments()
    }
  }

  /**
   * Two blank lines separate the finished output; clearing terminalInProgress marks the step
   * complete.
   */
  protected open fun terminalFinished(actualImage: DockerAgentApplication?) {
    pipe.println()
    pipe.println()

    terminalInProgress = false
  }

  override fun dispose() {
    try {
      pipe.close()
    }
    catch (e: IOException) {
      LOG.warn("Failed to close terminal pipe", e) // Not crucial: don't alert the user
    }

    // The pipe is closed before the parent disposes, and a close failure does not stop disposal.
    super.dispose()
  }
}
