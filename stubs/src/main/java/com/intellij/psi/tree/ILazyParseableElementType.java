// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree;

public class ILazyParseableElementType extends IElementType {
  /** The language a lazy node's text is parsed in, kept on its element. */
  public static final com.intellij.openapi.util.Key<com.intellij.lang.Language> LANGUAGE_KEY = com.intellij.openapi.util.Key.create("LANGUAGE_KEY");

  public ILazyParseableElementType() {
    this(null, null);
  }

  public ILazyParseableElementType(String debugName, com.intellij.lang.Language language) {
    super(debugName, language);
  }

  /** The parsed content of a collapsed node: its first node, the others following it. */
  public com.intellij.lang.ASTNode parseContents(com.intellij.lang.ASTNode chameleon) {
    return doParseContents(chameleon, chameleon.getPsi());
  }

  /** Parses the node's text with the parser definition of this type's language, under a root of this type. */
  protected com.intellij.lang.ASTNode doParseContents(com.intellij.lang.ASTNode chameleon, com.intellij.psi.PsiElement psi) {
    com.intellij.lang.ParserDefinition definition = com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(getLanguage());
    if (definition == null) return null;
    com.intellij.openapi.project.Project project = psi == null ? null : psi.getProject();
    com.intellij.lang.PsiBuilder builder =
      com.intellij.lang.PsiBuilderFactory.getInstance().createBuilder(project, chameleon, null, getLanguage(), chameleon.getChars());
    return definition.createParser(project).parse(this, builder).getFirstChildNode();
  }

  public com.intellij.lang.ASTNode createNode(CharSequence text) {
    return null;
  }

  public boolean reuseCollapsedTokens() {
    return false;
  }
}
