/*
 * Holds a JPA facet's settings: a validation flag, a default provider name, two maps keyed by
 * persistence unit (data source and naming strategy), and the descriptor file set. readExternal
 * and writeExternal move these values to and from one JDOM element. The descriptor set reads and
 * writes its own part of that same element. createEditorTabs builds the single settings tab, along
 * with a library validator for the facet's JPA version. Both maps are handed out as the live
 * fields, so editors change the configuration in place.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetEditorsFactory;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.facet.ui.libraries.FacetLibrariesValidator;
import com.intellij.facet.ui.libraries.FacetLibrariesValidatorDescription;
import com.intellij.jpa.JpaVersion;
import com.intellij.jpa.facet.ui.JpaGeneralEditorTab;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizer;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.JdomKt;
import com.intellij.util.descriptors.ConfigFileInfoSet;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;

public class JpaFacetConfigurationImpl implements JpaFacetConfiguration {

  /**
   * These tag names are what is stored; renaming any of them stops earlier saved settings from
   * being read back.
   */
  @NonNls private static final String DATASOURCE_MAPPING = "datasource-mapping";
  @NonNls private static final String FACTORY_ENTRY = "factory-entry";

  @NonNls private static final String VALIDATION_ENABLED = "validation-enabled";
  @NonNls private static final String PROVIDER_NAME = "provider-name";
  /**
   * Stays true only until readExternal runs, which overwrites it with the stored flag.
   */
  private boolean myValidationEnabled = true;
  private String myDefaultProviderName;
  private final Map<String, String> myUnitToDataSourceMap = new HashMap<>();
  private final Map<String, String> myUnitToNamingStrategyMap = new HashMap<>();

  private final ConfigFileInfoSet myDescriptorsConfiguration;

  public JpaFacetConfigurationImpl(final ConfigFileInfoSet descriptorsConfiguration) {
    myDescriptorsConfiguration = descriptorsConfiguration;
  }

  @Override
  public ConfigFileInfoSet getDescriptorsConfiguration() {
    return myDescriptorsConfiguration;
  }

  public FacetEditorTab[] createEditorTabs(final FacetEditorContext context, final FacetValidatorsManager validatorsManager) {
    final JpaFacet facet = (JpaFacet)context.getFacet();
    DumbService dumbService = DumbService.getInstance(facet.getModule().getProject());
    // Alternative resolve stays on while the JPA version and library infos are worked out; the
    // finally block switches it back even if building the tab throws.
    dumbService.setAlternativeResolveEnabled(true);
    try {
      final JpaVersion jpaVersion = JpaUtil.getJpaVersion(facet);
      FacetLibrariesValidator validator =
        FacetEditorsFactory.getInstance().createLibrariesValidator(JpaUtil.getJpaLibraryInfos(jpaVersion),
                                                                   new FacetLibrariesValidatorDescription(jpaVersion.getVersionTitle()),
                                                                   context, validatorsManager);
      // The empty component array registers the validator without tying it to any field of the
      // tab.
      validatorsManager.registerValidator(validator, new JComponent[]{});
      return new FacetEditorTab[]{
        new JpaGeneralEditorTab(this, context, validator)
      };
    }
    finally {
      dumbService.setAlternativeResolveEnabled(false);
    }
  }

  public void readExternal(final Element parentElement) throws InvalidDataException {
    // An absent option reads as false, so the true default survives only if readExternal is never
    // called.
    myValidationEnabled = JDOMExternalizer.readBoolean(parentElement, VALIDATION_ENABLED);
    myDefaultProviderName = JDOMExternalizer.readString(parentElement, PROVIDER_NAME);
    // Element and entry names must match the ones writeExternal uses, or the map comes back
    // unfilled.
    JDOMExternalizer.readMap(parentElement, myUnitToDataSourceMap,
                             DATASOURCE_MAPPING, FACTORY_ENTRY);
    JDOMExternalizer.readMap(parentElement, myUnitToNamingStrategyMap,
                             "naming-strategy-map", "unit-entry");

    myDescriptorsConfiguration.readExternal(parentElement);
  }

  public void writeExternal(final Element element) throws WriteExternalException {
    JdomKt.addOptionTag(element, VALIDATION_ENABLED, Boolean.toString(myValidationEnabled), "setting");
    // A null or empty provider name is left out, so reading it back gives null rather than an
    // empty string.
    if (!StringUtil.isEmpty(myDefaultProviderName)) {
      JdomKt.addOptionTag(element, PROVIDER_NAME, myDefaultProviderName, "setting");
    }
    JDOMExternalizer.writeMap(element, myUnitToDataSourceMap, DATASOURCE_MAPPING, FACTORY_ENTRY);
    JDOMExternalizer.writeMap(element, myUnitToNamingStrategyMap,
                              "naming-strategy-map", "unit-entry");

    // The descriptor set writes into the same element after the facet's own options, mirroring the
    // order in readExternal.
    myDescriptorsConfiguration.writeExternal(element);
  }

  @Override
  public Map<String, String> getUnitToDataSourceMap() {
    // The live map is returned, so callers edit the stored mapping directly.
    return myUnitToDataSourceMap;
  }
  @Override
  public String getDefaultJPAProviderName() {
    return myDefaultProviderName;
  }
  @Override
  public void setDefaultJPAProviderName(String providerName) {
    myDefaultProviderName = providerName;
  }

  @Override
  public Map<String,String> getUnitToNamingStrategyMap() {
    return myUnitToNamingStrategyMap;
  }
}
