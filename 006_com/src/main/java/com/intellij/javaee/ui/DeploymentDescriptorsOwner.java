package com.intellij.javaee.ui;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.descriptors.ConfigFileInfoSet;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;

import java.io.File;

/**
 * Keeps the descriptor files a descriptor editor adds or removes until they are created or deleted
 * on apply, and suggests where a new descriptor goes.
 */
public interface DeploymentDescriptorsOwner {
  Module getModule();

  String suggestDescriptorUrl(File baseDirectory, ConfigFileMetaData descriptor, ConfigFileInfoSet container);

  void addDescriptorFile(String url, ConfigFileMetaData metaData, ConfigFileVersion version);

  void deleteDescriptorFile(String url);

  void clear(ConfigFileMetaData... metaData);

  boolean willCreateFile(String url);

  boolean canBeParentForDescriptors(VirtualFile dir);
}
