/*
 * Keeps the facet's descriptor settings in one ConfigFileInfoSet and moves them to and from XML.
 * readExternal maps each saved entry back to a descriptor kind of the meta-data provider by its
 * id, and writeExternal writes out every URL the set holds. The provider is used only on reading,
 * to turn saved ids back into kinds.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.FacetConfiguration;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.descriptors.ConfigFileInfoSet;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;

import java.util.Map;

import org.jdom.Element;

/**
 * Settings of a Java EE facet: the URL of each of its deployment descriptors, saved as
 * "descriptors" with one "deploymentDescriptor" (the kind's id and the file's URL) a file.
 */
public abstract class JavaeeFacetConfigurationBase implements FacetConfiguration {
  private final ConfigFileMetaDataProvider myMetaDataProvider;
  private final ConfigFileInfoSet myDescriptorsConfiguration = new ConfigFileInfoSet();

  protected JavaeeFacetConfigurationBase(final ConfigFileMetaDataProvider metaDataProvider) {
    myMetaDataProvider = metaDataProvider;
  }

  public ConfigFileInfoSet getDescriptorsConfiguration() {
    return myDescriptorsConfiguration;
  }

  public void readExternal(Element element) throws InvalidDataException {
    final Element descriptors = element.getChild("descriptors");
    // With no saved descriptors element, the set keeps whatever it already holds.
    if (descriptors == null) return;
    for (Object child : descriptors.getChildren("deploymentDescriptor")) {
      final Element descriptor = (Element)child;
      final String id = descriptor.getAttributeValue("name");
      // An entry whose id matches no kind of the provider is skipped without error; a matching
      // kind gets the saved URL.
      for (ConfigFileMetaData metaData : myMetaDataProvider.getMetaData()) {
        if (metaData.getId().equals(id)) {
          myDescriptorsConfiguration.replaceConfigFile(metaData, descriptor.getAttributeValue("url"));
        }
      }
    }
  }

  public void writeExternal(Element element) throws WriteExternalException {
    final Element descriptors = new Element("descriptors");
    for (Map.Entry<ConfigFileMetaData, String> entry : myDescriptorsConfiguration.getConfigFileUrls().entrySet()) {
      descriptors.addContent(new Element("deploymentDescriptor").setAttribute("name", entry.getKey().getId()).setAttribute("url", entry.getValue()));
    }
    // The descriptors element is added even when the set is empty, so an empty list is saved as an
    // empty element.
    element.addContent(descriptors);
  }
}
