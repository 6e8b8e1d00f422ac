// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process.impl;

import com.intellij.execution.process.ProcessInfo;

import java.io.File;

/** The processes of this machine, as the JDK's process handles list them. */
public final class ProcessListUtil {
  private ProcessListUtil() {
  }

  public static ProcessInfo[] getProcessList() {
    return ProcessHandle.allProcesses().map(handle -> {
      ProcessHandle.Info info = handle.info();
      String command = info.command().orElse("");
      String args = info.arguments().map(a -> String.join(" ", a)).orElse("");
      return new ProcessInfo((int)handle.pid(), command.isEmpty() ? "" : new File(command).getName(), args);
    }).toArray(ProcessInfo[]::new);
  }

  /** ps listings of all processes: with the executable's name, and with the whole command line. */
  public static final String[] COMM_LIST_COMMAND = {"/bin/ps", "-a", "-x", "-o", "pid,state,user,comm"};
  public static final String[] COMMAND_LIST_COMMAND = {"/bin/ps", "-a", "-x", "-o", "pid,state,user,command"};

  /** Pairs the two listings by process id; null where a line is no ps line. Zombies are left out. */
  public static java.util.List<ProcessInfo> parseMacOutput(String commOutput, String commandOutput) {
    return parse(commOutput, commandOutput, true);
  }

  public static java.util.List<ProcessInfo> parseLinuxOutputMacStyle(String commOutput, String commandOutput) {
    return parse(commOutput, commandOutput, false);
  }

  private static java.util.Map<Integer, String> lastColumn(String output) {
    String[] lines = output.split("\\R");
    if (lines.length == 0 || !lines[0].trim().startsWith("PID")) return null;
    java.util.Map<Integer, String> result = new java.util.LinkedHashMap<>();
    for (int i = 1; i < lines.length; i++) {
      String[] fields = lines[i].trim().split("\\s+", 4);
      if (fields.length == 1 && fields[0].isEmpty()) continue;
      if (fields.length < 4) return null;
      try {
        if (!fields[1].startsWith("Z")) result.put(Integer.parseInt(fields[0]), fields[3]);
      }
      catch (NumberFormatException e) {
        return null;
      }
    }
    return result;
  }

  private static java.util.List<ProcessInfo> parse(String commOutput, String commandOutput, boolean commIsPath) {
    java.util.Map<Integer, String> comms = lastColumn(commOutput);
    java.util.Map<Integer, String> commands = lastColumn(commandOutput);
    if (comms == null || commands == null) return null;
    java.util.List<ProcessInfo> result = new java.util.ArrayList<>();
    comms.forEach((pid, comm) -> {
      String command = commands.get(pid);
      if (command == null) return;
      String name = commIsPath ? new File(comm).getName() : comm;
      int space = command.indexOf(' ');
      result.add(new ProcessInfo(pid, name, space < 0 ? "" : command.substring(space + 1)));
    });
    return result;
  }
}
