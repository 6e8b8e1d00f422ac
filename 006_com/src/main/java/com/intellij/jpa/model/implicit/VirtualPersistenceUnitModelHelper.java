package com.intellij.jpa.model.implicit;

import com.intellij.jpa.PersistenceUnitPropertiesProvider;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.persistence.model.helpers.PersistenceUnitModelHelper;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.Properties;

/**
 * The model of a facet's virtual unit: its properties are those that the registered providers find in the facet's module
 * (a key found in several profiles keeps the first value found).
 */
public class VirtualPersistenceUnitModelHelper implements PersistenceUnitModelHelper {
  private final JpaFacet myFacet;

  public VirtualPersistenceUnitModelHelper(@NotNull JpaFacet facet) {
    myFacet = facet;
  }

  @NotNull
  @Override
  public Properties getPersistenceUnitProperties() {
    Properties result = new Properties();
    for (PersistenceUnitPropertiesProvider provider : PersistenceUnitPropertiesProvider.EP_NAME.getExtensionList()) {
      for (Properties profile : provider.getPropertyProfiles(myFacet.getModule()).values()) {
        profile.forEach(result::putIfAbsent);
      }
    }
    return result;
  }
}
