// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.attach.osHandlers;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.xdebugger.attach.EnvironmentAwareHost;

/** The operating system of an attach host, as its `uname -s` names it. */
public class AttachOSHandler {
  public enum OSType { LINUX, MACOSX, WINDOWS, UNKNOWN }

  private final OSType myOSType;

  public AttachOSHandler(OSType osType) {
    myOSType = osType;
  }

  public OSType getOSType() {
    return myOSType;
  }

  public static AttachOSHandler getAttachOsHandler(EnvironmentAwareHost host) {
    OSType type = OSType.UNKNOWN;
    try {
      String name = host.getProcessOutput(new GeneralCommandLine("uname", "-s")).getStdout().trim();
      if (name.equals("Linux")) type = OSType.LINUX;
      else if (name.equals("Darwin")) type = OSType.MACOSX;
      else if (name.startsWith("CYGWIN") || name.startsWith("MINGW") || name.startsWith("MSYS")) type = OSType.WINDOWS;
    }
    catch (Exception ignored) {
    }
    return new AttachOSHandler(type);
  }

  @Override
  public String toString() {
    return "AttachOSHandler{" + myOSType + "}";
  }
}
