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
  default <T> java.util.List<? extends com.intellij.util.xml.GenericValue<T>> getMappingFiles(Class<T> mappingsClass) {
    return java.util.List.of();
  }
}
