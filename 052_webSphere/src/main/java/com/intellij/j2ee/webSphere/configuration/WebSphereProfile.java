package com.intellij.j2ee.webSphere.configuration;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.Arrays;

/** A full profile's folder; its cells are the folders under config/cells. */
public class WebSphereProfile {
  private final File myLocation;

  public WebSphereProfile(@NotNull File location) {
    myLocation = location;
  }

  public File getLocation() {
    return myLocation;
  }

  @NotNull
  public WebSphereCell[] getCells() {
    File[] dirs = WebSphereProfileUtil.listDirs(new File(myLocation, "config/cells"), dir -> true);
    return Arrays.stream(dirs).map(dir -> new WebSphereCell(this, dir)).toArray(WebSphereCell[]::new);
  }
}
