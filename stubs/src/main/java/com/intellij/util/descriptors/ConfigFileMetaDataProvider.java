// Stand-in for the host platform: only what the parts call.
package com.intellij.util.descriptors;

/** The kinds of descriptor a facet has. */
public interface ConfigFileMetaDataProvider {
  default ConfigFileMetaData[] getMetaData() {
    return new ConfigFileMetaData[0];
  }

  /** The descriptor kinds for a server integration: all kinds here. */
  default java.util.Collection<ConfigFileMetaData> getMetaData(com.intellij.javaee.appServerIntegrations.AppServerIntegration integration) {
    return java.util.Arrays.asList(getMetaData());
  }
}
