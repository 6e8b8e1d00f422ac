// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.model.data;

import java.io.File;

/** A file or folder a war takes in, and its path there. */
public class WebResource {
  private final WarDirectory myWarDirectory;
  private final String myWarRelativePath;
  private final File myFile;

  public WebResource(WarDirectory warDirectory, String warRelativePath, File file) {
    myWarDirectory = warDirectory;
    myWarRelativePath = warRelativePath;
    myFile = file;
  }

  public WarDirectory getWarDirectory() {
    return myWarDirectory;
  }

  public String getWarRelativePath() {
    return myWarRelativePath;
  }

  public File getFile() {
    return myFile;
  }
}
