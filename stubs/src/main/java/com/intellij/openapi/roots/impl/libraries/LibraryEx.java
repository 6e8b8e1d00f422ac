// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.impl.libraries;

import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;

import java.util.List;

public interface LibraryEx extends Library {
  /** The root URLs of that type whose files are missing. */
  default List<String> getInvalidRootUrls(OrderRootType type) {
    return List.of();
  }

  default com.intellij.openapi.roots.libraries.LibraryProperties getProperties() {
    return null;
  }

  default com.intellij.openapi.roots.libraries.PersistentLibraryKind<?> getKind() {
    return null;
  }

  default boolean isDisposed() {
    return false;
  }

  /** Changes to a library with its kind's properties. */
  interface ModifiableModelEx extends Library.ModifiableModel {
    default void setProperties(com.intellij.openapi.roots.libraries.LibraryProperties properties) {
    }
  }
}
