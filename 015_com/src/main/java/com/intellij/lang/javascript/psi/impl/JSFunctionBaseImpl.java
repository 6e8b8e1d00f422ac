package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSDestructuringParameter;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of functions that the index may keep: declarations, expressions, methods and function properties. The
 * parameters come from the parameter list among the children, the return type from the type written after it.
 */
public abstract class JSFunctionBaseImpl<T extends JSQualifiedStub<?>> extends JSQualifiedNamedElementBaseImpl<T> implements JSFunction {
  protected JSFunctionBaseImpl(@NotNull ASTNode node) {
    super(node);
  }

  protected JSFunctionBaseImpl(@NotNull T stub, @NotNull IElementType type) {
    super(stub, type);
  }

  private volatile JSFunctionCachedData myCachedData;

  /** Whether the node is in JavaScript or a dialect of it, not in ActionScript. */
  public static boolean isInJS(@NotNull ASTNode node) {
    return DialectDetector.isJavaScriptFamily(node.getPsi());
  }

  /**
   * What the function's body tells: walked once with the caching visitor (its parameters and body, nested functions
   * not entered, an arrow function in it passing on its use of {@code this}) and kept until its code changes.
   */
  protected @NotNull JSFunctionCachedData getCachedData() {
    JSFunctionCachedData data = myCachedData;
    if (data == null) {
      data = new JSFunctionCachedData();
      fillInfoFromDocComment(data);
      List<JSFunction> nestedFuns = new ArrayList<>();
      JSFunctionNodesVisitor visitor = createCachingVisitor(data, nestedFuns);
      for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) visitor.visit(child);
      for (JSFunction nested : nestedFuns) {
        if (nested.isArrowFunction() && nested.isReferencesThis()) data.referencesThis = true;
      }
      visitor.summarizeNamesUsages(new gnu.trove.TObjectIntHashMap<>());
      myCachedData = data;
    }
    return data;
  }

  protected @NotNull JSFunctionNodesVisitor createCachingVisitor(JSFunctionCachedData cachedData, List<JSFunction> nestedFuns) {
    return new JSFunctionNodesVisitor(this, cachedData, nestedFuns);
  }

  /** What its documentation tells: whether it is marked a constructor. */
  protected void fillInfoFromDocComment(@NotNull JSFunctionCachedData cachedFunctionData) {
    cachedFunctionData.hasConstructorTag = JSDocumentationUtils.hasJSDocTag(this, com.intellij.lang.javascript.documentation.JSDocumentationProcessor.MetaDocType.CONSTRUCTOR);
  }

  @Override
  public void clearCaches() {
    super.clearCaches();
    myCachedData = null;
  }

  @Override
  public boolean isReferencesThis() {
    T stub = getGreenStub();
    return stub instanceof JSFunctionStubBase ? ((JSFunctionStubBase<?>)stub).isReferencesThis() : getCachedData().referencesThis;
  }

  @Override
  public boolean constructorCanBeInvokedWithoutNew() {
    T stub = getGreenStub();
    return stub instanceof JSFunctionStubBase ? ((JSFunctionStubBase<?>)stub).constructorCanBeInvokedWithoutNew()
                                              : getCachedData().constructorCanBeInvokedWithoutNew;
  }

  @Override
  public @Nullable ASTNode findNameIdentifier() {
    return JSPsiImplUtils.findNameIdentifierOfFunction(getNode());
  }

  @Override
  public boolean isArrowFunction() {
    return getNode().findChildByType(JSTokenTypes.EQGT) != null;
  }

  @Override
  public boolean isGetProperty() {
    return JSFunctionImpl.hasAccessorKeyword(this, JSTokenTypes.GET_KEYWORD);
  }

  @Override
  public boolean isSetProperty() {
    return JSFunctionImpl.hasAccessorKeyword(this, JSTokenTypes.SET_KEYWORD);
  }

  @Override
  public boolean isConstructor() {
    return JSFunctionImpl.isConstructor(this);
  }

  public @Nullable JSParameterList getParameterList() {
    return PsiTreeUtil.getChildOfType(this, JSParameterList.class);
  }

  @Override
  public JSParameterListElement @NotNull [] getParameters() {
    JSParameterList list = getParameterList();
    return list == null ? new JSParameterListElement[0] : list.getParameters();
  }

  @Override
  public JSParameter @NotNull [] getParameterVariables() {
    List<JSParameter> result = new ArrayList<>();
    for (JSParameterListElement element : getParameters()) {
      if (element instanceof JSParameter) result.add((JSParameter)element);
    }
    return result.toArray(new JSParameter[0]);
  }

  /** Hands the processor each parameter of the list; false where the processor stopped. */
  public boolean processArguments(@Nullable JSParameterList params, @NotNull com.intellij.psi.scope.PsiScopeProcessor processor, @NotNull com.intellij.psi.ResolveState state,
                                  PsiElement lastParent, @NotNull PsiElement place) {
    if (params == null) return true;
    for (JSParameterListElement parameter : params.getParameters()) {
      if (!processor.execute(parameter, state)) return false;
    }
    return true;
  }

  /** The options of a walk through this function: the plain ones, as no processor carries its own. */
  protected @NotNull com.intellij.lang.javascript.psi.resolve.ResolveProcessor.ProcessingOptions getProcessingOptions(
    @NotNull com.intellij.psi.scope.PsiScopeProcessor processor) {
    return new com.intellij.lang.javascript.psi.resolve.ResolveProcessor.ProcessingOptions();
  }

  /** Hands the processor what the function declares inside, as a walk from the place sees it: its parameters where the options ask for them. */
  protected boolean processInnerAndBodyDeclarations(@NotNull com.intellij.psi.scope.PsiScopeProcessor processor, @NotNull com.intellij.psi.ResolveState state,
                                                    PsiElement lastParent, @NotNull PsiElement place,
                                                    com.intellij.lang.javascript.psi.resolve.ResolveProcessor.ProcessingOptions options) {
    if (options.toProcessFunctionArguments() && !processArguments(getParameterList(), processor, state, lastParent, place)) return false;
    processor.handleEvent(com.intellij.psi.scope.PsiScopeProcessor.Event.SET_DECLARATION_HOLDER, this);
    return true;
  }

  /** Hands the processor the function itself, as a walk from outside sees it. */
  protected boolean processOuterDeclarations(@NotNull com.intellij.psi.scope.PsiScopeProcessor processor, @NotNull com.intellij.psi.ResolveState state,
                                             @NotNull PsiElement place) {
    return processor.execute(this, state);
  }

  /** Seen from a type written inside it ({@code function f<T>(x: T): T}), its type parameters; its other declarations are the file's walk's. */
  @Override
  public boolean processDeclarations(@NotNull com.intellij.psi.scope.PsiScopeProcessor processor, @NotNull com.intellij.psi.ResolveState state,
                                     PsiElement lastParent, @NotNull PsiElement place) {
    return com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptClassBase.processTypeParametersForTypes(processor, lastParent, this, state, place);
  }

  /** The return type written after the parameter list ({@code function f(): T}), else none. */
  @Override
  public @Nullable JSType getReturnType() {
    PsiElement typeElement = getReturnTypeElement();
    return typeElement instanceof JSTypeDeclaration ? ((JSTypeDeclaration)typeElement).getJSType() : null;
  }

  @Override
  public @NotNull JSNamespace getJSNamespace() {
    T stub = getGreenStub();
    if (stub != null) return stub.getJSNamespace();
    return JSNamedTypeFactory.createNamespace(getNamespace(), getJSContext(), this, isNamespaceExplicitlyDeclared());
  }

  @Override
  public @NotNull JSContext getJSContext() {
    T stub = getGreenStub();
    if (stub != null) return stub.getJSContext();
    return JSSymbolUtil.getContext(this, false);
  }

  @Override
  public @NotNull JSAttributeList.AccessType getAccessType() {
    T stub = getGreenStub();
    if (stub != null) return stub.getAccessType();
    return JSPsiImplUtils.getAccessType(this);
  }

  @Override
  public @Nullable JSAttributeList getAttributeList() {
    return PsiTreeUtil.getChildOfType(this, JSAttributeList.class);
  }

  @Override
  public boolean isDeprecated() {
    T stub = getGreenStub();
    if (stub != null) return stub.isDeprecated();
    return JSDocumentationUtils.calculateDeprecated(this);
  }

  /**
   * The type that comments give a parameter of this function: its own inline or doc comment's type
   * ({@code /** @type {T} *&#47;}); null where they give none.
   */
  public @Nullable JSType getTypeFromComments(@NotNull JSParameterListElement parameter) {
    String type = JSDocumentationUtils.findType(parameter);
    return type == null || type.isEmpty() ? null : JSNamedTypeFactory.createExplicitlyDeclaredType(type, parameter);
  }

  /** As {@link #getTypeFromComments(JSParameterListElement)} for a destructuring parameter. */
  public @Nullable JSType getTypeFromComments(@NotNull JSDestructuringParameter parameter) {
    String type = JSDocumentationUtils.findType(parameter);
    return type == null || type.isEmpty() ? null : JSNamedTypeFactory.createExplicitlyDeclaredType(type, parameter);
  }

  /** Whether the comments give the parameter a rest type ({@code ...T}). */
  public boolean isRest(@NotNull JSParameter parameter) {
    String type = JSDocumentationUtils.findType(parameter);
    return type != null && type.startsWith("...");
  }

  /** Whether the comments make the parameter optional ({@code T=}). */
  public boolean isOptional(@NotNull JSParameter parameter) {
    String type = JSDocumentationUtils.findType(parameter);
    return type != null && type.endsWith("=");
  }

  /** Whether the comments give the parameter a type. */
  public boolean isTypeExplicitlyDeclared(@NotNull JSParameter parameter) {
    return getTypeFromComments(parameter) != null;
  }
  /** Adds the names that the function's unqualified references take from outside it. */
  public void addReferencedExternalNames(@NotNull java.util.Set<String> names) {
    for (com.intellij.lang.javascript.psi.JSReferenceExpression ref :
      PsiTreeUtil.findChildrenOfType(this, com.intellij.lang.javascript.psi.JSReferenceExpression.class)) {
      if (ref.getQualifier() != null || ref.getReferenceName() == null) continue;
      PsiElement target = ref.resolve();
      if (target == null || !PsiTreeUtil.isAncestor(this, target, false)) names.add(ref.getReferenceName());
    }
  }
}
