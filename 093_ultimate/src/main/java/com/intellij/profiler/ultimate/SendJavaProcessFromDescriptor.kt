/*
 * Builds a JavaTargetProcess from one attach-API descriptor by matching its pid against the
 * supplied native process map, then sends it to a producer channel, running as a coroutine block.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.process.ProcessInfo
import com.sun.tools.attach.VirtualMachineDescriptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope

// Sends the Java process described by the attach API descriptor to the channel; failures are only logged.
internal class SendJavaProcessFromDescriptor(
  private val vmDescriptor: VirtualMachineDescriptor,
  private val channel: ProducerScope<JavaTargetProcess>,
  private val nativeProcesses: Map<Int, ProcessInfo>,
) : suspend CoroutineScope.() -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    try {
      // A non-numeric id throws here and is caught below.
      val pid = vmDescriptor.id().toInt()
      // "com.app.Main --port 80" yields "com.app.Main".
      val className = vmDescriptor.displayName().substringBefore(' ')
      // A pid missing from the map throws, so that VM is never sent.
      val process = nativeProcesses[pid] ?: error("cannot find process with id=$pid")
      val displayName = vmDescriptor.displayName()

      channel.send(JavaTargetProcess(process, className, displayName = displayName))
    }
    catch (e: Exception) {
      LOG.debug(e)
    }
  }
}
