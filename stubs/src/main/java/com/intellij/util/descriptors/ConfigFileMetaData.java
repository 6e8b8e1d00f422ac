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

  private ConfigFileVersion[] myVersions = new ConfigFileVersion[0];

  /** A kind with its versions, the last the default. */
  public ConfigFileMetaData(String fileName, String directoryPath, ConfigFileVersion... versions) {
    this(fileName, directoryPath);
    myVersions = versions;
  }

  /** The version a new file of the kind gets: the last, or null where the kind has none. */
  public ConfigFileVersion getDefaultVersion() {
    return myVersions.length == 0 ? null : myVersions[myVersions.length - 1];
  }

  public ConfigFileVersion[] getVersions() {
    return myVersions;
  }

  public String getFileName() {
    return myFileName;
  }

  public String getDirectoryPath() {
    return myDirectoryPath;
  }

  /** The kind's name as shown to the user: its file name. */
  public String getTitle() {
    return myFileName;
  }

  /** Whether the file keeps this name wherever it is put (the stand-in's kinds don't). */
  public boolean isFileNameFixed() {
    return false;
  }

  /** The kind's id: the stand-in's kinds are named by their file. */
  public String getId() {
    return myFileName;
  }

  public boolean isOptional() {
    return false;
  }

  /** Whether a facet has at most one descriptor of this kind. */
  public boolean isUnique() {
    return true;
  }
}
