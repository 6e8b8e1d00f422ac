package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.ExcludedPath;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the wizard does to the folders marked in its steps, once the project's folder is there: local folders (relative to
 * it) become resource roots, excluded folders or test roots of the project's module; folders on the server are excluded from
 * the deployment or, through the server's mapping, make their local folder a resource root.
 */
public final class ActionTypeDescription {
  public static final ActionTypeDescription LOCAL_RESOURCE_ROOTS_ACTION_DESCRIPTION = new ActionTypeDescription(false, "resource");
  public static final ActionTypeDescription LOCAL_EXCLUDE_FOLDERS_ACTION_DESCRIPTION = new ActionTypeDescription(false, "excluded");
  public static final ActionTypeDescription LOCAL_TEST_ROOTS_ACTION_DESCRIPTION = new ActionTypeDescription(false, "test");
  public static final ActionTypeDescription REMOTE_RESOURCE_ROOTS_ACTION_DESCRIPTION = new ActionTypeDescription(true, "resource");
  public static final ActionTypeDescription REMOTE_EXCLUDE_FOLDERS_ACTION_DESCRIPTION = new ActionTypeDescription(true, "excluded");

  private final boolean myRemote;
  @NonNls private final String myRootKind;

  private ActionTypeDescription(boolean remote, @NonNls String rootKind) {
    myRemote = remote;
    myRootKind = rootKind;
  }

  /** Marks the project's folders of the paths marked with this description (a module's folders need the opened project). */
  public void apply(@NotNull Map<String, ActionTypeDescription> paths, @NotNull VirtualFile baseDir, @Nullable Project project) {
    apply(paths, baseDir, project, null, null);
  }

  /** As above; server paths are found locally through the server's mappings in the publish settings. */
  public void apply(@NotNull Map<String, ActionTypeDescription> paths, @NotNull VirtualFile baseDir, @Nullable Project project,
                    @Nullable WebServerConfig server, @Nullable PublishConfig config) {
    for (Map.Entry<String, ActionTypeDescription> entry : paths.entrySet()) {
      if (entry.getValue() != this) continue;
      String path = entry.getKey();
      if (myRemote && "excluded".equals(myRootKind)) {
        if (server == null) continue;
        PublishConfig target = project != null ? PublishConfig.getInstance(project) : config;
        if (target == null) continue;
        List<ExcludedPath> excluded = target.getExcludedPaths(server.getId());
        excluded.add(new ExcludedPath(false, path));
        target.setExcludedPaths(server.getId(), excluded);
        continue;
      }
      VirtualFile folder = myRemote ? findMappedFolder(path, baseDir, server, config) : baseDir.findFileByRelativePath(path);
      if (folder == null || project == null) continue;
      for (Module module : ModuleManager.getInstance(project).getModules()) {
        ModuleRootManager.getInstance(module).markFolder(folder, myRootKind);
      }
    }
  }

  @Nullable
  private static VirtualFile findMappedFolder(@NotNull String remotePath, @NotNull VirtualFile baseDir, @Nullable WebServerConfig server,
                                              @Nullable PublishConfig config) {
    if (server == null || config == null) return null;
    for (DeploymentPathMapping mapping : config.getPathMappings(server.getId())) {
      String deployPath = mapping.getDeployPath();
      if (deployPath != null && (remotePath + "/").startsWith(deployPath.endsWith("/") ? deployPath : deployPath + "/")) {
        String rest = remotePath.substring(Math.min(deployPath.length(), remotePath.length()));
        return rest.isEmpty() || rest.equals("/") ? baseDir : baseDir.findFileByRelativePath(rest.startsWith("/") ? rest.substring(1) : rest);
      }
    }
    return null;
  }
}
