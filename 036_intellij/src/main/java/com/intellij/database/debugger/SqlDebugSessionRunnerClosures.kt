package com.intellij.database.debugger

import com.intellij.database.datagrid.DataRequest
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.Condition
import com.intellij.util.Function
import com.intellij.util.ThrowableRunnable

// SqlDebugSessionRunner's closures, written from their callers in SqlDebugSessionRunner.kt.

/** No switch in any file turns the SQL debugger off: it is on wherever a DBMS has a debugger facade. */
fun sqlDebuggerIsEnabled(): Boolean = true

/** A run's disposable: the debugged range's marker goes with it. */
internal class DebugRangeMarkerDisposable(private val marker: RangeMarker?) : Disposable {
  override fun dispose() {
    marker?.dispose()
  }
}

/** The finish callback, run when disposed. */
internal class FinishOnDispose(private val onFinish: () -> Unit) : Disposable {
  override fun dispose() = onFinish()
}

/** A run tab's title. */
internal object RunTabTitle : Function<RunContentDescriptor, String> {
  override fun `fun`(descriptor: RunContentDescriptor): String = descriptor.displayName
}

/** A title not taken by a run tab. */
internal class UnusedTitleCondition(private val existing: Set<String>) : Condition<String> {
  override fun value(title: String) = title !in existing
}

/** The program runner of one debug run: it runs the session runner in the run's environment. */
internal class SqlDebugProgramRunner(private val runner: SqlDebugSessionRunner) : ProgramRunner<RunnerSettings> {
  override fun canRun(executorId: String, profile: RunProfile) = profile is SqlDebugProfile

  override fun execute(environment: ExecutionEnvironment) {
    runner.execute(environment)
  }
}

/** Saves the file's edited text, so that the script model read from the file is the editor's. */
internal class SaveDocumentRunnable<E : Throwable>(private val document: Document,
                                                                                     private val manager: FileDocumentManager) : ThrowableRunnable<E> {
  override fun run() = manager.saveDocument(document)
}

/** The given request. */
internal class GivenRequestSupplier(private val request: DataRequest) : () -> DataRequest? {
  override fun invoke(): DataRequest = request
}
