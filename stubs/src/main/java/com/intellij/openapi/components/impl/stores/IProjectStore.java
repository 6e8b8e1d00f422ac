// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components.impl.stores;

import com.intellij.configurationStore.StateStorageManager;
import com.intellij.openapi.components.StorageScheme;

/** Where a project's settings are stored. */
public interface IProjectStore {
  StorageScheme getStorageScheme();

  StateStorageManager getStorageManager();
}
