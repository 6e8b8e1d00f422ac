// Stand-in for the host platform: only what the parts call.
package com.intellij.util.descriptors;

/** The descriptors a facet is configured with: the URL of each kind's file. */
public class ConfigFileInfoSet {
  private final java.util.Map<ConfigFileMetaData, String> myUrls = new java.util.LinkedHashMap<>();
  private ConfigFileMetaDataProvider myMetaDataProvider;

  public ConfigFileInfoSet() {
  }

  /** A set of the provider's kinds of descriptors. */
  public ConfigFileInfoSet(ConfigFileMetaDataProvider metaDataProvider) {
    myMetaDataProvider = metaDataProvider;
  }

  /** Reads the descriptors ({@code deploymentDescriptor} elements: {@code name}, {@code url}) of the provider's kinds. */
  public void readExternal(org.jdom.Element element) {
    myUrls.clear();
    for (Object child : element.getChildren("deploymentDescriptor")) {
      org.jdom.Element descriptor = (org.jdom.Element)child;
      for (ConfigFileMetaData metaData : getMetaDataProvider().getMetaData()) {
        if (metaData.getId().equals(descriptor.getAttributeValue("name"))) myUrls.put(metaData, descriptor.getAttributeValue("url"));
      }
    }
  }

  public void writeExternal(org.jdom.Element element) {
    for (java.util.Map.Entry<ConfigFileMetaData, String> e : myUrls.entrySet()) {
      element.addContent(new org.jdom.Element("deploymentDescriptor").setAttribute("name", e.getKey().getId()).setAttribute("url", e.getValue()));
    }
  }

  public void replaceConfigFile(ConfigFileMetaData metaData, String url) {
    myUrls.put(metaData, url);
  }

  /** Each kind's file URL. */
  public java.util.Map<ConfigFileMetaData, String> getConfigFileUrls() {
    return java.util.Collections.unmodifiableMap(myUrls);
  }

  /** Each kind's file URL (for the stand-in's factory). */
  java.util.Map<ConfigFileMetaData, String> urls() {
    return myUrls;
  }

  /** The configured descriptors, each kind's file. */
  public ConfigFileInfo[] getConfigFileInfos() {
    return myUrls.entrySet().stream().map(e -> new ConfigFileInfo(e.getKey(), e.getValue())).toArray(ConfigFileInfo[]::new);
  }

  public void setConfigFileInfos(java.util.Collection<ConfigFileInfo> descriptors) {
    myUrls.clear();
    for (ConfigFileInfo info : descriptors) {
      myUrls.put(info.getMetaData(), info.getUrl());
    }
  }

  /** The configured descriptor of the kind, or null. */
  public ConfigFileInfo getConfigFileInfo(ConfigFileMetaData metaData) {
    String url = myUrls.get(metaData);
    return url == null ? null : new ConfigFileInfo(metaData, url);
  }

  public void addConfigFile(ConfigFileInfo descriptor) {
    myUrls.put(descriptor.getMetaData(), descriptor.getUrl());
  }

  public void addConfigFile(ConfigFileMetaData metaData, String url) {
    myUrls.put(metaData, url);
  }

  /** The kinds of descriptors the set takes: its provider's, else those configured so far. */
  public ConfigFileMetaDataProvider getMetaDataProvider() {
    if (myMetaDataProvider != null) return myMetaDataProvider;
    return new ConfigFileMetaDataProvider() {
      @Override
      public ConfigFileMetaData[] getMetaData() {
        return myUrls.keySet().toArray(new ConfigFileMetaData[0]);
      }
    };
  }
}
