package com.intellij.j2ee.webSphere.configuration;

import org.jetbrains.annotations.NotNull;

import java.io.File;

/** A server of a node: its folder under the node's servers, holding its server.xml. */
public class WebSphereServerConfiguration {
  private final WebSphereNode myNode;
  private final File myDir;

  public WebSphereServerConfiguration(@NotNull WebSphereNode node, @NotNull File dir) {
    myNode = node;
    myDir = dir;
  }

  public WebSphereNode getNode() {
    return myNode;
  }

  public WebSphereProfile getProfile() {
    return myNode.getCell().getProfile();
  }

  public String getServerName() {
    return myDir.getName();
  }
}
