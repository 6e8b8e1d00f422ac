/*
 * A Jackson bean for one service entry. Each getter and setter pair binds one snake_case key,
 * unknown keys are ignored on read, null fields are left out on write, and output follows the
 * fixed key order in the property-order list. Keys that Compose accepts in several shapes,
 * entrypoint among them, are held as Object so the parsed string, list or map passes through
 * unchanged. Equality and hashing cover all sixteen fields, while toString shows only image,
 * build, ports and links.
 */
package com.intellij.docker.compose.configuration.beans.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.intellij.docker.compose.configuration.beans.common.DockerComposePort;

import java.util.List;
import java.util.Objects;

/**
 * One service of a Docker Compose configuration: the keys the plug-in reads; others are skipped.
 * Keys that take either a string or a list or map ("build", "command", "environment") keep the form they were given.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"image", "build", "container_name", "entrypoint", "command", "working_dir", "user", "environment", "ports", "links",
  "volumes", "volumes_from", "depends_on", "restart", "network_mode", "stdin_open"})
public class DockerComposeServiceV2 {
  private String myImage;
  // Holds whatever shape the YAML gave, for example a single context path string, so readers must
  // test the type before using it.
  private Object myBuild;
  // A single command string or a list of arguments, kept as read; no splitting into arguments
  // happens here.
  private Object myCommand;
  private String myContainerName;
  // Each entry binds through DockerComposePort's own Jackson mapping.
  private List<DockerComposePort> myPorts;
  private List<String> myLinks;
  // A list of "KEY=value" strings or a key-to-value map, kept in the form it was read in.
  private Object myEnvironment;
  private List<String> myVolumes;
  private List<String> myDependsOn;
  // Like command, a string or a list, passed through as read.
  private Object myEntrypoint;
  private String myWorkingDir;
  private String myUser;
  private String myRestart;
  private List<String> myVolumesFrom;
  private String myNetworkMode;
  // Boxed so that an unset key stays null and is left out on write, instead of writing false.
  private Boolean myStdinOpen;

  // @JsonProperty on both the getter and the setter ties one key for reading and writing alike.
  @JsonProperty("image")
  public String getImage() {
    return myImage;
  }

  @JsonProperty("image")
  public void setImage(String image) {
    myImage = image;
  }

  @JsonProperty("build")
  public Object getBuild() {
    return myBuild;
  }

  @JsonProperty("build")
  public void setBuild(Object build) {
    myBuild = build;
  }

  @JsonProperty("command")
  public Object getCommand() {
    return myCommand;
  }

  @JsonProperty("command")
  public void setCommand(Object command) {
    myCommand = command;
  }

  @JsonProperty("container_name")
  public String getContainerName() {
    return myContainerName;
  }

  @JsonProperty("container_name")
  public void setContainerName(String containerName) {
    myContainerName = containerName;
  }

  @JsonProperty("ports")
  public List<DockerComposePort> getPorts() {
    return myPorts;
  }

  @JsonProperty("ports")
  public void setPorts(List<DockerComposePort> ports) {
    myPorts = ports;
  }

  /** Each link is "service" or "service:alias". */
  @JsonProperty("links")
  public List<String> getLinks() {
    return myLinks;
  }

  @JsonProperty("links")
  public void setLinks(List<String> links) {
    myLinks = links;
  }

  @JsonProperty("environment")
  public Object getEnvironment() {
    return myEnvironment;
  }

  @JsonProperty("environment")
  public void setEnvironment(Object environment) {
    myEnvironment = environment;
  }

  @JsonProperty("volumes")
  public List<String> getVolumes() {
    return myVolumes;
  }

  @JsonProperty("volumes")
  public void setVolumes(List<String> volumes) {
    myVolumes = volumes;
  }

  @JsonProperty("depends_on")
  public List<String> getDependsOn() {
    return myDependsOn;
  }

  @JsonProperty("depends_on")
  public void setDependsOn(List<String> dependsOn) {
    myDependsOn = dependsOn;
  }

  @JsonProperty("entrypoint")
  public Object getEntrypoint() {
    return myEntrypoint;
  }

  @JsonProperty("entrypoint")
  public void setEntrypoint(Object entrypoint) {
    myEntrypoint = entrypoint;
  }

  @JsonProperty("working_dir")
  public String getWorkingDir() {
    return myWorkingDir;
  }

  @JsonProperty("working_dir")
  public void setWorkingDir(String workingDir) {
    myWorkingDir = workingDir;
  }

  @JsonProperty("user")
  public String getUser() {
    return myUser;
  }

  @JsonProperty("user")
  public void setUser(String user) {
    myUser = user;
  }

  @JsonProperty("restart")
  public String getRestart() {
    return myRestart;
  }

  @JsonProperty("restart")
  public void setRestart(String restart) {
    myRestart = restart;
  }

  @JsonProperty("volumes_from")
  public List<String> getVolumesFrom() {
    return myVolumesFrom;
  }

  @JsonProperty("volumes_from")
  public void setVolumesFrom(List<String> volumesFrom) {
    myVolumesFrom = volumesFrom;
  }

  @JsonProperty("network_mode")
  public String getNetworkMode() {
    return myNetworkMode;
  }

  @JsonProperty("network_mode")
  public void setNetworkMode(String networkMode) {
    myNetworkMode = networkMode;
  }

  @JsonProperty("stdin_open")
  public Boolean getStdinOpen() {
    return myStdinOpen;
  }

  @JsonProperty("stdin_open")
  public void setStdinOpen(Boolean stdinOpen) {
    myStdinOpen = stdinOpen;
  }

  @Override
  public boolean equals(Object o) {
    // Objects.equals treats two nulls as equal, so two services that set none of these keys
    // compare equal.
    return o instanceof DockerComposeServiceV2 that && Objects.equals(myImage, that.myImage) && Objects.equals(myBuild, that.myBuild) &&
           Objects.equals(myCommand, that.myCommand) && Objects.equals(myContainerName, that.myContainerName) &&
           Objects.equals(myPorts, that.myPorts) && Objects.equals(myLinks, that.myLinks) &&
           Objects.equals(myEnvironment, that.myEnvironment) && Objects.equals(myVolumes, that.myVolumes) &&
           Objects.equals(myDependsOn, that.myDependsOn) && Objects.equals(myEntrypoint, that.myEntrypoint) &&
           Objects.equals(myWorkingDir, that.myWorkingDir) && Objects.equals(myUser, that.myUser) && Objects.equals(myRestart, that.myRestart) &&
           Objects.equals(myVolumesFrom, that.myVolumesFrom) && Objects.equals(myNetworkMode, that.myNetworkMode) &&
           Objects.equals(myStdinOpen, that.myStdinOpen);
  }

  @Override
  public int hashCode() {
    // Uses the same sixteen fields as equals, so equal services always hash alike.
    return Objects.hash(myImage, myBuild, myCommand, myContainerName, myPorts, myLinks, myEnvironment, myVolumes, myDependsOn, myEntrypoint,
                        myWorkingDir, myUser, myRestart, myVolumesFrom, myNetworkMode, myStdinOpen);
  }

  @Override
  public String toString() {
    // Only these four fields are printed, so two services that differ only in, for example,
    // command print the same text.
    return "DockerComposeServiceV2{image=" + myImage + ", build=" + myBuild + ", ports=" + myPorts + ", links=" + myLinks + '}';
  }
}
