package com.intellij.microservices.config;

import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;

/**
 * A reference to one segment of a configuration key path, such as "port" in "server.port".
 */
public interface ConfigKeyPathReference extends PsiReference {
  enum PathType {
    /** A property of the class reached by the previous segments. */
    BEAN_PROPERTY,
    /** A free key of a map, which names no declaration. */
    ARBITRARY_ENTRY_KEY,
    /** A constant of the enum type that keys a map. */
    ENUM
  }

  @NotNull PathType getPathType();
}
