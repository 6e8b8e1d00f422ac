/*
 * Goes over each run configuration and replaces each JAVAEE_FACET entry under deployment with an
 * artifact entry. That entry is named after the facet's exploded artifact, which the shared
 * JavaeePackagingConverter keeps. A facet whose artifact that converter has not registered by the
 * time process runs gets a new one registered here.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.RunManagerSettings;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.jps.model.serialization.artifact.ArtifactState;

/**
 * Points the run configurations that deploy Java EE facets ({@code <JAVAEE_FACET FACET_ID/>} under {@code deployment}) at the
 * facets' exploded artifacts ({@code <artifact name/>}, the settings kept); a deployed facet that got no exploded artifact
 * gets one.
 */
public class JavaeeRunConfigurationsConverter extends ConversionProcessor<RunManagerSettings> {
  private final JavaeePackagingConverter myConverter;

  public JavaeeRunConfigurationsConverter(JavaeePackagingConverter converter) {
    myConverter = converter;
  }

  @Override
  public boolean isConversionNeeded(RunManagerSettings settings) {
    for (Element configuration : settings.getRunConfigurations()) {
      // One such entry in any configuration is enough to need the conversion.
      if (!getFacetEntries(configuration).isEmpty()) return true;
    }
    return false;
  }

  @Override
  public void process(RunManagerSettings settings) throws CannotConvertException {
    for (Element configuration : settings.getRunConfigurations()) {
      for (Element entry : getFacetEntries(configuration)) {
        String facetPointer = entry.getAttributeValue(CommonStrategy.FACET_ID_ATTRIBUTE);
        // An entry without a facet id is left unchanged.
        if (facetPointer == null) continue;
        ArtifactState artifact = myConverter.getExplodedArtifact(facetPointer);
        // Registering with no settings, then reading back, relies on the registration making the
        // lookup return the new artifact.
        if (artifact == null) {
          myConverter.registerExplodedArtifact(facetPointer, null);
          artifact = myConverter.getExplodedArtifact(facetPointer);
        }
        // Only the element name and its identifying attribute change; the entry's other attributes
        // and children stay.
        entry.setName("artifact");
        entry.removeAttribute(CommonStrategy.FACET_ID_ATTRIBUTE);
        entry.setAttribute("name", artifact.getName());
      }
    }
  }

  private static List<Element> getFacetEntries(Element configuration) {
    Element deployment = configuration.getChild(DeploymentSettingsImpl.DEPLOYMENT_ELEMENT);
    // Copied because renaming entries inside the loop takes them out of JDOM's live child list,
    // which would break the iteration.
    return deployment == null ? List.of() : new ArrayList<>(deployment.getChildren(CommonStrategy.FACET_ELEMENT));
  }
}
