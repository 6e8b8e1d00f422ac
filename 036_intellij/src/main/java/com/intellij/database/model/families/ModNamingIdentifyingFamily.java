package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.NotNull;

import java.util.function.BiConsumer;

public interface ModNamingIdentifyingFamily<E extends BasicModNamedElement & BasicModIdentifiedElement>
  extends ModNamingFamily<E>, ModIdentifyingFamily<E> {
  /** The child of that id (renamed to the name) or, without one, of that name; else a new one. */
  @NotNull E renew(long objectId, @NotNull String name);

  @NotNull E renew(long objectId, @NotNull String name, @NotNull BiConsumer<String, String> renameHandler);
}
