// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.helpers;

/** What an entity's mapping says of it. */
public interface PersistentEntityModelHelper extends PersistentEntityBaseModelHelper {
}
