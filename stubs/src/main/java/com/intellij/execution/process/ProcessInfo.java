// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

/** One process of the machine's process list. */
public class ProcessInfo {
  private final int myPid;
  private final String myExecutableName;
  private final String myArgs;

  public ProcessInfo(int pid, String executableName, String args) {
    myPid = pid;
    myExecutableName = executableName;
    myArgs = args;
  }

  public int getPid() {
    return myPid;
  }

  public String getExecutableName() {
    return myExecutableName;
  }

  public String getExecutableDisplayName() {
    return myExecutableName;
  }

  /** The executable's canonical path, where the listing gave one (it gives none). */
  public java.util.Optional<String> getExecutableCannonicalPath() {
    return java.util.Optional.empty();
  }

  public String getArgs() {
    return myArgs;
  }

  /** The process's command line: its executable and its arguments. */
  public String getCommandLine() {
    return myArgs == null || myArgs.isEmpty() ? myExecutableName : myExecutableName + " " + myArgs;
  }
}
