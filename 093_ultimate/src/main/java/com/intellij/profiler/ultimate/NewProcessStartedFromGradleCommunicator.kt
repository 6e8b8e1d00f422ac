/*
 * A Gradle-specific communicator that adds no behaviour to the external-system one.
 */
package com.intellij.profiler.ultimate

import com.intellij.openapi.externalSystem.service.execution.ExternalSystemProcessHandler

@Suppress("UnstableApiUsage")
class NewProcessStartedFromGradleCommunicator(
  targetProcessHandler: ExternalSystemProcessHandler
) : NewProcessStartedFromExternalSystemCommunicator(targetProcessHandler)
