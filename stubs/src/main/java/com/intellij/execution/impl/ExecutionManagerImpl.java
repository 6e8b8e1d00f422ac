// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.impl;

import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;

import java.util.List;

public class ExecutionManagerImpl {
  public static List<RunContentDescriptor> getAllDescriptors(Project project) {
    return List.of();
  }
}
