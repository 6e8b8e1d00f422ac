/*
 * Extends ES6 keyword highlighting with keywords found only in TypeScript. Each visit method
 * highlights specific keyword tokens among the element's children and then calls super, so
 * highlighting from the base classes still runs. Modifier keywords come from getModifiers, which
 * subclasses can override. annotatePrimitiveType colours primitive type names and also the
 * "unique" in "unique symbol". The public constructor uses a TypeScriptHighlighter; the protected
 * one lets subclasses supply their own highlighter.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.highlighting.JSHighlighter;
import com.intellij.lang.javascript.highlighting.TypeScriptHighlighter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptAwaitedType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCastExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInferType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeOperator;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypePredicate;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class TypeScriptKeywordHighlighterVisitor extends ES6KeywordHighlighterVisitor {
  /**
   * Immutable, so the shared default modifier set cannot be changed by callers.
   */
  public static final Collection<IElementType> MODIFIERS_KEYWORDS = ContainerUtil.immutableList(
    JSTokenTypes.DECLARE_KEYWORD,
    JSTokenTypes.ABSTRACT_KEYWORD,
    JSTokenTypes.READONLY_KEYWORD
  );

  public TypeScriptKeywordHighlighterVisitor(@NotNull HighlightInfoHolder holder) {
    this(holder, new TypeScriptHighlighter(true));
  }

  protected TypeScriptKeywordHighlighterVisitor(HighlightInfoHolder holder, JSHighlighter highlighter) {
    super(holder, highlighter);
  }

  @Override
  public void visitTypeScriptModule(final TypeScriptModule element) {
    highlightChildKeywordOfTypes(element, JSKeywordSets.MODULES_AND_GLOBAL_KEYWORDS);
    super.visitTypeScriptModule(element);
  }

  @Override
  protected @NotNull TextAttributesKey annotatePrimitiveType(ASTNode typeReferenceNode) {
    // "unique" is lexed as a plain identifier, so for `unique symbol` it is found as an earlier
    // identifier sibling of the symbol keyword and coloured like a primitive type.
    if (typeReferenceNode.getElementType() == JSTokenTypes.SYMBOL_KEYWORD) {
      ASTNode nextSibling = TreeUtil.findSiblingBackward(typeReferenceNode, JSTokenTypes.IDENTIFIER);
      if (nextSibling != null && "unique".equals(nextSibling.getText())) {
        myHolder.add(JSKeywordHighlighterVisitor.highlightKeyword(nextSibling, TypeScriptHighlighter.TS_PRIMITIVE_TYPES));
      }
    }
    // Every primitive type node gets the same TypeScript attribute key, whether or not "unique"
    // was found.
    return TypeScriptHighlighter.TS_PRIMITIVE_TYPES;
  }

  @Override
  public void visitTypeScriptTypeAlias(final TypeScriptTypeAlias element) {
    highlightChildKeywordOfType(element, JSTokenTypes.TYPE_KEYWORD);
    super.visitTypeScriptTypeAlias(element);
  }

  @Override
  public void visitTypeScriptInferType(TypeScriptInferType element) {
    highlightChildKeywordOfType(element, JSTokenTypes.INFER_KEYWORD);
    super.visitTypeScriptInferType(element);
  }

  @Override
  public void visitTypeScriptTypeOperator(TypeScriptTypeOperator element) {
    highlightChildKeywordOfType(element, JSTokenTypes.KEYOF_KEYWORD);
    super.visitTypeScriptTypeOperator(element);
  }

  @Override
  public void visitTypeScriptAwaitedType(TypeScriptAwaitedType typeOperator) {
    highlightChildKeywordOfType(typeOperator, JSTokenTypes.AWAITED_KEYWORD);
    super.visitTypeScriptAwaitedType(typeOperator);
  }

  @Override
  public void visitJSAttributeList(JSAttributeList element) {
    highlightModifierKeywords(element);

    super.visitJSAttributeList(element);
  }


  @Override
  public void visitTypeScriptImportStatement(TypeScriptImportStatement importStatement) {
    TypeScriptExternalModuleReference externalModuleReference = importStatement.getExternalModuleReference();
    // Only `import x = require("m")` has an external module reference; `import x = A.B` has no
    // require keyword to highlight.
    if (externalModuleReference != null) {
      highlightChildKeywordOfType( externalModuleReference, JSTokenTypes.REQUIRE_KEYWORD );
    }
    super.visitTypeScriptImportStatement(importStatement);
  }

  /**
   * Highlights each modifier from getModifiers that appears as a child of the attribute list, so
   * an override changes which modifiers are coloured.
   */
  public void highlightModifierKeywords(final JSAttributeList element) {
    for (final IElementType elementType : getModifiers()) {
      highlightChildKeywordOfType(element, elementType);
    }
  }

  @Override
  public void visitTypeScriptTypePredicate(final TypeScriptTypePredicate predicate) {
    // Both keywords are tried, covering `x is T`, `asserts x` and `asserts x is T`; a keyword that
    // is absent is simply not highlighted.
    highlightChildKeywordOfType(predicate, JSTokenTypes.ASSERTS_KEYWORD);
    highlightChildKeywordOfType(predicate, JSTokenTypes.IS_KEYWORD);

    super.visitTypeScriptTypePredicate(predicate);
  }

  protected @NotNull Collection<IElementType> getModifiers() {
    return MODIFIERS_KEYWORDS;
  }

  @Override
  public void visitTypeScriptCastExpression(TypeScriptCastExpression node) {
    highlightChildKeywordOfType(node, JSTokenTypes.AS_KEYWORD);
    super.visitTypeScriptCastExpression(node);
  }

  @Override
  public void visitTypeScriptMappedType(TypeScriptMappedType mappedType) {
    // Highlights the `readonly` in a mapped type such as `{ readonly [K in keyof T]: T[K] }`.
    highlightChildKeywordOfType(mappedType, JSTokenTypes.READONLY_KEYWORD);
    super.visitTypeScriptMappedType(mappedType);
  }

  @Override
  public void visitTypeScriptMappedTypeParameter(TypeScriptMappedTypeParameter typeParameter) {
    // Highlights the `as` of a key remapping, as in `[K in keyof T as Name<K>]`.
    highlightChildKeywordOfType(typeParameter, JSTokenTypes.AS_KEYWORD);
    super.visitTypeScriptMappedTypeParameter(typeParameter);
  }
}
