package com.intellij.lang.javascript.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A dotted name such as `a.b.c`: its last component and the name it is qualified by. */
public interface JSQualifiedName {
  @NotNull String getName();

  @NotNull String getQualifiedName();

  @Nullable JSQualifiedName getParent();

  /** The components, outermost first. */
  @NotNull List<String> toComponents();
}
