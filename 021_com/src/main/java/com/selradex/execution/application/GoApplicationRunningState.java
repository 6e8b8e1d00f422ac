/*
 * Supplies the build step and launch settings for a Go application run configuration, choosing
 * what to build and where according to the configuration's kind: a directory, a package import
 * path or a list of files. The build target and the build working directory are chosen per kind
 * and must agree, since a directory build passes "." and relies on running inside that directory.
 * After the inherited execute starts the process, a configured input file can be copied into its
 * standard input. A console filter is added only when a directory build's directory differs from
 * the working directory.
 */
package com.selradex.execution.application;

import com.selradex.execution.GoBuildingRunningState;
import com.selradex.execution.GoConsoleFilter;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.util.GoCommandLineParameter;
import com.selradex.util.GoExecutor;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.ResolveState;
import com.intellij.util.containers.ContainerUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoApplicationRunningState extends GoBuildingRunningState<GoApplicationConfiguration> {
  public GoApplicationRunningState(@NotNull ExecutionEnvironment env, @NotNull Module module, @NotNull GoApplicationConfiguration configuration) {
    super(env, module, configuration);
  }

  @Nullable
  @Override
  public List<GoCommandLineParameter> getBuildingTarget() {
    // DIRECTORY yields "." because getBuildingWorkingDirectory returns the configured directory
    // for that kind. PACKAGE passes the import path as a plain string, FILE maps each file to a
    // path parameter, and any other kind returns null.
    switch (myConfiguration.getKind()) {
      case DIRECTORY:
        return Collections.singletonList(GoCommandLineParameter.string("."));
      case PACKAGE:
        return Collections.singletonList(GoCommandLineParameter.string(myConfiguration.getPackage()));
      case FILE:
        return ContainerUtil.map(myConfiguration.getFilePaths(), GoCommandLineParameter::path);
      default:
        return null;
    }
  }

  @Override
  protected GoExecutor createBuildExecutorInner() throws ExecutionException {
    // The shared executor gets the "build" subcommand; the target from getBuildingTarget is not
    // added here.
    return createCommonExecutor().withParameters("build");
  }

  @NotNull
  @Override
  protected String getBuildingWorkingDirectory() {
    switch (myConfiguration.getKind()) {
      case DIRECTORY:
        return myConfiguration.getDirectoryPath();
      case PACKAGE:
        // Build from the first directory of the package resolved relative to the working directory
        String importPath = myConfiguration.getPackage();
        Project project = myConfiguration.getProject();
        PsiDirectory psiWorkingDir = GoPsiUtil.findPsiDirectoryByUrl(project, myConfiguration.getWorkingDirectoryUrl());
        ResolveState resolveState = GoPsiImplUtil.createContextOnElement(psiWorkingDir);
        // Only the first matching package and its first directory are used; if either is missing,
        // the switch falls through to the configured working directory.
        GoPackage aPackage = ContainerUtil.getFirstItem(GoPackageUtil.findByImportPath(importPath, project, myModule, resolveState));
        if (aPackage != null) {
          VirtualFile packageDir = ContainerUtil.getFirstItem(aPackage.getDirectories());
          if (packageDir != null) {
            return packageDir.getPath();
          }
        }
        break;
      case FILE:
        String firstFilePath = ContainerUtil.getFirstItem(myConfiguration.getFilePaths());
        // For files /a/b/main.go and /a/c/util.go the build runs in /a/b. An empty list, or a path
        // the local file system cannot find, falls back to the working directory.
        VirtualFile file = firstFilePath != null ? LocalFileSystem.getInstance().findFileByPath(firstFilePath) : null;
        if (file != null && file.getParent() != null) {
          return file.getParent().getPath();
        }
        break;
    }
    // Reached for an unresolved package, a missing file, a file without a parent, or any kind
    // outside the three cases.
    return myConfiguration.getWorkingDirectory();
  }

  @Nullable
  @Override
  protected ConsoleView createConsoleInner(@NotNull Executor executor, @NotNull ProcessHandler processHandler) throws ExecutionException {
    ConsoleView console = super.createConsoleInner(executor, processHandler);
    // If the parent creates no console, null is returned and no filter is attached.
    if (console == null) return null;

    // When the directory equals the working directory no filter is added; otherwise the filter
    // gets the directory as a VFS URL.
    if (myConfiguration.getKind() == GoApplicationConfiguration.Kind.DIRECTORY &&
        !FileUtil.pathsEqual(myConfiguration.getDirectoryPath(), myConfiguration.getWorkingDirectory())) {
      String directoryPathUrl = VfsUtilCore.pathToUrl(myConfiguration.getDirectoryPath());
      GoConsoleFilter filter = new GoConsoleFilter(myConfiguration.getProject(), myModule, directoryPathUrl);
      console.addMessageFilter(filter);
    }

    return console;
  }

  @NotNull
  @Override
  public ExecutionResult execute(@NotNull Executor executor, @NotNull ProgramRunner<?> runner, @NotNull ProcessHandler processHandler)
    throws ExecutionException {
    ExecutionResult result = super.execute(executor, runner, processHandler);

    // Feed the configured file into the process's standard input
    String inputFile = myConfiguration.getRedirectInputPath();
    // Both the flag and a non-null path are required; otherwise standard input is left alone.
    if (myConfiguration.isRedirectInput() && inputFile != null) {
      // Try-with-resources closes the process's input stream after the copy, so the program reads
      // end of input. An open or copy failure is rethrown as ExecutionException.
      try (FileInputStream is = new FileInputStream(inputFile); OutputStream os = processHandler.getProcessInput()) {
        is.transferTo(os);
      }
      catch (IOException e) {
        throw new ExecutionException(e);
      }
    }

    return result;
  }
}
