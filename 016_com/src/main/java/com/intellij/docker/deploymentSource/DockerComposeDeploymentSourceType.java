/*
 * Registers the Compose deployment source, checks that a Compose file path is set, and reads or
 * toggles force-build by treating the configuration's build options as whitespace-separated
 * tokens. isForceBuild and applyForceBuild share buildOptions, so the flag is found only as a
 * whole token, never inside a longer option.
 */
package com.intellij.docker.deploymentSource;

import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;

import icons.DockerIcons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A deployment that brings up the services of docker-compose files. Forcing the build is the "--build" option of the configuration's
 * build options.
 */
public class DockerComposeDeploymentSourceType extends DockerSingletonDeploymentSourceType {
  private static final String FORCE_BUILD_OPTION = "--build";

  public DockerComposeDeploymentSourceType() {
    super("DockerCompose", DockerBundle.message("DockerComposeDeploymentSourceType.presentable.name"), DockerIcons.DockerCompose);
  }

  public static DockerComposeDeploymentSourceType getInstance() {
    return DeploymentSourceType.EP_NAME.findExtensionOrFail(DockerComposeDeploymentSourceType.class);
  }

  @Override
  public void checkDeploymentConfiguration(@NotNull Project project, @NotNull DockerDeploymentConfiguration configuration)
    throws RuntimeConfigurationException {
    if (StringUtil.isEmptyOrSpaces(configuration.getSourceFilePath())) {
      throw new RuntimeConfigurationError(DockerBundle.message("DockerComposeDeploymentSourceType.error.compose.file.required"));
    }
  }

  public boolean isForceBuild(@NotNull DockerDeploymentConfiguration configuration) {
    return buildOptions(configuration).contains(FORCE_BUILD_OPTION);
  }

  public void applyForceBuild(@NotNull DockerDeploymentConfiguration configuration, boolean forceBuild) {
    List<String> options = buildOptions(configuration);
    // Removing then re-adding moves the option to the end: "--pull --build" with force on stays
    // "--pull --build", and with force off becomes "--pull"; when no tokens remain the options are
    // stored as null rather than as an empty string.
    options.remove(FORCE_BUILD_OPTION);
    if (forceBuild) options.add(FORCE_BUILD_OPTION);
    configuration.setBuildCliOptions(options.isEmpty() ? null : String.join(" ", options));
  }

  private static List<String> buildOptions(@NotNull DockerDeploymentConfiguration configuration) {
    String options = StringUtil.notNullize(configuration.getBuildCliOptions()).trim();
    // Trimming first keeps split from yielding a leading empty token, and the result is wrapped in
    // an ArrayList because Arrays.asList is fixed-size while the callers add and remove.
    return options.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(options.split("\\s+")));
  }
}
