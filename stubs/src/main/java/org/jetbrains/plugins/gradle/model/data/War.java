// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.model.data;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A web archive of a Gradle build: its web app folder, web.xml, extra resources and class path. */
public class War extends Jar {
  private final File myWebAppDir;
  private File myWebXml;
  private List<WebResource> myWebResources = new ArrayList<>();
  private Set<File> myClasspath = new LinkedHashSet<>();

  public War(String name, File webAppDir) {
    super(name);
    myWebAppDir = webAppDir;
  }

  public File getWebAppDir() {
    return myWebAppDir;
  }

  public File getWebXml() {
    return myWebXml;
  }

  public void setWebXml(File webXml) {
    myWebXml = webXml;
  }

  public List<WebResource> getWebResources() {
    return myWebResources;
  }

  public void setWebResources(List<WebResource> webResources) {
    myWebResources = webResources;
  }

  public Set<File> getClasspath() {
    return myClasspath;
  }

  public void setClasspath(Set<File> classpath) {
    myClasspath = classpath;
  }
}
