/*
 * Attachable profiler target pairing a pid with a display name; the secondary constructor reads
 * the pid from an OS process handler.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.execution.process.BaseOSProcessHandler
import com.intellij.execution.process.OSProcessUtil
import com.intellij.profiler.api.AttachableTargetProcess

class TargetProcessBase(override val pid: Int, override val fullName: String) : AttachableTargetProcess {
  constructor(targetHandler: BaseOSProcessHandler, targetName: String) : this(OSProcessUtil.getProcessID(targetHandler.process), targetName)
}
