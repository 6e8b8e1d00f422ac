// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.helpers;

/** What a JPA persistence unit's model declares. */
public interface PersistenceUnitModelHelper extends PersistencePackageModelHelper {
}
