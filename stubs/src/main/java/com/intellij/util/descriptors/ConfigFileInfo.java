// Stand-in for the host platform: only what the parts call.
package com.intellij.util.descriptors;

import java.util.Objects;

/** A descriptor a facet is configured with: its kind and its file's URL. */
public class ConfigFileInfo {
  private final ConfigFileMetaData myMetaData;
  private final String myUrl;

  public ConfigFileInfo(ConfigFileMetaData metaData, String url) {
    myMetaData = metaData;
    myUrl = url;
  }

  public ConfigFileMetaData getMetaData() {
    return myMetaData;
  }

  public String getUrl() {
    return myUrl;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ConfigFileInfo info && Objects.equals(myMetaData, info.myMetaData) && Objects.equals(myUrl, info.myUrl);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myMetaData, myUrl);
  }
}
