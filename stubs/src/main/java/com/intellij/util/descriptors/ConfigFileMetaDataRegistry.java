// Stand-in for the host platform: only what the parts call.
package com.intellij.util.descriptors;

import java.util.ArrayList;
import java.util.List;

/** Keeps kinds of descriptor, found again by their id. */
public class ConfigFileMetaDataRegistry {
  private final List<ConfigFileMetaData> myMetaData = new ArrayList<>();

  public synchronized void registerMetaData(ConfigFileMetaData... metaData) {
    myMetaData.addAll(List.of(metaData));
  }

  public synchronized ConfigFileMetaData[] getMetaData() {
    return myMetaData.toArray(new ConfigFileMetaData[0]);
  }

  public synchronized ConfigFileMetaData findMetaData(String id) {
    for (ConfigFileMetaData metaData : myMetaData) {
      if (metaData.getId().equals(id)) return metaData;
    }
    return null;
  }
}
