/*
 * Finds the running Docker Compose container for a configured service by scanning the agent's
 * containers and matching their compose labels for service, one-off flag, project name and
 * container number. The project name comes from the COMPOSE_PROJECT_NAME environment entry or from
 * the first compose configuration file, sanitized in two styles. A container whose project label
 * matches the new-style name outranks an old-style match, and ties go to the lowest container
 * number. The four-argument overload can start the services and search once more when nothing is
 * found, and a separate helper merges parent and configured environment variables.
 */
package com.intellij.docker.remote;

import com.intellij.docker.agent.DockerAgentApplication;
import com.intellij.docker.compose.configuration.util.DockerComposeConfigurationUtil;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.EnvironmentUtil;

import java.io.FileNotFoundException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerComposeContainerUtil {
  private static final Logger LOG = Logger.getInstance(DockerComposeContainerUtil.class);

  private static final String SERVICE_LABEL = "com.docker.compose.service";
  private static final String PROJECT_LABEL = "com.docker.compose.project";
  private static final String ONEOFF_LABEL = "com.docker.compose.oneoff";
  private static final String NUMBER_LABEL = "com.docker.compose.container-number";

  private static final String COMPOSE_PROJECT_NAME = "COMPOSE_PROJECT_NAME";

  /**
   * Names are lowercased before these run, so "my-app_1" becomes "myapp1" in old style and stays
   * "my-app_1" in new style.
   */
  private static final Pattern OLD_STYLE_SANITIZATION = Pattern.compile("[^a-z0-9]");
  private static final Pattern NEW_STYLE_SANITIZATION = Pattern.compile("[^-_a-z0-9]");

  @Nullable
  public static DockerAgentApplication findContainerByServiceName(@NotNull Project project,
                                                                  @NotNull RemoteDockerRuntime dockerRuntime,
                                                                  @NotNull DockerComposeCredentialsHolder docker,
                                                                  boolean startIfNotRunning) throws FileNotFoundException, ExecutionException {
    // try to find container
    DockerAgentApplication container = findContainerByServiceName(dockerRuntime, docker);

    // try to start container if it is not running
    if (startIfNotRunning && container == null) {
      // Only one start and one follow-up search happen; if the container still is not found, null
      // is returned.
      DockerComposeServiceStarter.startServices(project, dockerRuntime, docker);

      container = findContainerByServiceName(dockerRuntime, docker);
    }

    return container;
  }

  @Nullable
  public static DockerAgentApplication findContainerByServiceName(@NotNull RemoteDockerRuntime dockerRuntime,
                                                                  @NotNull DockerComposeCredentialsHolder docker) {
    Pair<String, String> projectName = toProjectName(docker);

    DockerAgentApplication selected = null;
    // Starting from NOT_MATCHING and the largest index lets the first container with any match
    // win, because every other priority is better than NOT_MATCHING.
    ProjectNameType priority = ProjectNameType.NOT_MATCHING;
    int index = Integer.MAX_VALUE;

    for (DockerAgentApplication c : dockerRuntime.getAgent().getContainers()) {
      Map<String, String> labels = c.getContainerLabels();
      if (isRunning(c) && isFromService(labels, docker.getComposeServiceName())) {
        ProjectNameType newPriority = getProjectNamePriority(labels, projectName);
        if (newPriority != ProjectNameType.NOT_MATCHING) {
          // A container without a parseable number gets Integer.MAX_VALUE, so it loses ties to
          // numbered ones; between two such containers the strict comparison keeps the one seen
          // first.
          int newIndex = getContainerIndex(labels, Integer.MAX_VALUE);
          // Priority is compared before the number, so container 2 with a new-style match beats
          // container 1 with an old-style match, while between two new-style matches container 1
          // wins.
          if (newPriority.isBetterThan(priority) || (newPriority == priority && newIndex < index)) {
            selected = c;
            priority = newPriority;
            index = newIndex;
          }
        }
      }
    }

    if (LOG.isTraceEnabled()) {
      if (selected == null) {
        LOG.trace("Failed to find container with " + (projectName == null ? "empty" : "'" + projectName.first + "' or '" + projectName.second + "'") + " project name");
      }
      else {
        LOG.trace("Container with name '" + selected.getContainerName() + "' was successfully found");
      }
    }
    return selected;
  }

  private static boolean isRunning(@NotNull DockerAgentApplication container) {
    // A null status counts as running; otherwise the status text must start with "Up".
    return container.getAgentApplicationStatus() == null || container.getAgentApplicationStatus().startsWith("Up");
  }

  /**
   * Returns the new-style sanitized project name as the first element and the old-style one as the second.
   */
  @Nullable
  public static Pair<String, String> toProjectName(@NotNull DockerComposeCredentialsHolder docker) {
    try {
      Map<String, String> envs = docker.getEnvs().getEnvs();
      if (envs.containsKey(COMPOSE_PROJECT_NAME)) {
        // The explicit name is used exactly as given, without lowercasing or sanitizing, and the
        // null second element means the old-style comparison matches only containers that have no
        // project label.
        return new Pair<>(envs.get(COMPOSE_PROJECT_NAME), null);
      }

      List<Path> files = DockerComposeConfigurationUtil.findConfigurationFiles(docker.getComposeFilePaths());
      // Only the first configuration file found is consulted.
      String name = !files.isEmpty() ? StringUtil.toLowerCase(DockerComposeConfigurationUtil.getDockerComposeProjectName(files.get(0))) : null;
      if (StringUtil.isEmpty(name)) {
        return null;
      }

      String oldStyle = OLD_STYLE_SANITIZATION.matcher(name).replaceAll("");
      String newStyle = NEW_STYLE_SANITIZATION.matcher(name).replaceAll("");
      return new Pair<>(newStyle, oldStyle);
    }
    catch (FileNotFoundException ft) {
      // A missing configuration file is treated like an unknown name, which makes
      // getProjectNamePriority accept only containers without a project label.
      return null;
    }
  }

  private static boolean isFromService(@Nullable Map<String, String> labels, @NotNull String service) {
    return labels != null &&
           !isOneOffContainer(labels) &&
           equalsService(labels, service);
  }

  public static int getContainerIndex(@Nullable Map<String, String> labels, int defaultValue) {
    try {
      // A missing label map, a missing number label or a non-numeric value all yield defaultValue.
      return labels == null || !labels.containsKey(NUMBER_LABEL) ? defaultValue : Integer.parseInt(labels.get(NUMBER_LABEL));
    }
    catch (NumberFormatException nfe) {
      return defaultValue;
    }
  }

  private static boolean equalsService(@NotNull Map<String, String> labels, @NotNull String service) {
    return StringUtil.equals(labels.get(SERVICE_LABEL), service);
  }

  private static boolean isOneOffContainer(Map<String, String> labels) {
    return Boolean.parseBoolean(labels.get(ONEOFF_LABEL));
  }


  @NotNull
  private static ProjectNameType getProjectNamePriority(@NotNull Map<String, String> labels, @Nullable Pair<String, String> project) {
    String actualProjectName = labels.get(PROJECT_LABEL);
    if (project == null) {
      // With no known project name, only containers lacking a project label are accepted, and they
      // rank as old-style matches.
      return actualProjectName == null ? ProjectNameType.OLD_PROJECT_NAME : ProjectNameType.NOT_MATCHING;
    }
    if (StringUtil.equals(actualProjectName, project.first)) {
      return ProjectNameType.NEW_PROJECT_NAME;
    }
    if (StringUtil.equals(actualProjectName, project.second)) {
      return ProjectNameType.OLD_PROJECT_NAME;
    }
    return ProjectNameType.NOT_MATCHING;
  }

  @NotNull
  public static TreeMap<String, String> getEnvs(@NotNull DockerComposeCredentialsHolder docker) {
    // Keys compare case-insensitively, so a configured "Path" replaces the value of an inherited
    // "PATH" under the existing key rather than adding a second entry; configured values are added
    // last and win.
    TreeMap<String, String> envs = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    if (docker.getEnvs().isPassParentEnvs()) {
      envs.putAll(EnvironmentUtil.getEnvironmentMap());
    }
    envs.putAll(docker.getEnvs().getEnvs());
    return envs;
  }

  enum ProjectNameType {
    NOT_MATCHING,
    OLD_PROJECT_NAME,
    NEW_PROJECT_NAME;

    /**
     * The order is NEW_PROJECT_NAME over OLD_PROJECT_NAME over NOT_MATCHING, and equal values
     * return false, which leaves ties to the caller's index check.
     */
    public boolean isBetterThan(@NotNull ProjectNameType type) {
      if (type == NOT_MATCHING) {
        return this != NOT_MATCHING;
      }
      else if (type == OLD_PROJECT_NAME) {
        return this == NEW_PROJECT_NAME;
      }

      return false;
    }
  }
}
