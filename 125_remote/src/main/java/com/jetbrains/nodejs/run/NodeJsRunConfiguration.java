// Stand-in for the host platform: only what the parts call. It sits in 125_remote, not in stubs/, as it builds on
// 015_com's Node.js interpreters, which stubs/ cannot see.
package com.jetbrains.nodejs.run;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

/** The Node.js plug-in's run configuration: a script run by a Node.js interpreter in a project. */
public class NodeJsRunConfiguration extends UserDataHolderBase {
  private final Project myProject;
  private NodeJsInterpreter myInterpreter;
  private String myInputPath;
  private String myWorkingDirectory;
  private String myRawExePath;

  public NodeJsRunConfiguration(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  public NodeJsInterpreter getInterpreter() {
    return myInterpreter;
  }

  public void setInterpreter(NodeJsInterpreter interpreter) {
    myInterpreter = interpreter;
  }

  /** The script the configuration runs. */
  public String getInputPath() {
    return myInputPath;
  }

  /** The folder the process runs in. */
  public String getWorkingDirectory() {
    return myWorkingDirectory;
  }

  public void setInputPath(String inputPath) {
    myInputPath = inputPath;
  }

  /** The interpreter's path or reference as written in the configuration. */
  public String getRawExePath() {
    return myRawExePath;
  }
}
