package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A family whose children are found by the database's object id. */
public interface ModIdentifyingFamily<E extends BasicModIdentifiedElement> extends ModFamily<E> {
  @NotNull E createOrGet(long objectId);

  default @Nullable E getByObjectId(long objectId) {
    return find(e -> e.getObjectId() == objectId);
  }
}
