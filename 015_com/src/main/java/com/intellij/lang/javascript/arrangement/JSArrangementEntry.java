/*
 * Adds the source language to the platform's default arrangement entry, so every entry in the tree
 * carries its language alongside its parent, offsets and matchable flag.
 */
package com.intellij.lang.javascript.arrangement;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.arrangement.DefaultArrangementEntry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An entry of a JavaScript file that the rearranger gives the arrangement engine. */
public abstract class JSArrangementEntry extends DefaultArrangementEntry {
  private final Language myLanguage;

  protected JSArrangementEntry(@Nullable JSArrangementEntry parent, @NotNull Language language, int startOffset, int endOffset,
                               boolean canBeMatched) {
    // The offsets and the matchable flag go to the platform entry unchanged; only the language is
    // kept in this class.
    super(parent, startOffset, endOffset, canBeMatched);
    myLanguage = language;
  }

  @NotNull
  public Language getLanguage() {
    return myLanguage;
  }
}
