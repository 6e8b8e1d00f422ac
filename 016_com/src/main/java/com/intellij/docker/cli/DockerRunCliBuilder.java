package com.intellij.docker.cli;

import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@code docker run} command of a deployment's settings, as the page's preview shows it: the options, the
 * container's name, the image and the command, one line each.
 */
public class DockerRunCliBuilder {
  private final String myImageTag;
  private final List<String> myOptions = new ArrayList<>();
  private String myContainerTag;
  private String myCommand;

  public DockerRunCliBuilder(String imageTag) {
    myImageTag = imageTag;
  }

  public DockerRunCliBuilder addOption(String option, String value) {
    myOptions.add(option + " " + value);
    return this;
  }

  public DockerRunCliBuilder addOptions(String options) {
    if (!StringUtil.isEmptyOrSpaces(options)) myOptions.add(options.trim());
    return this;
  }

  public void setContainerTag(String containerTag) {
    myContainerTag = containerTag;
  }

  public void setCommand(String command) {
    myCommand = command;
  }

  /** With {@code afterBuild} the run follows a build's lines, so it starts with {@code &&}. */
  public List<String> buildPreviewLines(boolean afterBuild) {
    List<String> lines = new ArrayList<>();
    lines.add(afterBuild ? "&& docker run" : "docker run");
    lines.addAll(myOptions);
    if (!StringUtil.isEmptyOrSpaces(myContainerTag)) lines.add("--name " + myContainerTag.trim());
    lines.add(myImageTag);
    if (!StringUtil.isEmptyOrSpaces(myCommand)) lines.add(myCommand.trim());
    return lines;
  }
}
