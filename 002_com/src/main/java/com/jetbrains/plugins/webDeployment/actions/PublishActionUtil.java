package com.jetbrains.plugins.webDeployment.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.TransferTask;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.Mappable;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** What the upload actions and the upload-before-run step share. */
public final class PublishActionUtil {
  private PublishActionUtil() {
  }

  /**
   * The upload operations of local roots: each root goes to the remote path that its mapping gives (or its mapped
   * children do); errors and exclusions of all roots are merged.
   */
  public static @NotNull TransferTask.ListBased.ResultWithErrors scanFiles(@NotNull ExecutionContext context,
                                                                          @NotNull Collection<? extends VirtualFile> roots)
    throws FileSystemException {
    List<TransferOperation> operations = new ArrayList<>();
    DeploymentPathUtils.ErrorsAndExclusions errorsAndExclusions = new DeploymentPathUtils.ErrorsAndExclusions();
    for (VirtualFile root : roots) {
      context.getProgressIndicator().checkCanceled();
      errorsAndExclusions.addAll(DeploymentPathUtils.processOutgoing(DeploymentPathUtils.getLocalFile(root.getPath()), operations, context));
    }
    return new TransferTask.ListBased.ResultWithErrors(operations, errorsAndExclusions);
  }

  /** Whether the local path, or a path in it, is mapped on the server (with a complete deployment path, where asked). */
  public static boolean checkMapping(@NotNull PublishConfig config, @NotNull Mappable server, @NotNull String localPath,
                                     boolean requireCompleteDeployPathInfo) {
    if (config.getNearestMappingForLocal(localPath, false, requireCompleteDeployPathInfo, false, server).first != null) {
      return true;
    }
    return !config.getChildMappingsForLocal(localPath, requireCompleteDeployPathInfo, false, server).first.isEmpty();
  }

  /**
   * The single selected local file with the project's default server and the nearest mapping of the file on it; null
   * when not exactly one file is selected, there is no default server or the file is not mapped.
   */
  public static @Nullable Trinity<VirtualFile, WebServerConfig, DeploymentPathMapping> findMappingForSingleFile(
    @NotNull AnActionEvent e, boolean requireSameType, boolean requireCompleteDeployPathInfo) {
    Project project = e.getData(CommonDataKeys.PROJECT);
    if (project == null || project.isDefault() || project.isDisposed()) return null;
    VirtualFile[] files = e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
    if (files == null || files.length != 1) return null;
    PublishConfig config = PublishConfig.getInstance(project);
    WebServerConfig server = config.findDefaultServer();
    if (server == null) return null;
    DeploymentPathMapping mapping =
      config.getNearestMappingForLocal(files[0].getPath(), requireSameType, requireCompleteDeployPathInfo, false, server).first;
    return mapping != null ? Trinity.create(files[0], server, mapping) : null;
  }

  /** Where the local file goes on the project's default server, by its nearest mapping; null without one. */
  public static @Nullable WebServerConfig.RemotePath findDeployPathFor(@Nullable VirtualFile file, @Nullable Project project,
                                                                      boolean requireSameType) {
    if (file == null || project == null || project.isDefault() || project.isDisposed()) return null;
    PublishConfig config = PublishConfig.getInstance(project);
    WebServerConfig server = config.findDefaultServer();
    if (server == null) return null;
    DeploymentPathMapping mapping = config.getNearestMappingForLocal(file.getPath(), requireSameType, true, false, server).first;
    return mapping == null ? null : mapping.mapToDeployPath(file.getPath(), server);
  }
}
