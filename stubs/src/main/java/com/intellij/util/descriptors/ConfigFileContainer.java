// Stand-in for the host platform: only what the parts call.
package com.intellij.util.descriptors;

import com.intellij.openapi.Disposable;

/** The deployment descriptors of a facet. */
public interface ConfigFileContainer extends Disposable {
  default void addListener(ConfigFileListener listener, Disposable parentDisposable) {
  }

  default ConfigFile[] getConfigFiles() {
    return new ConfigFile[0];
  }

  /** The descriptor of the kind, or null. */
  default ConfigFile getConfigFile(ConfigFileMetaData metaData) {
    for (ConfigFile file : getConfigFiles()) {
      if (file.getMetaData() == metaData) return file;
    }
    return null;
  }

  /** The descriptors' URLs by kind, as the facet's settings keep them. */
  default ConfigFileInfoSet getConfiguration() {
    return null;
  }

  default void addListener(ConfigFileListener listener) {
  }

  @Override
  default void dispose() {
  }
}
