package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.NameValueConsumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/** A model element that can be changed. */
public interface BasicModElement extends BasicElement, BasicModMixinElement {
  BasicMetaProperty<Boolean> OUTDATED =
    BasicMetaProperty.of("outdated", BasicMixinElement.class, "isOutdated", BasicModMixinElement.class, "setOutdated", boolean.class);

  @Override
  @Nullable BasicModModel getModel();

  /** Gives each property that differs from its default by name, as text. */
  void exportProperties(@NotNull NameValueConsumer<String> consumer);

  /** Sets each property from its text by name; a property not given takes its default. */
  void importProperties(@NotNull Map<String, String> properties);
}
