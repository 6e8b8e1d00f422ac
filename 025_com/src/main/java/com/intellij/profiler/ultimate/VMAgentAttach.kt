@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.intellij.profiler.ultimate

import com.intellij.openapi.progress.ProcessCanceledException
import com.sun.tools.attach.VirtualMachine
import java.io.IOException
import sun.tools.attach.HotSpotVirtualMachine

/**
 * The reply is split into lines and rejoined with "\n", which normalises line separators and drops
 * any trailing newline.
 */
fun HotSpotVirtualMachine.execJCmd(vararg command: String): String = executeJCmd(command.joinToString(" ")).reader().readLines().joinToString("\n")
fun HotSpotVirtualMachine.execJCmd(command: List<String>): String = execJCmd(*command.toTypedArray())
/**
 * The reply comes back as text and is not checked, so the caller must decide from it whether the
 * load succeeded.
 */
fun HotSpotVirtualMachine.loadAgentWithoutCheck(agentPath: String, agentOptions: String): String =
  executeCommand("load", agentPath, "true", agentOptions).reader().readLines().joinToString("\n")

/**
 * Attaches to the VM with the given pid, runs [body] on it and detaches.
 * Returns the failure, or null on success; [ProcessCanceledException] is rethrown.
 */
@Throws(ProcessCanceledException::class)
inline fun safeVMAttach(pid: Int, body: HotSpotVirtualMachine.() -> Unit): Throwable? {
  var vm: VirtualMachine? = null
  return try {
    vm = VirtualMachine.attach(pid.toString())

    (vm as? HotSpotVirtualMachine)?.apply(body) ?: return IllegalStateException("Can't cast $vm to HotSpotVirtualMachine")
    null
  }
  catch (pce: ProcessCanceledException) {
    // Cancellation must reach the caller, so it is not turned into a returned failure.
    throw pce
  }
  catch (e: Throwable) {
    e
  }
  finally {
    try {
      // vm is still null when attach itself threw.
      vm?.detach()
    }
    catch (e: IOException) {
      // detach failures are ignored
    }
  }
}
