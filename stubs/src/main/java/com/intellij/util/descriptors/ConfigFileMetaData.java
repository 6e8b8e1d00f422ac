// Stand-in for the host platform: only what the parts call.
package com.intellij.util.descriptors;

/** The kind of a deployment descriptor: its file name and the folder it stands in. */
public class ConfigFileMetaData {
  private final String myFileName;
  private final String myDirectoryPath;

  public ConfigFileMetaData(String fileName, String directoryPath) {
    myFileName = fileName;
    myDirectoryPath = directoryPath;
  }

  public String getFileName() {
    return myFileName;
  }

  public String getDirectoryPath() {
    return myDirectoryPath;
  }
}
