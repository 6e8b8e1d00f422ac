/*
 * Helpers for running commands inside a local HotSpot JVM through the attach API. safeVMAttach
 * attaches by pid, passes the HotSpot handle to a callback, always detaches and returns any
 * failure as a Throwable. The extension functions run on that handle and return the command's
 * reply as newline-joined text.
 */
package com.intellij.profiler.ultimate

import com.intellij.openapi.progress.ProcessCanceledException
import com.sun.tools.attach.VirtualMachine
import sun.tools.attach.HotSpotVirtualMachine
import java.io.IOException

fun HotSpotVirtualMachine.execJCmd(vararg command: String): String {
  return executeJCmd(command.joinToString(separator = " "))
    .reader().readLines().joinToString("\n")
}

fun HotSpotVirtualMachine.execJCmd(command: List<String>): String {
  return execJCmd(*command.toTypedArray())
}

fun HotSpotVirtualMachine.loadAgentWithoutCheck(agentPath: String, agentOptions: String): String {
  return executeCommand("load", agentPath, "true", agentOptions)
    .reader().readLines().joinToString("\n")
}

/**
 * Returns null on success. ProcessCanceledException is rethrown so cancellation still propagates,
 * and a failing detach is ignored.
 */
fun safeVMAttach(pid: Int, body: (HotSpotVirtualMachine) -> Unit): Throwable? {
  var vm: VirtualMachine? = null
  try {
    vm = VirtualMachine.attach(pid.toString())

    val hvm = vm as? HotSpotVirtualMachine
              ?: return IllegalStateException("Can't cast $vm to HotSpotVirtualMachine")
    body(hvm)
  } catch (pce: ProcessCanceledException) {
    throw pce
  } catch (e: Throwable) {
    return e
  } finally {
    try {
      vm?.detach()
    } catch (e: IOException) {
    }
  }
  return null
}
