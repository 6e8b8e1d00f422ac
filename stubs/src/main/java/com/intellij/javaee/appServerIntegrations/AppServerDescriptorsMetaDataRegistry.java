// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.appServerIntegrations;

import com.intellij.util.descriptors.ConfigFileMetaData;

import java.util.Collection;
import java.util.List;

/** The kinds of server-specific deployment descriptor, each registered by its server's integration (an application service). */
public interface AppServerDescriptorsMetaDataRegistry extends AppServerDescriptorsMetaDataProvider {
  default void registerMetaData(AppServerIntegration integration, ConfigFileMetaData metaData) {
  }

  default Collection<ConfigFileMetaData> getMetaData(AppServerIntegration integration) {
    return List.of();
  }

  default void registerMetaData(ConfigFileMetaData... metaData) {
  }

  default ConfigFileMetaData[] getMetaData() {
    return new ConfigFileMetaData[0];
  }

  default ConfigFileMetaData findMetaData(String id) {
    return null;
  }
}
