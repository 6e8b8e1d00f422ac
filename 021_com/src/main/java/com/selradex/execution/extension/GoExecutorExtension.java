/*
 * Builds the environment that Go processes are launched with, and defines an extension point
 * through which plugins can add variables or adjust a targeted command line.
 * getGoSpecificEnvironment sets GOROOT and GOPATH from the SDK, then merges each registered
 * extension's variables on top.
 */
package com.selradex.execution.extension;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoExecutorExtension {
  /**
   * Registered implementations are looked up on every call of getGoSpecificEnvironment and applied
   * in list order.
   */
  public static final ExtensionPointName<GoExecutorExtension> EP_NAME = ExtensionPointName.create("com.selradex.executorExtension");

  /**
   * Does nothing by default; the module passed in may be null.
   */
  public void patchCommandLine(@NotNull Project project, 
                               @Nullable Module module, 
                               @NotNull TargetedCommandLineBuilder commandLineBuilder) {
  }

  @SuppressWarnings("IncorrectParentDefault")
  public Map<String, String> getExtraEnvironment(@NotNull Project project, 
                                                 @Nullable Module module, 
                                                 @NotNull Map<String, String> currentEnvironment) {
    // By default an extension adds no variables, so the merged result is unchanged.
    return Collections.emptyMap();
  }
  
  public static @NotNull Map<String, String> getGoSpecificEnvironment(@NotNull Project project, 
                                                                      @Nullable Module module, 
                                                                      @NotNull Map<String, String> currentEnvironment) {
    Map<String, String> result = new HashMap<>();
    GoSdk sdk = GoSdkService.getInstance(project).getSdk(module);
    // GOROOT is set only when the SDK reports itself valid; otherwise the key is left out rather
    // than set to an empty value.
    if (sdk.isValid()) {
      result.put("GOROOT", VfsUtilCore.urlToPath(sdk.getHomeUrl()));
    }
    Collection<VirtualFile> goPath = GoSdkUtil.getGoPathRoots(project, module);
    if (!goPath.isEmpty()) {
      // Joins the roots with the platform separator, so roots /a and /b give "/a:/b" on Unix; with
      // no roots there is no GOPATH key at all.
      result.put("GOPATH",
                 StringUtil.join(ContainerUtil.map(goPath, f -> PathUtil.toSystemDependentName(f.getPath())), File.pathSeparator));
    }
    // Extension results are merged last, so a key they return overrides GOROOT or GOPATH, and a
    // later extension overrides an earlier one.
    for (GoExecutorExtension goExecutorExtension : EP_NAME.getExtensionList()) {
      result.putAll(goExecutorExtension.getExtraEnvironment(project, module, currentEnvironment));
    }
    return result;
  }

  @SuppressWarnings("unused")
  public static String getGoSpecificPathVariable(@NotNull Project project, 
                                                 @Nullable Module module) {
    Collection<VirtualFile> binRoots = GoSdkUtil.getGoPathBins(project, module, false);
    // Joins the bin roots with the platform path separator; an empty collection gives an empty
    // string.
    return StringUtil.join(binRoots, f -> PathUtil.toSystemDependentName(f.getPath()), File.pathSeparator);
  }
}
