// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.model.data;

import java.io.File;

/** An archive a Gradle build makes: its name, file and manifest. */
public class Jar {
  private final String myName;
  private File myArchivePath;
  private String myManifestContent;

  public Jar(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }

  public File getArchivePath() {
    return myArchivePath;
  }

  public void setArchivePath(File archivePath) {
    myArchivePath = archivePath;
  }

  public String getManifestContent() {
    return myManifestContent;
  }

  public void setManifestContent(String manifestContent) {
    myManifestContent = manifestContent;
  }
}
