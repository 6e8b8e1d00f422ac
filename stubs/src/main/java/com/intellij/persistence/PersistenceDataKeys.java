// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;

/** The persistence model's data keys of a data context (a tool window's selection, an editor's place). */
public final class PersistenceDataKeys {
  public static final DataKey<PersistenceFacet> PERSISTENCE_FACET = DataKey.create("PERSISTENCE_FACET");
  public static final DataKey<PersistenceFacet> PERSISTENCE_FACET_CONTEXT = DataKey.create("PERSISTENCE_FACET_CONTEXT");
  public static final DataKey<PersistencePackage> PERSISTENCE_UNIT = DataKey.create("PERSISTENCE_UNIT");
  public static final DataKey<PersistencePackage> PERSISTENCE_UNIT_CONTEXT = DataKey.create("PERSISTENCE_UNIT_CONTEXT");
  public static final DataKey<PersistentObject> PERSISTENT_OBJECT = DataKey.create("PERSISTENT_OBJECT");
  public static final DataKey<PersistentObject> PERSISTENT_OBJECT_CONTEXT = DataKey.create("PERSISTENT_OBJECT_CONTEXT");
  public static final DataKey<CommonModelElement> MODEL_ELEMENT_CONTEXT = DataKey.create("MODEL_ELEMENT_CONTEXT");

  private PersistenceDataKeys() {
  }
}
