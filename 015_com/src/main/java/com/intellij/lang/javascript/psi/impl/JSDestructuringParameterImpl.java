/*
 * Models a destructuring pattern used as a function parameter, such as `{a, b}` or `[x, y]` in
 * `function f({a, b}, [x, y])`, and works out its type. The optional and rest flags come from the
 * green stub when one is loaded, otherwise from tokens in the AST. getJSType goes through
 * getTypeAndNeedsSerialization, which tries in order an explicit type annotation, a serialized
 * stub type, a type from the function's comments, a type built from the pattern's shape, and a
 * type from the initializer, then falls back to any. The shape type is built recursively by
 * buildElement, buildDestructuringObject and buildDestructuringArray: object patterns become
 * record types and array patterns become tuple types.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSDestructuringArray;
import com.intellij.lang.javascript.psi.JSDestructuringArrayRestElement;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringElement;
import com.intellij.lang.javascript.psi.JSDestructuringObject;
import com.intellij.lang.javascript.psi.JSDestructuringParameter;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.stubs.impl.JSDestructuringParameterStubImpl;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSRestTypeImpl;
import com.intellij.lang.javascript.psi.types.JSSimpleRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSSpreadTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSDestructuringParameterImpl extends JSDestructuringElementImpl<JSDestructuringParameterStubImpl> implements JSDestructuringParameter,
                                                                                                                          StubBasedPsiElement<JSDestructuringParameterStubImpl> {
  public JSDestructuringParameterImpl(ASTNode node) {
    super(node);
  }

  public JSDestructuringParameterImpl(JSDestructuringParameterStubImpl stub) {
    super(stub, JSStubElementTypes.DESTRUCTURING_PARAMETER);
  }

  /**
   * Uses the pattern's source text as the name, e.g. `{a, b}`, or null when there is no target
   * pattern.
   */
  @Override
  public @Nullable String getName() {
    final JSDestructuringContainer target = getTarget();
    if (target == null) return null;
    return target.getText();
  }

  /**
   * A stub answers directly; otherwise a default value (`{a} = {}`) or a `?` token makes the
   * parameter optional.
   */
  @Override
  public boolean isOptional() {
    final JSDestructuringParameterStubImpl stub = getGreenStub();
    if (stub != null) return stub.isOptional();

    return getInitializer() != null || getNode().findChildByType(JSTokenTypes.QUEST) != null;
  }

  /**
   * Without a stub, the parameter is rest when a `...` token is among its children, as in `...[a,
   * b]`.
   */
  @Override
  public boolean isRest() {
    final JSDestructuringParameterStubImpl parameterStub = getGreenStub();
    if (parameterStub != null) return parameterStub.isRest();

    return getNode().findChildByType(JSTokenTypes.DOT_DOT_DOT) != null;
  }

  /**
   * Yields null when the owner returned by JSParameterImpl.getOwner is not a function.
   */
  @Override
  public @Nullable JSFunction getDeclaringFunction() {
    final JSElement owner = JSParameterImpl.getOwner(this);
    return owner instanceof JSFunction ? (JSFunction)owner : null;
  }

  @Override
  public @NotNull JSParameterTypeDecorator getTypeDecorator() {
    // Bundles the signature-style name, the type and the optional and rest flags into a decorator.
    return new JSParameterTypeDecoratorImpl(getTypeDecoratorName(), getJSType(), isOptional(), isRest(), true);
  }

  /**
   * When there is no target, getName also yields null, so the result is null then.
   */
  private @Nullable String getTypeDecoratorName() {
    JSDestructuringContainer target = getTarget();
    if (target == null) return getName();

    StringBuilder builder = new StringBuilder();
    ES6PsiUtil.buildSignatureForDestructuringContainer(target, builder, false);
    return builder.toString();
  }

  @Override
  public @Nullable JSType getInferredType() {
    return getJSType();
  }

  @Override
  public @Nullable JSType getJSType() {
    return getTypeAndNeedsSerialization(this, getStub()).first;
  }

  /**
   * The first source that yields a type wins. The Boolean is true for types taken from the stub's
   * serialized text, from comments or from the initializer, and false for annotation,
   * pattern-shape and fallback types.
   */
  public static @NotNull Pair<JSType, Boolean> getTypeAndNeedsSerialization(@NotNull JSDestructuringParameterImpl destructuringParameter,
                                                                            @Nullable JSDestructuringParameterStubImpl stub) {
    final JSTypeDeclaration element = destructuringParameter.getTypeElement();
    // An explicit type annotation takes priority over every other source.
    if (element != null) return Pair.create(element.getJSType(), false);

    if (stub != null) {
      final String type = stub.getSerializedType();
      if (type != null) {
        final JSTypeSource source = JSTypeSourceFactory.createTypeSource(destructuringParameter, true);
        return Pair.create(JSTypeUtils.parseSerializedType(type, source), true);
      }
    }

    // The comment lookup and the initializer lookup at the end run only when no stub is given.
    if (stub == null) {
      final JSFunction function = destructuringParameter.getDeclaringFunction();
      if (function instanceof JSFunctionBaseImpl) {
        final JSType typeFromComments = ((JSFunctionBaseImpl)function).getTypeFromComments(destructuringParameter);
        if (typeFromComments != null) return Pair.create(typeFromComments, true);
      }
    }

    final JSElement target = destructuringParameter.getTarget();
    // A pattern target means a structural type is built from the pattern's shape, so the
    // initializer is never consulted in that case.
    if (target != null) return Pair.create(buildElement(destructuringParameter, target), false);

    if (stub == null) {
      final JSType typeFromInitializer = destructuringParameter.buildTypeFromInitializer();
      if (typeFromInitializer != null) return Pair.create(typeFromInitializer, true);
    }

    // Falls back to the any type when nothing else yields a type.
    return Pair.create(JSAnyType.get(destructuringParameter, true), false);
  }

  @Override
  public @Nullable JSElement getDeclarationElement() {
    return getTarget();
  }

  /**
   * Builds one record member per named property and skips any property whose name is null or
   * empty. A rest property such as `...others` becomes a string-keyed index signature whose values
   * are typed any.
   */
  private static @NotNull JSType buildDestructuringObject(@NotNull JSElement context, @NotNull JSDestructuringObject object) {
    final List<JSRecordType.TypeMember> member = new ArrayList<>();
    for (JSDestructuringProperty property : object.getProperties()) {
      final String name = property.getName();
      if (StringUtil.isEmpty(name)) continue;
      if (property.isRest()) {
        final JSTypeSource source = JSTypeSourceFactory.createTypeSource(property, true);
        final JSType stringType = JSNamedTypeFactory.createType("string", source, JSContext.INSTANCE);
        member.add(new JSRecordTypeImpl.IndexSignatureImpl(stringType, JSAnyType.get(source), property, false));
        continue;
      }

      final JSInitializerOwner element = property.getDestructuringElement();
      final JSType type = buildElement(context, element);

      // A member is optional when it has no element or has its own default. So `{a = 1, b}` gives
      // an optional `a` and a required `b`.
      boolean optional = element == null || element.hasOwnInitializer();
      optional |= element instanceof JSParameter && ((JSParameter)element).isOptional();

      member.add(new JSRecordTypeImpl.PropertySignatureImpl(name, type, optional, false, element));
    }

    return new JSSimpleRecordTypeImpl(JSTypeSourceFactory.createTypeSource(object, true), member);
  }

  /**
   * Unwraps a destructuring element to its target pattern first, so nested patterns recurse into
   * the object or array builders.
   */
  private static @NotNull JSType buildElement(@NotNull JSElement context, @Nullable JSElement element) {
    if (element instanceof JSDestructuringElement) element = ((JSDestructuringElement)element).getTarget();
    if (element instanceof JSDestructuringObject) return buildDestructuringObject(context, (JSDestructuringObject)element);
    if (element instanceof JSDestructuringArray) return buildDestructuringArray(context, (JSDestructuringArray)element);
    // In TypeScript a nested parameter's own type is not used and the result is any. In other
    // dialects it is used when it is non-null.
    if (element instanceof JSParameter && !DialectDetector.isTypeScript(context)) {
      final JSType elementType = ((JSParameter)element).getJSType();
      if (elementType != null) return elementType;
    }
    return JSAnyType.get(context, true);
  }

  /**
   * Builds a tuple type with one entry per element, including a rest element. A rest element is
   * wrapped in a spread type, and its index becomes firstOptional.
   */
  private static JSType buildDestructuringArray(@NotNull JSElement context, @NotNull JSDestructuringArray element) {
    final JSElement[] elements = element.getElementsWithRest();
    final JSTypeSource source = JSTypeSourceFactory.createTypeSource(element, true);

    final List<JSType> types = new ArrayList<>(elements.length);
    int firstOptional = -1;

    for (int i = 0; i < elements.length; i++) {
      final JSElement jsElement = elements[i];
      if (jsElement instanceof JSDestructuringArrayRestElement) {
        // For `[a, b, ...c]` firstOptional becomes 2. It stays -1 when no rest element is present.
        firstOptional = i;
        types.add(new JSSpreadTypeImpl(source, buildElement(context, ((JSDestructuringArrayRestElement)jsElement).getPattern())));
      }
      else {
        types.add(buildElement(context, jsElement));
      }
    }

    final JSType type = JSCompositeTypeFactory.createTupleType(source, types, true, firstOptional, true);
    final PsiElement parent = element.getParent();
    // When the array pattern sits directly under a rest parameter, as in `...[a, b]`, the tuple is
    // wrapped in a rest type.
    return parent instanceof JSParameterListElement && ((JSParameterListElement)parent).isRest() ? new JSRestTypeImpl(source, type) : type;
  }

  @Override
  public void delete() throws IncorrectOperationException {
    // The parameter list gets the first chance to handle the deletion; the plain delete runs only
    // when handleChildDeletion returns false.
    if (!JSParameterListImpl.handleChildDeletion(this)) {
      super.delete();
    }
  }
}
