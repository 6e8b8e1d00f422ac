/*
 * Holds an element's name, type tokens and modifier tokens for the arrangement rules. The
 * constructor copies the given sets, so later changes by the caller don't reach the entry. The
 * setters swap in fresh copies rather than editing the current sets, so a set returned earlier by
 * getTypes or getModifiers keeps its old content.
 */
package com.intellij.lang.javascript.arrangement;

import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.codeStyle.arrangement.ModifierAwareArrangementEntry;
import com.intellij.psi.codeStyle.arrangement.NameAwareArrangementEntry;
import com.intellij.psi.codeStyle.arrangement.TypeAwareArrangementEntry;
import com.intellij.psi.codeStyle.arrangement.std.ArrangementSettingsToken;
import com.intellij.util.containers.ContainerUtil;
import java.util.HashSet;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A class, member or initializer: its type, modifiers and name are what the rules match. */
public class JSElementArrangementEntry extends JSArrangementEntry
  implements TypeAwareArrangementEntry, ModifierAwareArrangementEntry, NameAwareArrangementEntry {
  private final String myName;
  /**
   * Not final because setType and setModifiers replace these sets instead of changing them.
   */
  private Set<ArrangementSettingsToken> myTypes;
  private Set<ArrangementSettingsToken> myModifiers;

  public JSElementArrangementEntry(@Nullable JSArrangementEntry parent, @NotNull Language language, @Nullable String name,
                                   @NotNull Set<ArrangementSettingsToken> types, @NotNull Set<ArrangementSettingsToken> modifiers,
                                   @NotNull TextRange range, boolean canBeMatched) {
    super(parent, language, range.getStartOffset(), range.getEndOffset(), canBeMatched);
    myName = name;
    myTypes = new HashSet<>(types);
    myModifiers = new HashSet<>(modifiers);
  }

  @Nullable
  public ArrangementSettingsToken getType() {
    // This takes the first item of a HashSet. With more than one type, which token comes back
    // depends on hashing, not on the order the types were given. It returns null when the set is
    // empty.
    return ContainerUtil.getFirstItem(myTypes);
  }

  public void setType(@NotNull ArrangementSettingsToken type) {
    // After this there is exactly one type, which getType then returns. Copying into a HashSet
    // keeps the set mutable, unlike the Set.of it is built from.
    myTypes = new HashSet<>(Set.of(type));
  }

  @NotNull
  @Override
  public Set<ArrangementSettingsToken> getTypes() {
    return myTypes;
  }

  @NotNull
  @Override
  public Set<ArrangementSettingsToken> getModifiers() {
    return myModifiers;
  }

  public void setModifiers(@NotNull Set<ArrangementSettingsToken> modifiers) {
    myModifiers = new HashSet<>(modifiers);
  }

  @Nullable
  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String toString() {
    // The output looks like "[types] [modifiers] name", with "null" in place of a missing name.
    return myTypes + " " + myModifiers + " " + myName;
  }
}
