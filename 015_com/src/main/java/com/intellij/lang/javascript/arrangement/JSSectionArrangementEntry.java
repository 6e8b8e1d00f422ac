/*
 * Carries a section marker's token and comment text through arrangement. It has no modifiers or
 * name, so the rules can see only its single type. The constructor always passes false as the
 * matchable flag.
 */
package com.intellij.lang.javascript.arrangement;

import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.codeStyle.arrangement.TypeAwareArrangementEntry;
import com.intellij.psi.codeStyle.arrangement.std.ArrangementSettingsToken;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A comment that starts or ends a section of the arrangement settings. */
public class JSSectionArrangementEntry extends JSArrangementEntry implements TypeAwareArrangementEntry {
  private final ArrangementSettingsToken myToken;
  private final String myText;

  public JSSectionArrangementEntry(@Nullable JSArrangementEntry parent, @NotNull Language language, @NotNull TextRange range,
                                   @NotNull ArrangementSettingsToken token, @NotNull String text) {
    super(parent, language, range.getStartOffset(), range.getEndOffset(), false);
    myToken = token;
    myText = text;
  }

  @NotNull
  @Override
  public Set<ArrangementSettingsToken> getTypes() {
    // Builds a new immutable one-element set on every call, so callers cannot add types to the
    // entry through it.
    return Set.of(myToken);
  }

  @NotNull
  public String getText() {
    return myText;
  }

  @Override
  public String toString() {
    return myToken + " " + myText;
  }
}
