// Stand-in for the host platform: only what the parts call.
package com.intellij.util.descriptors;

/** The descriptors a facet is configured with: the URL of each kind's file. */
public class ConfigFileInfoSet {
  private final java.util.Map<ConfigFileMetaData, String> myUrls = new java.util.LinkedHashMap<>();

  public void replaceConfigFile(ConfigFileMetaData metaData, String url) {
    myUrls.put(metaData, url);
  }

  /** Each kind's file URL. */
  public java.util.Map<ConfigFileMetaData, String> getConfigFileUrls() {
    return java.util.Collections.unmodifiableMap(myUrls);
  }

  /** Each kind's file URL (for the stand-in's factory). */
  java.util.Map<ConfigFileMetaData, String> urls() {
    return myUrls;
  }
}
