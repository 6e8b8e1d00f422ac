package com.intellij.javascript.nodejs.npm;

import com.intellij.javascript.nodejs.util.NodePackageDescriptor;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** The package managers' packages (npm, yarn, pnpm); the "Project" reference stands for the project's own manager. */
public class NpmPackageDescriptor extends NodePackageDescriptor {
  private final boolean myProjectField;

  public NpmPackageDescriptor(boolean projectField) {
    super(List.of(NpmUtil.NPM_PACKAGE_NAME, NpmUtil.YARN_PACKAGE_NAME, NpmUtil.PNPM_PACKAGE_NAME));
    myProjectField = projectField;
  }

  /** A reference to the project's manager is the manager the project's settings name; with the field of those settings, it stays. */
  @Override
  public @NotNull NodePackageRef dereferenceIfProjectRef(@NotNull Project project, @NotNull NodePackageRef ref) {
    if (!myProjectField && NpmUtil.isProjectPackageManagerPackageRef(ref)) return NpmManager.getInstance(project).getPackageRef();
    return ref;
  }
}
