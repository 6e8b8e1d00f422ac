package com.intellij.docker.cli;

import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@code docker build} command of a deployment's settings, as the page's preview shows it: the Dockerfile, the
 * tag, the build arguments and options, and the context folder last.
 */
public class DockerBuildCliBuilder {
  private final String myDockerFile;
  private final String myContextFolder;
  private final List<String> myOptions = new ArrayList<>();

  public DockerBuildCliBuilder(String dockerFile, String contextFolder) {
    myDockerFile = dockerFile;
    myContextFolder = contextFolder;
  }

  public DockerBuildCliBuilder addOption(String option, String value) {
    myOptions.add(option + " " + value);
    return this;
  }

  public DockerBuildCliBuilder addOptions(String options) {
    if (!StringUtil.isEmptyOrSpaces(options)) myOptions.add(options.trim());
    return this;
  }

  public List<String> buildPreviewLines() {
    List<String> lines = new ArrayList<>();
    lines.add("docker build");
    if (!StringUtil.isEmptyOrSpaces(myDockerFile)) lines.add("-f " + myDockerFile);
    lines.addAll(myOptions);
    lines.add(StringUtil.isEmptyOrSpaces(myContextFolder) ? "." : myContextFolder);
    return lines;
  }
}
