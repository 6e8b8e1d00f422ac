package com.intellij.javascript.nodejs.npm;

import com.intellij.execution.ExecutionException;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmCommand;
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

  /** The package of the project's interpreter; an error where there is none. */
  public @NotNull NodePackage getPackageOrThrow() throws ExecutionException {
    return getPackageOrThrow(com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterManager.getInstance(myProject).getInterpreter());
  }

  /** The install command of the project's manager as it is typed, "npm install" or "yarn install". */
  public @NotNull String getNpmInstallPresentableText() {
    return getNpmCommandPresentableText(myPackageRef, NpmCommand.INSTALL);
  }

  public static @NotNull String getNpmInstallPresentableText(@NotNull NodePackage pkg) {
    return getNpmPackagePresentableName(pkg) + " " + NpmCommand.INSTALL.getCliOption(NpmUtil.isYarnAlikePackage(pkg));
  }

  /** The command as it is typed: the manager's name and the command's option for that manager. */
  public static @NotNull String getNpmCommandPresentableText(@NotNull NodePackageRef ref, @NotNull NpmCommand command) {
    return getNpmPackagePresentableName(ref) + " " + command.getCliOption(NpmUtil.isYarnAlikePackageRef(ref));
  }

  public static @NotNull String getNpmPackagePresentableName(@NotNull NodePackage pkg) {
    return pkg.getName();
  }

  /** The manager's package is missing or broken; the retry runs once one is chosen. */
  public static class InvalidNpmPackageException extends ExecutionException implements javax.swing.event.HyperlinkListener {
    private final Project myProject;
    private final Runnable myRetry;

    public InvalidNpmPackageException(@NotNull Project project, @NotNull String message, @NotNull Runnable retry) {
      super(message);
      myProject = project;
      myRetry = retry;
    }

    /** A link in the message retries once the project's manager package is found. */
    @Override
    public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent e) {
      if (e == null || e.getEventType() != javax.swing.event.HyperlinkEvent.EventType.ACTIVATED) return;
      if (getInstance(myProject).getPackage(com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterManager.getInstance(myProject).getInterpreter()) != null) {
        myRetry.run();
      }
    }
  }

  /** The manager's name as a command shows it: "npm", "yarn", "pnpm", or the package's name. */
  public static @NotNull String getNpmPackagePresentableName(@NotNull NodePackageRef ref) {
    NodePackage pkg = ref.getConstantPackage();
    return pkg != null ? pkg.getName() : ref.getIdentifier();
  }

  /** The name of npm or yarn as a command shows it. */
  public static @NotNull String getNpmPackagePresentableName(boolean yarn) {
    return yarn ? NpmUtil.YARN_PACKAGE_NAME : NpmUtil.NPM_PACKAGE_NAME;
  }
}
