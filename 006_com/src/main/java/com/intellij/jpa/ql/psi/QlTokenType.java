/*
 * Token types of the QL languages, each tagged with the JPQL language.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** A token of the query languages. */
public class QlTokenType extends IElementType {
  public QlTokenType(@NotNull @NonNls String debugName) {
    // The tokens of every dialect share JPQL as their language, as QlElementType's nodes do.
    super(debugName, JpqlLanguage.JPQL);
  }
}
