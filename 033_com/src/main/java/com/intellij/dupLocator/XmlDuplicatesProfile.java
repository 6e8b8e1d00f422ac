package com.intellij.dupLocator;

import com.intellij.dupLocator.treeHash.FragmentsCollector;
import com.intellij.dupLocator.treeHash.TreeHashingVisitor;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/**
 * Searches XML files for duplicates by the structure of their trees (tags, attributes and text), as the XML parser
 * makes them; white space and comments do not count. Its results show in the base side-by-side view.
 */
public class XmlDuplicatesProfile extends DuplicatesProfileAndPresentation {
  public XmlDuplicatesProfile() {
    super(XMLLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public DuplocateVisitor createVisitor(@NotNull FragmentsCollector collector) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(XMLLanguage.INSTANCE);
    TokenSet skipped = definition == null ? TokenSet.EMPTY
                                          : TokenSet.orSet(definition.getWhitespaceTokens(), definition.getCommentTokens());
    return new TreeHashingVisitor(collector, DuplocatorSettings.getInstance().LOWER_BOUND, skipped, XMLLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public DuplocatorSettingsEditor createEditor(@NotNull DuplocatorState state) {
    return new DuplocatorSettingsEditor() {
    };
  }
}
