/*
 * Defines a Go lesson that walks the learner through setting a breakpoint, starting a debug run,
 * dumping goroutines, filtering the dump and stopping the debugger. The tasks run in the order
 * they are declared. Each one finishes when the learner fires its action, types the expected word
 * into the focused text field, or when the debug session pauses. A debugger listener completes a
 * future to signal that pause.
 */
package training.learn.lesson.go.release

import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkVersion
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.SystemInfo
import com.intellij.ui.UIBundle
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.XDebuggerManagerListener
import training.commands.kotlin.TaskContext
import training.commands.kotlin.TaskRuntimeContext
import training.go.GoIFTDisposable
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonSample
import training.learn.lesson.kimpl.highlightButtonById
import java.util.concurrent.CompletableFuture
import javax.swing.text.JTextComponent

class GoDumpGoroutines(module: GoLearningCourse.GoLearningModule)
    : GoLesson("dump_goroutines", GoLessonsBundle.message("go.dump.goroutines.name"), module) {
  private val sample: LessonSample = loadSample("Dump.goroutines.go.sample")

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    task("ToggleLineBreakpoint") { linkId ->
      caret(18, 5)
      var debuggerSupportsFunctionCalls = false
      before {
        debuggerSupportsFunctionCalls = debuggerSupportsFunctionCalls()
      }
      val debugWarn = if (debuggerSupportsFunctionCalls) ""
        else GoLessonsBundle.message("go.debug.function.calls.version.warning") + "\n"
      text(GoLessonsBundle.message("go.dump.goroutines.toggle.breakpoint", code("go"), action(linkId), debugWarn))
      trigger("ToggleLineBreakpoint")
    }

    task("DebugClass") { linkId ->
      val macWarn = if (SystemInfo.isMac) " " + GoLessonsBundle.message("go.debug.function.calls.mac.note") else ""
      text(GoLessonsBundle.message("go.debug.function.calls.start.debug", action(linkId)) + macWarn)
      trigger("DebugClass")
      hitBreakpoint()
    }

    highlightButtonById("DlvDumpAction")
    actionTask("DlvDumpAction") {
      trigger("DlvDumpAction")
      GoLessonsBundle.message("go.dump.goroutines.click.button.DlvDumpAction",
        strong(UIBundle.message("tool.window.name.debug")),
        strong(GoBundle.message("action.DlvDumpAction.text")))
    }

    highlightButtonById("DlvFilterGoroutinesAction")
    actionTask("DlvFilterGoroutinesAction") {
      trigger("DlvFilterGoroutinesAction")
      GoLessonsBundle.message("go.dump.goroutines.click.button.DlvFilterGoroutinesAction",
        strong("Dump"),
        strong("Filter"))
    }

    highlightButtonById("")
    task("print") { linkId ->
      text(GoLessonsBundle.message("go.dump.goroutines.filter.goroutines",
        strong("Filter"),
        code(linkId)))
      // Passes once the focused text field holds the linkId, here "print", compared without spaces
      // or case.
      stateCheck { checkWordInTextField(linkId) }
    }

    task("Stop") { linkId ->
      text(GoLessonsBundle.message("go.debug.function.calls.stop.debug", action(linkId)))
      trigger("Stop")
    }

  }

  /**
   * Strips spaces from both strings and lowercases them before comparing, so "Pr INT" matches
   * "print". If the focus is not a text component, the left side is null and the result is false.
   */
  private fun TaskRuntimeContext.checkWordInTextField(word: String): Boolean {
    val jbTextField = focusOwner as? JTextComponent
    val text = jbTextField?.text?.replace(" ", "")?.toLowerCase()
    return text == word.toLowerCase().replace(" ", "")
  }

  /**
   * Uses the project's SDK from GoSdkService and reports whether its major version is Go 1.11 or
   * later.
   */
  private fun TaskRuntimeContext.debuggerSupportsFunctionCalls(): Boolean {
    val sdkService = GoSdkService.getInstance(project)
    val sdk = sdkService.getSdk(null)
    return sdk.majorVersion.isAtLeast(GoSdkVersion.GO_1_11)
  }

  /**
   * Makes the surrounding task wait on a future that becomes true on the UI thread when a debug
   * session started after this task pauses.
   */
  private fun TaskContext.hitBreakpoint() {
    val future: CompletableFuture<Boolean> = CompletableFuture()
    // Owns the message bus connection below, so disposing it ends the subscription.
    val disposable = Disposer.newDisposable("Go IFT debug process started listener")
    before {
      val goIFTDisposable = project.service<GoIFTDisposable>()
      // Parenting under the project-level service means the connection is also released with that
      // service, even if no debug process ever starts.
      Disposer.register(goIFTDisposable, disposable) // To prevent memory leak
      project.messageBus.connect(disposable).subscribe(XDebuggerManager.TOPIC, object : XDebuggerManagerListener {
        override fun processStarted(debugProcess: XDebugProcess) {
          debugProcess.session.addSessionListener(object : XDebugSessionListener {
            override fun sessionPaused() {
              ApplicationManager.getApplication().invokeLater {
                // A session can pause more than once; only the first pause has any effect, because
                // completing a finished future does nothing.
                if (!future.isDone && !future.isCancelled) future.complete(true)
              }
            }
          })
          // Disposing on the first process start disconnects the listener, so only the first debug
          // process started gets a pause listener.
          Disposer.dispose(disposable)
        }
      })
    }
    addStep(future)
  }
}
