package com.intellij.javascript.nodejs.npm;

import com.intellij.execution.ExecutionException;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The project's package manager (npm by default, else the yarn or pnpm package the settings name). */
public final class NpmManager {
  private final Project myProject;
  private volatile NodePackageRef myPackageRef = NodePackageRef.create(NpmUtil.NPM_PACKAGE_NAME);

  public NpmManager(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull NpmManager getInstance(@NotNull Project project) {
    return project.getService(NpmManager.class);
  }

  public @NotNull NodePackageRef getPackageRef() {
    return myPackageRef;
  }

  public void setPackageRef(@NotNull NodePackageRef packageRef) {
    myPackageRef = packageRef;
  }

  /** The package the setting names, for the interpreter; null where it names none found. */
  public @Nullable NodePackage getPackage(@Nullable NodeJsInterpreter interpreter) {
    return NpmUtil.resolveRef(myPackageRef, myProject, interpreter);
  }

  public @NotNull NodePackage getPackageOrThrow(@Nullable NodeJsInterpreter interpreter) throws ExecutionException {
    return NpmUtil.resolvePackageRefOrThrow(myPackageRef, myProject, interpreter);
  }

  /** The manager's name as a command shows it: "npm", "yarn", "pnpm", or the package's name. */
  public static @NotNull String getNpmPackagePresentableName(@NotNull NodePackageRef ref) {
    NodePackage pkg = ref.getConstantPackage();
    return pkg != null ? pkg.getName() : ref.getIdentifier();
  }
}
