package com.intellij.dupLocator;

import com.intellij.dupLocator.treeHash.FragmentsCollector;
import com.intellij.dupLocator.treeHash.TreeHashingVisitor;
import com.intellij.dupLocator.util.PsiFragment;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/**
 * Searches Java files for duplicates by the structure of their trees, as the Java parser makes them; white space and
 * comments do not count. Its results show through {@link JavaDuplicatesPresentation}, which finds it by the language.
 */
public class JavaDuplicatesProfile extends DuplicatesProfile {
  @Override
  public boolean isMyLanguage(@NotNull Language language) {
    return language.isKindOf(JavaLanguage.INSTANCE);
  }

  /** Decides by the language of the first element of the pattern's first occurrence. */
  @Override
  public boolean isMyDuplicate(@NotNull DupInfo dupInfo, int patternIndex) {
    PsiFragment[] occurrences = dupInfo.getFragmentOccurences(patternIndex);
    return occurrences.length > 0 && occurrences[0].getElements().length > 0 && occurrences[0].getElements()[0] != null &&
           isMyLanguage(occurrences[0].getElements()[0].getLanguage());
  }

  @NotNull
  @Override
  public DuplocateVisitor createVisitor(@NotNull FragmentsCollector collector) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(JavaLanguage.INSTANCE);
    TokenSet skipped = definition == null ? TokenSet.EMPTY
                                          : TokenSet.orSet(definition.getWhitespaceTokens(), definition.getCommentTokens());
    return new TreeHashingVisitor(collector, DuplocatorSettings.getInstance().LOWER_BOUND, skipped, JavaLanguage.INSTANCE);
  }
}
