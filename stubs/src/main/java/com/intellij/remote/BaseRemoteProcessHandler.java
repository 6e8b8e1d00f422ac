// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

import com.intellij.execution.process.OSProcessHandler;

/** The handler of a process run on a remote machine. */
public class BaseRemoteProcessHandler extends OSProcessHandler {
  public BaseRemoteProcessHandler(Process process, String commandLine) {
    super(process, commandLine);
  }
}
