package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModNamedElement extends BasicNamedElement, BasicModElement {
  BasicMetaProperty<String> NAME =
    BasicMetaProperty.of("name", BasicNamedElement.class, "getName", BasicModNamedElement.class, "setName", String.class);
  BasicMetaProperty<String> COMMENT =
    BasicMetaProperty.of("comment", BasicNamedElement.class, "getComment", BasicModNamedElement.class, "setComment", String.class);

  void setName(@NotNull String name);

  void setNameSurrogate(boolean nameSurrogate);

  void setNameScripted(boolean nameScripted);

  void setNameQuoted(boolean nameQuoted);

  void setComment(@Nullable String comment);
}
