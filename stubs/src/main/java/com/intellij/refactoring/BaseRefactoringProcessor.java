// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring;

import com.intellij.openapi.project.Project;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;

/** Finds the usages and performs the refactoring on them at once: no preview on the stand-in host. */
public class BaseRefactoringProcessor implements Runnable {
  protected final Project myProject;

  protected BaseRefactoringProcessor(Project project) {
    myProject = project;
  }

  protected UsageViewDescriptor createUsageViewDescriptor(UsageInfo[] usages) {
    return null;
  }

  protected UsageInfo[] findUsages() {
    return UsageInfo.EMPTY_ARRAY;
  }

  protected void performRefactoring(UsageInfo[] usages) {
  }

  protected String getCommandName() {
    return "";
  }

  @Override
  public void run() {
    performRefactoring(findUsages());
  }
}
