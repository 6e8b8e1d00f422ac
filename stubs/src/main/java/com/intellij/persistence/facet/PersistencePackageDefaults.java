// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.facet;

import com.intellij.psi.util.PropertyMemberType;

/** What a unit's mapping files set as its defaults: schema, catalog and access. */
public interface PersistencePackageDefaults {
  default String getSchema() {
    return null;
  }

  default String getCatalog() {
    return null;
  }

  default PropertyMemberType getAccess() {
    return null;
  }
}
