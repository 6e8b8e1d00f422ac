// Stand-in for the host platform: only what the parts call.
package com.intellij.util.descriptors;

/** The kinds of descriptor a facet has. */
public interface ConfigFileMetaDataProvider {
  default ConfigFileMetaData[] getMetaData() {
    return new ConfigFileMetaData[0];
  }
}
