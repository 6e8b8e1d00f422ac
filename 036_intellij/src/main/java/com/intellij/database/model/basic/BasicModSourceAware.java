package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.script.CompositeText;
import org.jetbrains.annotations.Nullable;

/** A changeable element that has source text. */
public interface BasicModSourceAware extends BasicSourceAware, BasicModElement {
  BasicMetaProperty<Integer> SOURCE_TEXT_LENGTH =
    BasicMetaProperty.of("sourceTextLength", BasicSourceAware.class, "getSourceTextLength", BasicModSourceAware.class, "setSourceTextLength", int.class);

  void setSourceTextLength(int sourceTextLength);

  /** Keeps the source text in the model's text storage. */
  default void setSourceText(@Nullable CompositeText sourceText) {
    BasicModModel model = getModel();
    if (model != null) model.saveSourceText(this, sourceText);
  }
}
