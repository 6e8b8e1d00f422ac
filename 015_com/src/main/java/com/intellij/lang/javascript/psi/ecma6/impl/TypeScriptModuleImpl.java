package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.lang.javascript.psi.stubs.TypeScriptModuleStub;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A TypeScript module or namespace declaration ({@code namespace A.B {}}, {@code declare module "m" {}}) over its node.
 */
public class TypeScriptModuleImpl extends JSStubElementImpl<TypeScriptModuleStub> implements TypeScriptModule {
  public TypeScriptModuleImpl(@NotNull ASTNode node) {
    super(node);
  }

  public TypeScriptModuleImpl(@NotNull TypeScriptModuleStub stub, @NotNull IElementType type) {
    super(stub, type);
  }

  /**
   * The module's name: the identifier or quoted string after the {@code module}, {@code namespace} or {@code global}
   * keyword; for a dotted name {@code A.B}, its last part.
   */
  public static @Nullable ASTNode findNameIdentifier(@NotNull ASTNode node) {
    ASTNode name = null;
    boolean afterKeyword = false;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      IElementType type = child.getElementType();
      if (!afterKeyword) {
        afterKeyword = JSKeywordSets.MODULES_AND_GLOBAL_KEYWORDS.contains(type);
        if (afterKeyword && type == JSTokenTypes.GLOBAL_KEYWORD) return child;
        continue;
      }
      if (type == JSTokenTypes.LBRACE || type == JSTokenTypes.SEMICOLON) break;
      if (type == JSTokenTypes.STRING_LITERAL || type == JSTokenTypes.SINGLE_QUOTE_STRING_LITERAL) return child;
      if (JSKeywordSets.IDENTIFIER_NAMES.contains(type)) name = child;
      else if (child.getFirstChildNode() != null) {
        ASTNode inner = findLastIdentifier(child);
        if (inner != null) name = inner;
      }
    }
    return name;
  }

  private static @Nullable ASTNode findLastIdentifier(@NotNull ASTNode node) {
    ASTNode result = null;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (JSKeywordSets.IDENTIFIER_NAMES.contains(child.getElementType())) result = child;
      else if (child.getFirstChildNode() != null) {
        ASTNode inner = findLastIdentifier(child);
        if (inner != null) result = inner;
      }
    }
    return result;
  }

  public @Nullable ASTNode findNameIdentifier() {
    return findNameIdentifier(getNode());
  }

  public @Nullable String getName() {
    TypeScriptModuleStub stub = getGreenStub();
    if (stub != null) return stub.getName();
    ASTNode name = findNameIdentifier();
    return name == null ? null : name.getText();
  }

  /** Renamed: its name identifier (the last name of a dotted one) is replaced by the new name's, as are its other declarations',
   * and the class or function merged with it is renamed with it. */
  @Override
  public PsiElement setName(@NotNull String name) {
    PsiElement merged = findMerged(this);
    setNamespaceName(this, name);
    if (merged != null) ((JSQualifiedNamedElement)merged).setName(name);
    return this;
  }

  /** Declared beside the element under its name and merged with it: of a class or function, a namespace; of a namespace, a
   * class or function. */
  public static @Nullable PsiElement findMerged(@NotNull JSQualifiedNamedElement element) {
    String name = element.getName();
    return name == null || element.getContext() == null ? null : ContainerUtil.find(
      JSStubBasedPsiTreeUtil.resolveLocallyWithMergedResults(name, element.getContext()),
      other -> other.getParent() == element.getParent() &&
               (element instanceof TypeScriptModule ? other instanceof JSClass || other instanceof JSFunction : other instanceof TypeScriptModule));
  }

  /** A namespace declared more than once is one: each of its declarations (the name of a dotted one) takes the new name. */
  public static void setNamespaceName(@NotNull TypeScriptModule module, @NotNull String name) {
    for (TypeScriptModule declaration : TypeScriptTypeParser.getNamespaceDeclarations(module)) {
      ASTNode identifier = declaration.findNameIdentifier();
      if (identifier != null) identifier.getTreeParent().replaceChild(identifier, JSChangeUtil.createNameIdentifierWithContext(name, declaration));
    }
  }

  @Override
  public @Nullable String getQualifiedName() {
    return JSPsiImplUtils.buildQualifiedNameFromNamespaceAndName(this);
  }

  @Override
  public @Nullable JSQualifiedName getNamespace() {
    return JSPsiImplUtils.getNamespace(this);
  }

  @Override
  public @NotNull JSContext getJSContext() {
    return JSContext.STATIC;
  }

  @Override
  public @NotNull JSAttributeList.AccessType getAccessType() {
    return JSAttributeList.AccessType.PUBLIC;
  }

  @Override
  public @Nullable JSAttributeList getAttributeList() {
    return getStubOrPsiChild(JSStubElementTypes.ATTRIBUTE_LIST);
  }

  /** Named by a string: {@code declare module "m" {}}. */
  @Override
  public boolean isExternal() {
    ASTNode name = findNameIdentifier();
    return name != null && StringUtil.isQuotedString(name.getText());
  }

  @Override
  public boolean isGlobalScopeAugmentation() {
    ASTNode name = findNameIdentifier();
    return name != null && name.getElementType() == JSTokenTypes.GLOBAL_KEYWORD;
  }

  @Override
  public boolean isInternal() {
    return !isExternal() && !isGlobalScopeAugmentation();
  }

  /** {@code declare global {}}, or a module named by a string in a file that is a module itself. */
  @Override
  public boolean isAugmentation() {
    return isGlobalScopeAugmentation() || isExternal() && ES6PsiUtil.isExternalModule(ES6PsiUtil.getExportScope(this));
  }

  /** Whether it holds values, not only interfaces, type aliases and namespaces of those. */
  @Override
  public boolean isInstantiated() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof TypeScriptInterface || child instanceof TypeScriptTypeAlias || child instanceof JSAttributeList) continue;
      if (child instanceof TypeScriptModule ? ((TypeScriptModule)child).isInstantiated() : child instanceof JSElement) return true;
    }
    return false;
  }

  @Override
  public boolean isShorthandAmbientModule() {
    return isExternal() && getNode().findChildByType(JSTokenTypes.LBRACE) == null;
  }

  @Override
  public @Nullable String getExternalModuleText() {
    return isExternal() ? StringUtil.unquoteString(findNameIdentifier().getText()) : null;
  }

  /** Hands the processor the declarations in the module's own scope (an implicit module's: its inner module). */
  public static boolean processModuleDeclarations(@NotNull JSElement module, @NotNull PsiScopeProcessor processor, @NotNull ResolveState state,
                                                  @Nullable PsiElement lastParent) {
    return JSStubBasedPsiTreeUtil.processDeclarationsInScope(module, processor, false);
  }
}
