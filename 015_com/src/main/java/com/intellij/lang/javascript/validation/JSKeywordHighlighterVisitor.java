/*
 * Colours keyword tokens of an element by adding one information-level highlight per token, with
 * text attributes taken from the highlighter's mapping of the keyword colour. Subclasses call the
 * child helpers from their own visit methods; visitTypeScriptSingleType colours primitive type
 * names through annotatePrimitiveType, which they can override.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.highlighting.JSHighlighter;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/** Colours the keywords that only their place makes keywords, element by element, into the holder. */
public class JSKeywordHighlighterVisitor extends JSElementVisitor {
  protected final HighlightInfoHolder myHolder;
  protected final JSHighlighter myHighlighter;

  public JSKeywordHighlighterVisitor(HighlightInfoHolder holder, JSHighlighter highlighter) {
    myHolder = holder;
    myHighlighter = highlighter;
  }

  public static HighlightInfo highlightKeyword(@NotNull ASTNode node, @NotNull TextAttributesKey key) {
    // An INFORMATION type with text attributes gives a colour and no problem message.
    return HighlightInfo.newHighlightInfo(HighlightInfoType.INFORMATION).range(node.getTextRange()).textAttributes(key).create();
  }

  protected void highlightChildKeywordOfType(@NotNull PsiElement element, @NotNull IElementType type) {
    // Wraps the one type in a set so both helpers share the loop below.
    highlightChildKeywordOfTypes(element, TokenSet.create(type));
  }

  protected void highlightChildKeywordOfTypes(@NotNull PsiElement element, @NotNull TokenSet types) {
    // getChildren looks only at direct children of the element's node, not at deeper tokens.
    for (ASTNode child : element.getNode().getChildren(types)) {
      // getMappedKey lets the dialect's highlighter swap in its own colour for the keyword key.
      myHolder.add(highlightKeyword(child, myHighlighter.getMappedKey(JSHighlighter.JS_KEYWORD)));
    }
  }

  /** The colour of a primitive type's keyword. */
  protected @NotNull TextAttributesKey annotatePrimitiveType(ASTNode typeReferenceNode) {
    return myHighlighter.getMappedKey(JSHighlighter.JS_KEYWORD);
  }

  @Override
  public void visitTypeScriptSingleType(TypeScriptSingleType node) {
    for (ASTNode child : node.getNode().getChildren(JSKeywordSets.PRIMITIVE_TYPES)) {
      myHolder.add(highlightKeyword(child, annotatePrimitiveType(child)));
    }
    // Calling super keeps the base visitor's handling of the type.
    super.visitTypeScriptSingleType(node);
  }
}
