package com.intellij.j2ee.webSphere.configuration;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.Arrays;

/** A node of a cell (its folder under the cell's nodes); its servers are the folders under its servers folder with a server.xml. */
public class WebSphereNode {
  private final WebSphereCell myCell;
  private final File myDir;

  public WebSphereNode(@NotNull WebSphereCell cell, @NotNull File dir) {
    myCell = cell;
    myDir = dir;
  }

  public WebSphereCell getCell() {
    return myCell;
  }

  public String getNodeName() {
    return myDir.getName();
  }

  @NotNull
  public WebSphereServerConfiguration[] getServers() {
    File[] dirs = WebSphereProfileUtil.listDirs(new File(myDir, "servers"), dir -> new File(dir, "server.xml").isFile());
    return Arrays.stream(dirs).map(dir -> new WebSphereServerConfiguration(this, dir)).toArray(WebSphereServerConfiguration[]::new);
  }

  /** The node's serverindex.xml, which lists its servers' ports. */
  File getServerIndexFile() {
    return new File(myDir, "serverindex.xml");
  }
}
