/*
 * Wraps a ConfigFileInfo with a version and an output directory that can be changed. The two
 * create methods differ only in whether the version starts as null. setUrlAndDirectory swaps in a
 * new info with the same metadata, and addToCollection hands the current info to the caller's
 * collection.
 */
package com.intellij.javaee.ui;

import com.intellij.util.descriptors.ConfigFileInfo;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;

import java.util.Collection;

/**
 * A row of the descriptor editor: a descriptor's kind and URL, with the version a new file is
 * created in (null for a file that exists already).
 */
public class DescriptorInfo {
  private ConfigFileInfo myInfo;
  private ConfigFileVersion myVersion;
  /**
   * Stays null until setUrlAndDirectory sets it.
   */
  private String myOutputDirectory;

  private DescriptorInfo(ConfigFileInfo info, ConfigFileVersion version) {
    myInfo = info;
    myVersion = version;
  }

  public static DescriptorInfo create(ConfigFileInfo info) {
    return new DescriptorInfo(info, null);
  }

  public static DescriptorInfo create(ConfigFileInfo info, ConfigFileVersion version) {
    return new DescriptorInfo(info, version);
  }

  public String getTitle() {
    return myInfo.getMetaData().getTitle();
  }

  public String getUrl() {
    return myInfo.getUrl();
  }

  public ConfigFileMetaData getMetaData() {
    return myInfo.getMetaData();
  }

  public ConfigFileVersion getVersion() {
    return myVersion;
  }

  public void setVersion(ConfigFileVersion version) {
    myVersion = version;
  }

  public String getOutputDirectory() {
    return myOutputDirectory;
  }

  public void setUrlAndDirectory(String url, String outputDirectory) {
    // Builds a new info with the old metadata and the new URL. An info added earlier through
    // addToCollection keeps the old URL.
    myInfo = new ConfigFileInfo(myInfo.getMetaData(), url);
    myOutputDirectory = outputDirectory;
  }

  public void addToCollection(Collection<ConfigFileInfo> infos) {
    // Adds whichever info is current, so calling it after setUrlAndDirectory gives the new URL.
    infos.add(myInfo);
  }
}
