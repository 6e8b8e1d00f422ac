// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;

/** The host's file factory, which is what PsiFileFactory.getInstance gives. */
public class PsiFileFactoryImpl extends PsiFileFactory {
  /** A file of the text in the language, parsed by its registered parser definition; the target language's view of it where it has one. */
  public PsiFile createFileFromText(String name, FileType fileType, Language language, Language targetLanguage, CharSequence text,
                                    long modificationStamp, boolean eventSystemEnabled, boolean markAsCopy) {
    PsiFile file = createFileFromText(name, language, text);
    FileViewProvider provider = file == null ? null : file.getViewProvider();
    PsiFile target = provider == null || targetLanguage == null ? null : provider.getPsi(targetLanguage);
    return target != null ? target : file;
  }

  /** The element of the type that the text parses into, by the language's registered parser definition started at that type; null without one. */
  public com.intellij.psi.PsiElement createElementFromText(String text, Language language, com.intellij.psi.tree.IElementType type,
                                                          com.intellij.psi.PsiElement context) {
    com.intellij.lang.ParserDefinition definition = com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) return null;
    com.intellij.lang.ASTNode node = definition.createParser(null).parse(type, com.intellij.lang.impl.PsiBuilderImpl.create(definition, null, text));
    return node == null ? null : node.getPsi();
  }
}
