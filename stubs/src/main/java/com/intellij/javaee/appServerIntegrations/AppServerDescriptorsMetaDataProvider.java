// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.appServerIntegrations;

import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;

/** The descriptor kinds of a facet type, with those each server integration adds. */
public interface AppServerDescriptorsMetaDataProvider extends ConfigFileMetaDataProvider {
  default ConfigFileMetaData findMetaData(String id) {
    for (ConfigFileMetaData metaData : getMetaData()) {
      if (metaData.getId().equals(id)) return metaData;
    }
    return null;
  }
}
