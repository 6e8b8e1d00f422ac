/*
 * Extends the external-process communicator so it can fetch a profiler dump from a remote
 * execution target. The target environment is looked up lazily through the provider at download
 * time.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.process.BaseOSProcessHandler
import com.intellij.execution.target.TargetEnvironment
import com.intellij.execution.target.value.TargetEnvironmentFunctions
import com.intellij.openapi.progress.ProgressIndicator
import java.nio.file.Path

class NewProcessStartedOnTargetCommunicator (
  targetName: String,
  private val targetEnvironmentProvider: () -> TargetEnvironment?,
  override val targetProcessHandler: BaseOSProcessHandler
) :
  NewProcessStartedExternallyCommunicator(targetName, targetProcessHandler) {


  /**
   * Downloads a file from the target and throws exception in case of error
   */
  fun performDownload(profilerDumpPath: Path, progressIndicator: ProgressIndicator) {
    // The provider is called on each download. If it returns null, error throws
    // IllegalStateException with the localized message, and nothing is downloaded.
    val targetEnvironment = targetEnvironmentProvider() ?: error(profilerMessage("download.profiler.dump.from.target.failed.environment.missing"))
    TargetEnvironmentFunctions.downloadFromTarget(targetEnvironment, profilerDumpPath, progressIndicator)
  }
}
