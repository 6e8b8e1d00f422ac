/*
 * Supplies the deployment sources for template-based deployments: one source per template file
 * found in the project, plus a single source that stands for templates kept on the server. Local
 * candidates are every file with the json extension in the file name index. Each one is parsed
 * with Jackson, and only documents whose kind is Template are offered. The search runs inside a
 * read action, which index access requires.
 */
package com.intellij.javaee.openshift.cloud;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.intellij.javaee.openshift.cloud.deploymentSource.OS3LocalTemplateDeploymentSource;
import com.intellij.javaee.openshift.cloud.deploymentSource.OS3ServerTemplateDeploymentSourceType;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.util.CloudDeploymentNameConfiguration;
import com.intellij.remoteServer.util.CloudDeploymentRuntime;
import com.intellij.remoteServer.util.CloudDeploymentRuntimeProvider;
import com.intellij.remoteServer.util.CloudMultiSourceServerRuntimeInstance;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OS3TemplateRuntimeProvider implements CloudDeploymentRuntimeProvider {
  private static final Logger LOG = Logger.getInstance(OS3TemplateRuntimeProvider.class);

  private static final String TEMPLATE_EXT = "json";

  @Override
  public ServerType<?> getServerType() {
    return OSCloudType.getInstance();
  }

  @Override
  public Collection<DeploymentSource> getDeploymentSources(Project project) {
    final List<DeploymentSource> result = new ArrayList<>();

    // Local sources come first, in the order the index returns the files, followed by the one
    // server template source.
    result.addAll(ContainerUtil.map(getLocalTemplateFiles(project), file -> new OS3LocalTemplateDeploymentSource(project, file)));
    result.add(OS3ServerTemplateDeploymentSourceType.getInstance().getDeploymentSource());

    return result;
  }

  @Override
  public CloudDeploymentRuntime createDeploymentRuntime(DeploymentSource deploymentSource,
                                                        CloudMultiSourceServerRuntimeInstance<?, ?, ?, ?> cloudMultiSourceServerRuntimeInstance,
                                                        DeploymentTask<? extends CloudDeploymentNameConfiguration> task,
                                                        DeploymentLogManager logManager) {
    throw new UnsupportedOperationException();
  }

  public static Collection<File> getLocalTemplateFiles(final Project project) {
    return ReadAction.compute(() -> {
      // Every .json file in the project index is a candidate, so most of the work is rejecting
      // files that are not templates.
      final Collection<VirtualFile> allTemplatePaths = FilenameIndex.getAllFilesByExt(project, TEMPLATE_EXT);

      final Collection<File> validTemplates = new ArrayList<>();

      allTemplatePaths.stream()
                      .filter(file -> file != null)
                      .forEach(file -> {
                        final ObjectMapper mapper = new ObjectMapper();
                        try {
                          final OS3JsonTemplate deserializedTemplate = mapper.readValue(file.getInputStream(), OS3JsonTemplate.class);

                          // Only a kind equal to Template, matching case, qualifies; for example,
                          // a document whose kind is List, or that has no kind, is skipped.
                          if (StringUtil.equals(deserializedTemplate.getKind(), "Template")) {
                            validTemplates.add(VfsUtilCore.virtualToIoFile(file));
                          }
                        }
                        catch (IOException e) {
                          // Jackson's parse errors are IOExceptions, so unreadable or malformed
                          // JSON is logged at info level and that file is skipped without stopping
                          // the scan.
                          LOG.info(e);
                        }
                      });

      return validTemplates;
    });
  }
}
