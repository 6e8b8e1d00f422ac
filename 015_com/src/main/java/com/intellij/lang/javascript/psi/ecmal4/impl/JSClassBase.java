package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSQualifiedNamedElementBaseImpl;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ArrayFactory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The base of classes and interfaces that the index may keep: the name is the identifier after the class keyword,
 * the members the functions, fields and signatures of the body, the supers those the extends and implements lists
 * name. Subclasses follow the walk over the members ({@link #updateStateForField}, {@link #updateStateForFunction})
 * to keep what they learn of them.
 */
public abstract class JSClassBase<T extends JSQualifiedStub<?>> extends JSQualifiedNamedElementBaseImpl<T> implements JSClass {
  protected JSClassBase(@NotNull ASTNode node) {
    super(node);
  }

  protected JSClassBase(@NotNull T stub, @NotNull IElementType type) {
    super(stub, type);
  }

  /** The icon of the declaration's kind, before its modifiers are laid over it. */
  protected @Nullable javax.swing.Icon getBaseIcon() {
    return null;
  }

  /** A class's own name: the identifier after the class, interface, type or enum keyword (a class expression's may be absent). */
  public static @Nullable ASTNode findOwnNameIdentifier(@NotNull ASTNode node) {
    boolean afterKeyword = false;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == JSTokenTypes.CLASS_KEYWORD || child.getElementType() == JSTokenTypes.INTERFACE_KEYWORD ||
          child.getElementType() == JSTokenTypes.TYPE_KEYWORD || child.getElementType() == JSTokenTypes.ENUM_KEYWORD) {
        afterKeyword = true;
      }
      else if (afterKeyword && JSKeywordSets.IDENTIFIER_NAMES.contains(child.getElementType())) {
        return child;
      }
      else if (child.getElementType() == JSTokenTypes.LBRACE) {
        return null;
      }
    }
    return null;
  }

  @Override
  public @Nullable ASTNode findNameIdentifier() {
    return findOwnNameIdentifier(getNode());
  }

  @Override
  public boolean isInterface() {
    return getNode().findChildByType(JSTokenTypes.INTERFACE_KEYWORD) != null;
  }

  @Override
  public @Nullable JSReferenceList getExtendsList() {
    return findReferenceListAfter(JSTokenTypes.EXTENDS_KEYWORD);
  }

  @Override
  public @Nullable JSReferenceList getImplementsList() {
    return findReferenceListAfter(JSTokenTypes.IMPLEMENTS_KEYWORD);
  }

  private @Nullable JSReferenceList findReferenceListAfter(@NotNull com.intellij.psi.tree.IElementType keyword) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JSReferenceList && child.getNode().findChildByType(keyword) != null) return (JSReferenceList)child;
    }
    return null;
  }

  @Override
  public @NotNull Iterable<? extends JSElement> getMembers() {
    List<JSElement> result = new ArrayList<>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JSVarStatement) Collections.addAll(result, ((JSVarStatement)child).getStubSafeVariables());
      else if (child instanceof JSPsiElementBase) result.add((JSElement)child);
    }
    return result;
  }

  /** The class's fields, the variables among its members. */
  public JSField @NotNull [] getFields() {
    List<JSField> result = new ArrayList<>();
    for (JSElement member : getMembers()) {
      if (member instanceof JSField) result.add((JSField)member);
    }
    return result.toArray(new JSField[0]);
  }

  /** The class's functions. */
  public JSFunction @NotNull [] getFunctions() {
    List<JSFunction> result = new ArrayList<>();
    for (JSElement member : getMembers()) {
      if (member instanceof JSFunction) result.add((JSFunction)member);
    }
    return result.toArray(new JSFunction[0]);
  }

  /** Hands each field to {@link #updateStateForField}. */
  protected void initFields() {
    for (JSField field : getFields()) updateStateForField(field);
  }

  /** Hands each function to {@link #updateStateForFunction}. */
  protected void initFunctions() {
    for (JSFunction function : getFunctions()) updateStateForFunction(function);
  }

  /** Called for each field as the members are walked; nothing to keep here. */
  protected void updateStateForField(@NotNull JSField field) {
  }

  /** Called for each function as the members are walked; nothing to keep here. */
  protected void updateStateForFunction(@NotNull JSFunction function) {
  }

  /** The stub's children of those types. */
  protected <E extends PsiElement> E @NotNull [] getStubChildrenByType(StubElement<?> stub, ArrayFactory<E> f, TokenSet ts) {
    return stub.getChildrenByType(ts, f);
  }

  /** The name under which a function is found among the members. */
  protected String getMethodName(@NotNull JSFunction function) {
    return function.getName();
  }

  @Override
  public @Nullable JSFunction findFunctionByName(String name) {
    if (name == null) return null;
    for (JSFunction function : getFunctions()) {
      if (name.equals(getMethodName(function))) return function;
    }
    return null;
  }

  @Override
  public @Nullable JSFunction findFunctionByNameAndKind(String name, JSFunction.FunctionKind kind) {
    if (name == null) return null;
    for (JSFunction function : getFunctions()) {
      if (name.equals(getMethodName(function)) && function.getKind() == kind) return function;
    }
    return null;
  }

  @Override
  public @Nullable JSField findFieldByName(String name) {
    if (name == null) return null;
    for (JSField field : getFields()) {
      if (name.equals(field.getName())) return field;
    }
    return null;
  }

  @Override
  public @Nullable JSFunction getConstructor() {
    for (JSFunction function : getFunctions()) {
      if (function.isConstructor()) return function;
    }
    return null;
  }

  /** The classes the extends list names. */
  @Override
  public JSClass @NotNull [] getSuperClasses() {
    return classesOf(getExtendsList());
  }

  /** The interfaces the implements list names (for an interface, those it extends). */
  public JSClass @NotNull [] getImplementedInterfaces() {
    return isInterface() ? getSuperClasses() : classesOf(getImplementsList());
  }

  @Override
  public JSClass @NotNull [] getSupers() {
    Set<JSClass> result = new LinkedHashSet<>();
    Collections.addAll(result, getSuperClasses());
    if (!isInterface()) Collections.addAll(result, classesOf(getImplementsList()));
    return result.toArray(new JSClass[0]);
  }

  private static JSClass @NotNull [] classesOf(@Nullable JSReferenceList list) {
    if (list == null) return new JSClass[0];
    Set<JSClass> result = new LinkedHashSet<>();
    for (JSReferenceListMember member : list.getMembers()) result.addAll(member.getClasses());
    return result.toArray(new JSClass[0]);
  }

  /** The interfaces that the class declares without naming them; none here. */
  public @NotNull Collection<JSClass> getImplicitlyDeclaredInterfaces() {
    return Collections.emptyList();
  }

  /** The supers whose members a lookup from the place walks. */
  protected JSClass[] getSuperClassesForProcess(@NotNull PsiElement place) {
    return getSupers();
  }

  /** Whether a lookup walks the class's members; one that asks for members does. */
  protected boolean needProcessClass(@Nullable ResolveProcessor resolveProcessor, @Nullable PsiElement place) {
    return resolveProcessor == null || resolveProcessor.isToProcessMembers();
  }

  @Override
  public void clearCaches() {
    super.clearCaches();
    clearCachesSync();
  }

  /** Drops what the class has computed of its members. */
  protected void clearCachesSync() {
  }

  @Override
  public @Nullable JSType getJSType() {
    String name = getQualifiedName();
    return name == null ? null : JSNamedTypeFactory.createExplicitlyDeclaredType(name, this);
  }

  /** The type of the class itself as a value (its constructor and statics), which {@code new} makes instances of. */
  @Override
  public @Nullable JSType getStaticJSType() {
    String name = getQualifiedName();
    return name == null ? null : JSNamedTypeFactory.createType(name, com.intellij.lang.javascript.psi.types.JSTypeSourceFactory.createTypeSource(this, true),
                                                               com.intellij.lang.javascript.psi.types.JSContext.STATIC);
  }

  /** The namespace of a class, kept until the class changes. */
  protected static final com.intellij.openapi.util.Key<com.intellij.psi.util.ParameterizedCachedValue<JSNamespace, JSClassBase<?>>>
    NAMESPACE_PROVIDER_KEY = com.intellij.openapi.util.Key.create("js.class.namespace");
  protected static final com.intellij.psi.util.ParameterizedCachedValueProvider<JSNamespace, JSClassBase<?>> NAMESPACE_PROVIDER =
    jsClass -> com.intellij.psi.util.CachedValueProvider.Result.create(jsClass.computeJSNamespace(), jsClass);

  @Override
  public @NotNull JSNamespace getJSNamespace() {
    return computeJSNamespace();
  }

  private @NotNull JSNamespace computeJSNamespace() {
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
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JSAttributeList) return (JSAttributeList)child;
    }
    return null;
  }

  @Override
  public boolean isDeprecated() {
    T stub = getGreenStub();
    if (stub != null) return stub.isDeprecated();
    return JSDocumentationUtils.calculateDeprecated(this);
  }

  @Override
  public @NotNull ClassOrInterface isClassOrInterface() {
    return isInterface() ? ClassOrInterface.INTERFACE : ClassOrInterface.CLASS;
  }

  @Override
  public void accept(@NotNull com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.lang.javascript.psi.JSElementVisitor) {
      ((com.intellij.lang.javascript.psi.JSElementVisitor)visitor).visitJSClass(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
