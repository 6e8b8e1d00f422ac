/*
 * Extends the externally-started communicator so that a profiler dump can be downloaded from the
 * remote target environment the process ran in.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.process.BaseOSProcessHandler
import com.intellij.execution.target.TargetEnvironment
import com.intellij.execution.target.value.TargetEnvironmentFunctions
import com.intellij.openapi.progress.ProgressIndicator
import java.io.IOException
import java.nio.file.Path

class NewProcessStartedOnTargetCommunicator(
  targetName: String,
  private val targetEnvironmentProvider: () -> TargetEnvironment?,
  override val targetProcessHandler: BaseOSProcessHandler
) : NewProcessStartedExternallyCommunicator(targetName, targetProcessHandler) {

  /**
   * The environment provider is called only when a download starts. If it returns null, this
   * throws IllegalStateException; I/O errors from the download propagate to the caller.
   */
  @Throws(IOException::class)
  fun performDownload(profilerDumpPath: Path, progressIndicator: ProgressIndicator) {
    val environment = targetEnvironmentProvider()
                      ?: throw IllegalStateException(profilerMessage("download.profiler.dump.from.target.failed.environment.missing"))
    TargetEnvironmentFunctions.downloadFromTarget(environment, profilerDumpPath, progressIndicator)
  }
}
