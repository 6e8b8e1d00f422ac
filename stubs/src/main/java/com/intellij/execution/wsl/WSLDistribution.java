// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.wsl;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

/** A distribution of the Windows Subsystem for Linux, by its id. */
public class WSLDistribution {
  private final String myMsId;

  public WSLDistribution(String msId) {
    myMsId = msId;
  }

  public String getId() {
    return myMsId;
  }

  public String getMsId() {
    return myMsId;
  }

  /** The command line run in the distribution: through wsl.exe, with the distribution's id. */
  public GeneralCommandLine patchCommandLine(GeneralCommandLine commandLine, Project project, WSLCommandLineOptions options) {
    List<String> parameters = new ArrayList<>(List.of("--distribution", myMsId, "--exec", commandLine.getExePath()));
    parameters.addAll(commandLine.getParametersList().getList());
    commandLine.setExePath("wsl.exe");
    commandLine.getParametersList().clearAll();
    commandLine.addParameters(parameters);
    return commandLine;
  }
}
