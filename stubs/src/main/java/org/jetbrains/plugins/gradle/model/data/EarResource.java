// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.model.data;

import java.io.File;

/** A file an ear takes in, the folder it goes to and its path there. */
public class EarResource {
  private final String myEarDirectory;
  private final String myRelativePath;
  private final File myFile;

  public EarResource(String earDirectory, String relativePath, File file) {
    myEarDirectory = earDirectory;
    myRelativePath = relativePath;
    myFile = file;
  }

  public String getEarDirectory() {
    return myEarDirectory;
  }

  public String getRelativePath() {
    return myRelativePath;
  }

  public File getFile() {
    return myFile;
  }
}
