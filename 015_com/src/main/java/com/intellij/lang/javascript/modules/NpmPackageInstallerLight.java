package com.intellij.lang.javascript.modules;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.openapi.project.Project;
import com.intellij.webcore.packaging.PackageManagementService;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

/** The application service that installs one npm package in a folder and tells the listener of its end. */
public interface NpmPackageInstallerLight {
  void installPackage(@Nullable Project project, @NotNull NodeJsInterpreter localInterpreter, @NotNull String packageName,
                      @Nullable String version, @NotNull File workingDir, @NotNull PackageManagementService.Listener listener,
                      @Nullable String extraOptions);
}
