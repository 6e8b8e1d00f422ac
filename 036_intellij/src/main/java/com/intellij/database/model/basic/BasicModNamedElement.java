package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModNamedElement extends BasicNamedElement, BasicModElement {
  void setName(@NotNull String name);

  void setNameSurrogate(boolean nameSurrogate);

  void setNameScripted(boolean nameScripted);

  void setNameQuoted(boolean nameQuoted);

  void setComment(@Nullable String comment);
}
