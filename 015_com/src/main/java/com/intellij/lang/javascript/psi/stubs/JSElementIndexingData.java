package com.intellij.lang.javascript.psi.stubs;

import com.intellij.openapi.util.Pair;
import java.util.Collection;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the index keeps for an element beyond its own stub: the implicit elements it declares, the base types it
 * gives names (a name and the type it extends), the typedefs of its documentation, and whether that documentation
 * makes it a class or an interface.
 */
public interface JSElementIndexingData {
  @Nullable Collection<JSImplicitElement> getImplicitElements();

  void addImplicitElement(@NotNull JSImplicitElement element);

  /** Pairs of a name and a base type it has. */
  @Nullable Collection<Pair<String, String>> getBaseTypes();

  void addBaseType(@NotNull String name, @Nullable String baseType);

  /** Pairs of a typedef's name and its type's text; the list may be changed in place. */
  @Nullable List<Pair<String, String>> getTypedefs();

  void setIsClassExplicitly();

  void setIsInterfaceExplicitly();

  boolean isEmpty();

  /** Keeps a framework's text under its key (a handler's own key). */
  void putUserString(@NotNull String key, @NotNull String value);

  @Nullable String getUserString(@NotNull String key);

  /** The data as a stub keeps it. */
  default @NotNull JSElementIndexingDataStructure toStructure() {
    return com.intellij.lang.javascript.psi.stubs.impl.JSElementIndexingDataStructureImpl.create(this);
  }
}
