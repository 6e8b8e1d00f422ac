// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.persistence;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;

/** A persistence-unit of a persistence.xml file. */
public interface PersistenceUnit extends JavaeeDomModelElement, PersistencePackage {
  @Override
  @NameValue
  com.intellij.util.xml.GenericAttributeValue<String> getName();

  @Override
  default boolean isValid() {
    return JavaeeDomModelElement.super.isValid();
  }

  @Override
  default com.intellij.psi.PsiManager getPsiManager() {
    return JavaeeDomModelElement.super.getPsiManager();
  }

  @Override
  default com.intellij.openapi.module.Module getModule() {
    return JavaeeDomModelElement.super.getModule();
  }

  /** The unit's persistence provider class name. */
  GenericDomValue<String> getProvider();

  /** The unit's model as its descriptor declares it: its properties (name to value) and provider class. */
  @Override
  default com.intellij.persistence.model.helpers.PersistencePackageModelHelper getModelHelper() {
    PersistenceUnit unit = this;
    return new com.intellij.persistence.model.helpers.PersistencePackageModelHelper() {
      @Override
      public java.util.Properties getPersistenceUnitProperties() {
        java.util.Properties result = new java.util.Properties();
        Properties properties = unit.getProperties();
        if (properties == null) return result;
        for (Property property : properties.getProperties()) {
          String name = property.getName().getStringValue();
          String value = property.getValue().getStringValue();
          if (name != null && value != null) result.setProperty(name, value);
        }
        return result;
      }

      @Override
      public String getPersistenceProviderName() {
        GenericDomValue<String> provider = unit.getProvider();
        return provider == null ? null : provider.getStringValue();
      }

      @Override
      public java.util.List<? extends com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass>> getClasses() {
        return unit.getClasses();
      }

      @Override
      public java.util.List<? extends com.intellij.util.xml.GenericValue<com.intellij.psi.PsiFile>> getJarFiles() {
        return unit.getJarFiles();
      }

      @Override
      public com.intellij.util.xml.GenericValue<Boolean> getExcludeUnlistedClasses() {
        return unit.getExcludeUnlistedClasses();
      }
    };
  }

  /** The unit's properties element. */
  Properties getProperties();

  /** The unit's listed classes. */
  java.util.List<GenericDomValue<com.intellij.psi.PsiClass>> getClasses();

  GenericDomValue<com.intellij.psi.PsiClass> addClass();

  /** The unit's mapping files. */
  java.util.List<GenericDomValue<com.intellij.psi.PsiFile>> getMappingFiles();

  GenericDomValue<com.intellij.psi.PsiFile> addMappingFile();

  /** The unit's jar files. */
  java.util.List<GenericDomValue<com.intellij.psi.PsiFile>> getJarFiles();

  GenericDomValue<com.intellij.psi.PsiFile> addJarFile();

  com.intellij.util.xml.GenericAttributeValue<PersistenceUnitTransactionType> getTransactionType();

  /** Whether the unit leaves out the classes it does not list. */
  GenericDomValue<Boolean> getExcludeUnlistedClasses();
}
