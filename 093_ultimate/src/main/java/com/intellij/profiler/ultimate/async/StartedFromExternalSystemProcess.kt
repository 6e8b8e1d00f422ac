/*
 * Externally started profiler target named after the external system task's execution name.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.openapi.externalSystem.service.execution.ExternalSystemProcessHandler

class StartedFromExternalSystemProcess(taskHandler: ExternalSystemProcessHandler) : StartedExternallyProcess(taskHandler.executionName)
