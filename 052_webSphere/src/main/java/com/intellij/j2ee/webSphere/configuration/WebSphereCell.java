package com.intellij.j2ee.webSphere.configuration;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.Arrays;

/** A cell of a full profile (its folder under config/cells); its nodes are the folders under its nodes folder. */
public class WebSphereCell {
  private final WebSphereProfile myProfile;
  private final File myDir;

  public WebSphereCell(@NotNull WebSphereProfile profile, @NotNull File dir) {
    myProfile = profile;
    myDir = dir;
  }

  public WebSphereProfile getProfile() {
    return myProfile;
  }

  public String getCellName() {
    return myDir.getName();
  }

  @NotNull
  public WebSphereNode[] getNodes() {
    File[] dirs = WebSphereProfileUtil.listDirs(new File(myDir, "nodes"), dir -> true);
    return Arrays.stream(dirs).map(dir -> new WebSphereNode(this, dir)).toArray(WebSphereNode[]::new);
  }

  /** Whether the cell's security.xml turns security on (its root's enabled attribute); false where it is missing or malformed. */
  public boolean isSecurityEnabled() {
    org.jdom.Element root = WebSphereProfileUtil.loadRoot(new File(myDir, "security.xml"));
    return root != null && Boolean.parseBoolean(root.getAttributeValue("enabled"));
  }
}
