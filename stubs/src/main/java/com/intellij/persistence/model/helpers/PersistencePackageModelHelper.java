// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.helpers;

/** What a persistence unit's model declares. */
public interface PersistencePackageModelHelper {
  /** The name of the data source that the unit declares, or null. */
  default com.intellij.util.xml.GenericValue<String> getDataSourceName() {
    return null;
  }

  /** What the unit's model depends on, beside its file. */
  default java.util.Collection<Object> getCacheDependencies() {
    return java.util.List.of();
  }

  /** The mapping files that the unit names, of the class. */
  default <T extends com.intellij.persistence.model.PersistenceMappings> java.util.List<? extends com.intellij.util.xml.GenericValue<T>> getMappingFiles(Class<T> mappingsClass) {
    return java.util.List.of();
  }

  /** The unit's properties, as its descriptor declares them. */
  default java.util.Properties getPersistenceUnitProperties() {
    return new java.util.Properties();
  }

  /** The unit's persistence provider class name, or null. */
  default String getPersistenceProviderName() {
    return null;
  }

  /** Whether the unit leaves out the classes it does not list. */
  default com.intellij.util.xml.GenericValue<Boolean> getExcludeUnlistedClasses() {
    return null;
  }

  default java.util.List<? extends com.intellij.util.xml.GenericValue<com.intellij.psi.PsiFile>> getJarFiles() {
    return java.util.List.of();
  }

  default java.util.List<? extends com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass>> getClasses() {
    return java.util.List.of();
  }

  default java.util.List<? extends com.intellij.util.xml.GenericValue<com.intellij.psi.PsiPackage>> getPackages() {
    return java.util.List.of();
  }
}
