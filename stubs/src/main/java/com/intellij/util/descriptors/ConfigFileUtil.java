// Stand-in for the host platform: only what the parts call.
package com.intellij.util.descriptors;

/** Helpers of descriptor kinds. */
public class ConfigFileUtil {
  /** The kind's version of the name, else its default version. */
  public static ConfigFileVersion getVersionByName(ConfigFileMetaData metaData, String name) {
    for (ConfigFileVersion version : metaData.getVersions()) {
      if (version.getName().equals(name)) return version;
    }
    return metaData.getDefaultVersion();
  }
}
