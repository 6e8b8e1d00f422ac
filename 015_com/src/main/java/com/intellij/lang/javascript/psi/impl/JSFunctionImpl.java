package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpectedTypeKind;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptModuleImpl;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.util.PlatformIcons;
import javax.swing.Icon;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function declaration, method or function property over its node.
 */
public class JSFunctionImpl<T extends JSQualifiedStub<?>> extends JSFunctionBaseImpl<T> implements JSFunction {
  public static final Icon CONSTRUCTOR_ICON = icons.JavaScriptPsiIcons.Members.Constructor;
  /** Where its uses can lie: its lexical scope, a global function's anywhere (as a class's). */
  @Override
  public @NotNull com.intellij.psi.search.SearchScope getUseScope() {
    return JSUseScopeProvider.findUseScope(this);
  }

  /** A function's icon for the flags. */
  public static javax.swing.Icon getFunctionIcon(@org.jetbrains.annotations.NotNull com.intellij.lang.javascript.psi.JSFunction function, int flags) {
    return getIcon(function, com.intellij.util.PlatformIcons.FUNCTION_ICON, flags);
  }

  public JSFunctionImpl(ASTNode node) {
    super(node);
  }

  public JSFunctionImpl(T stub, IStubElementType type) {
    super(stub, type);
  }

  @Override
  public void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.lang.javascript.psi.JSElementVisitor) {
      ((com.intellij.lang.javascript.psi.JSElementVisitor)visitor).visitJSFunctionDeclaration(this);
    }
    else visitor.visitElement(this);
  }

  @Override
  public boolean isArrowFunction() {
    return false;
  }

  @Override
  public @Nullable String getName() {
    T stub = getGreenStub();
    if (stub != null) return stub.getName();
    return getFunctionName(this);
  }

  /** Renamed with the namespace of its name merged with it (declared beside it), for which its name stands too. */
  @Override
  public PsiElement setName(@NotNull String name) {
    PsiElement merged = TypeScriptModuleImpl.findMerged(this);
    if (merged != null) TypeScriptModuleImpl.setNamespaceName((TypeScriptModule)merged, name);
    return super.setName(name);
  }

  @Override
  public boolean isGetProperty() {
    return hasAccessorKeyword(this, JSTokenTypes.GET_KEYWORD);
  }

  @Override
  public boolean isSetProperty() {
    return hasAccessorKeyword(this, JSTokenTypes.SET_KEYWORD);
  }

  @Override
  public boolean isConstructor() {
    return isConstructor(this);
  }

  /** The function's own name: the identifier among its children. */
  static @Nullable String getFunctionName(@NotNull JSFunction function) {
    ASTNode name = function.getNode().findChildByType(JSTokenTypes.IDENTIFIER);
    return name == null ? null : name.getText();
  }

  /** Whether the keyword is among the function's children or those of its attribute list. */
  static boolean hasAccessorKeyword(@NotNull JSFunction function, @NotNull IElementType keyword) {
    ASTNode node = function.getNode();
    if (node.findChildByType(keyword) != null) return true;
    ASTNode attributes = node.findChildByType(JSStubElementTypes.ATTRIBUTE_LIST);
    if (attributes == null) attributes = node.findChildByType(JSStubElementTypes.ACTION_SCRIPT_ATTRIBUTE_LIST);
    return attributes != null && attributes.findChildByType(keyword) != null;
  }

  /** Whether the function is its class's constructor. */
  static boolean isConstructor(@NotNull JSFunction function) {
    PsiElement owner = function.getParent();
    while (owner != null && !(owner instanceof JSClass) && !(owner instanceof JSFunction) && !(owner instanceof PsiFile)) {
      owner = owner.getParent();
    }
    if (!(owner instanceof JSClass)) return false;
    JSClass clazz = (JSClass)owner;
    String name = function.getName();
    if (name == null) return false;
    return DialectDetector.isActionScript(function) ? name.equals(clazz.getName()) : name.equals("constructor");
  }

  /** The function's return type where it is called from the place: the one it declares. */
  public static @Nullable JSType getReturnTypeInContext(@NotNull JSFunction function, @Nullable PsiElement place) {
    return function.getReturnType();
  }

  /** As {@link #getReturnTypeInContext(JSFunction, PsiElement)}, for the kind of type expected there. */
  public static @Nullable JSType getReturnTypeInContext(@NotNull JSFunction function, @Nullable PsiElement place,
                                                        @Nullable JSExpectedTypeKind expectedTypeKind) {
    return getReturnTypeInContext(function, place);
  }

  /** The return type the function declares, else the one of the nearest function of its class's bases that it overrides. */
  public static @Nullable JSType evaluateReturnTypeFromHierarchy(@NotNull JSFunction function) {
    JSType own = function.getReturnType();
    if (own != null) return own;
    String name = function.getName();
    PsiElement parent = function.getParent();
    if (name == null || !(parent instanceof JSClass)) return null;
    for (JSClass superClass : ((JSClass)parent).getSuperClasses()) {
      JSFunction overridden = superClass.findFunctionByName(name);
      if (overridden != null && overridden != function) {
        JSType type = evaluateReturnTypeFromHierarchy(overridden);
        if (type != null) return type;
      }
    }
    return null;
  }

  /** A method's icon for a function in a class, else a function's. */
  public static Icon getFunctionBaseIcon(@NotNull JSFunction function) {
    return function.getParent() instanceof JSClass ? PlatformIcons.METHOD_ICON : PlatformIcons.FUNCTION_ICON;
  }
}
