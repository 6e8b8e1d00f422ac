/*
 * Keeps config-file metadata in one shared registry while also tracking which app-server
 * integration registered each entry. Every registration reaches the delegated registry. Only the
 * integration-taking overload also records the entry per integration, so global lookups see all
 * entries and per-integration lookups see only those.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataRegistry;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.openapi.util.MultiValuesMap;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileMetaDataRegistry;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppServerDescriptorsMetaDataRegistryImpl implements AppServerDescriptorsMetaDataRegistry {

  private final ConfigFileMetaDataRegistry myRegistry = ConfigFileFactory.getInstance().createMetaDataRegistry();
  /**
   * One integration may own several metadata entries.
   */
  private final MultiValuesMap<AppServerIntegration,ConfigFileMetaData> myIntegrate2MetaData = new MultiValuesMap<AppServerIntegration, ConfigFileMetaData>();

  @Override
  public void registerMetaData(final AppServerIntegration integration, ConfigFileMetaData metaData) {
    myIntegrate2MetaData.put(integration, metaData);
    myRegistry.registerMetaData(metaData);
  }

  @Override
  @NotNull
  public Collection<ConfigFileMetaData> getMetaData(final AppServerIntegration integration) {
    final Collection<ConfigFileMetaData> data = myIntegrate2MetaData.get(integration);
    // An unknown integration yields an empty list instead of null. Known ones get a read-only
    // view, so callers cannot alter the map.
    return data != null ? Collections.unmodifiableCollection(data) : Collections.<ConfigFileMetaData>emptyList();
  }

  @Override
  public void registerMetaData(final ConfigFileMetaData @NotNull ... metaData) {
    // Bypasses the per-integration map, so these entries never appear in getMetaData(integration).
    myRegistry.registerMetaData(metaData);
  }

  @Override
  public ConfigFileMetaData @NotNull [] getMetaData() {
    return myRegistry.getMetaData();
  }

  @Override
  @Nullable
  public ConfigFileMetaData findMetaData(final @NotNull @NonNls String id) {
    // Lookup by id goes straight to the shared registry.
    return myRegistry.findMetaData(id);
  }

}
