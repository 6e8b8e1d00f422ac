// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

public class JavaExecutionUtil {
  public static String handleSpacesInAgentPath(String agentPath, String copyFolderName, String propertyName) {
    return agentPath;
  }
}
