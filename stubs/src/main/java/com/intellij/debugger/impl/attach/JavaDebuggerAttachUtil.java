// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.impl.attach;

/** Whether a process is a JVM that the attach API can reach. */
public final class JavaDebuggerAttachUtil {
  private JavaDebuggerAttachUtil() {
  }

  public static boolean isAttachable(String pid) {
    return com.sun.tools.attach.VirtualMachine.list().stream().anyMatch(vm -> vm.id().equals(pid));
  }
}
