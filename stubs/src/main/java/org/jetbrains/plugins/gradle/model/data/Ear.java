// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.model.data;

import java.util.ArrayList;
import java.util.List;

/** An enterprise archive of a Gradle build: its application folder, library folder, resources and application.xml text. */
public class Ear extends Jar {
  private final String myAppDirName;
  private final String myLibDirName;
  private List<EarResource> myResources = new ArrayList<>();
  private String myDeploymentDescriptor;

  public Ear(String name, String appDirName, String libDirName) {
    super(name);
    myAppDirName = appDirName;
    myLibDirName = libDirName;
  }

  public String getAppDirName() {
    return myAppDirName;
  }

  public String getLibDirName() {
    return myLibDirName;
  }

  public List<EarResource> getResources() {
    return myResources;
  }

  public void setResources(List<EarResource> resources) {
    myResources = resources;
  }

  public String getDeploymentDescriptor() {
    return myDeploymentDescriptor;
  }

  public void setDeploymentDescriptor(String deploymentDescriptor) {
    myDeploymentDescriptor = deploymentDescriptor;
  }
}
