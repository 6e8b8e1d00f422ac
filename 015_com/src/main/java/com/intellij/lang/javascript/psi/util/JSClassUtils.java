/*
 * Static helpers that answer class-related questions about JavaScript, TypeScript and ECMAScript 4
 * code. Most of them first look up the dialect of a PSI element, then choose a text snippet or a
 * yes/no answer from its flags. Every hierarchy walk goes through one private method, which hands
 * a callback, a type substitutor, a superclass filter and a depth limit to a
 * JSClassHierarchyVisitor. The implicit prototype element of a class is built lazily and cached
 * per class. Constructor resolution searches a class and its supertypes breadth-first, and falls
 * back to the class or its single declared constructor when no declaration matches.
 */
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.ecmascript6.TypeScriptResolveProcessor;
import com.intellij.lang.javascript.ecmascript6.TypeScriptSignatureChooser;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.ecmascript6.types.JSTypeSignatureChooser;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSCallLikeExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.impl.JSImplicitPrototypeElementImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSSuperExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSImplicitPrototypeElement;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.ParameterizedCachedValueProvider;

import gnu.trove.THashSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSClassUtils {

  /**
   * Not instantiable; every member is static.
   */
  private JSClassUtils() {
  }

  /**
   * True only when a dialect is detected and it lists the CLASSES feature, so an element with no
   * detectable dialect gives false.
   */
  public static boolean canHaveClasses(@NotNull PsiElement psiElement) {
    DialectOptionHolder dialect = DialectDetector.dialectOfElement(psiElement);
    return dialect != null && dialect.hasFeature(JSLanguageFeature.CLASSES);
  }

  public static boolean isES6ClassImplementation(@Nullable PsiElement context) {
    DialectOptionHolder dialect = DialectDetector.dialectOfElement(context);
    return isES6ClassImplementation(dialect);
  }

  /**
   * A dialect with either the ES6 or the TypeScript flag counts; a null dialect, or one with
   * neither flag, gives false.
   */
  public static boolean isES6ClassImplementation(@Nullable DialectOptionHolder dialect) {
    return dialect != null && (dialect.isECMA6 || dialect.isTypeScript);
  }

  /**
   * For ES6 or TypeScript the bare name is returned, e.g. "Foo"; any other dialect, including an
   * undetectable one, gets the prefix, giving "function Foo".
   */
  public static @NotNull String createClassFunctionName(@NotNull String name, @NotNull PsiElement context) {
    DialectOptionHolder dialect = DialectDetector.dialectOfElement(context);
    if (isES6ClassImplementation(dialect)) return name;

    return "function " + name;
  }

  /**
   * Only TypeScript or ES6 gets a qualifier: "this." when addDotInTheEnd is set, "this" otherwise.
   * Other dialects get null, meaning fields are written unqualified.
   */
  public static @Nullable String getDefaultFieldQualifier(@NotNull PsiElement contextElement, boolean addDotInTheEnd) {
    DialectOptionHolder dialect = DialectDetector.dialectOfElement(contextElement);
    return dialect != null && (dialect.isTypeScript || dialect.isECMA6)
           ? "this" + (addDotInTheEnd ? "." : "")
           : null;
  }

  /**
   * ECMAScript 4 gets "*" whatever strict is. TypeScript gets "any" only when strict is set.
   * Everything else, including TypeScript with strict false, gets null.
   */
  public static @Nullable String getAnyTypeString(@NotNull PsiElement context, boolean strict) {
    DialectOptionHolder dialect = DialectDetector.dialectOfElement(context);
    if (dialect != null && dialect.isECMA4) {
      return "*";
    }
    if (dialect != null && dialect.isTypeScript && strict) {
      return "any";
    }
    return null;
  }

  /**
   * Precondition: the class must have a detectable dialect, and only an assert checks this.
   * ECMAScript 4 gives e.g. "public function Foo" for a public class Foo, or "function Foo"
   * otherwise; every other dialect uses the keyword "constructor".
   */
  public static String createConstructorSignatureForClass(JSClass parentClass, boolean isPublic) {
    DialectOptionHolder dialect = DialectDetector.dialectOfElement(parentClass);
    assert dialect != null;

    if (dialect.isECMA4) {
      return (isPublic ? "public " : "") + "function " + parentClass.getName();
    }
    return "constructor";
  }

  /**
   * Interfaces can always be implemented. In a TypeScript context a class may be implemented too.
   * A null context allows only interfaces.
   */
  public static boolean isAllowImplementation(@NotNull JSClass clazz, @Nullable PsiElement context) {
    return clazz.isInterface() || (context != null && DialectDetector.isTypeScript(context));
  }

  @Contract("null -> false")
  public static boolean isPossibleHierarchyMember(@Nullable PsiElement element) {
    // TypeScript constructors are rejected first because they are JSFunctions and would otherwise
    // pass the check below.
    if (element instanceof TypeScriptFunction && ((TypeScriptFunction)element).isConstructor()) {
      return false;
    }
    // Any other function counts. A field counts only in ES6 or TypeScript. A constructor parameter
    // that declares a field counts only when its attribute list allows it to be a super member.
    return element instanceof JSFunction ||
           element instanceof JSField && isES6ClassImplementation(element) ||
           element instanceof JSParameter && TypeScriptPsiUtil.isFieldParameter((JSParameter)element) &&
           JSInheritanceUtil.canBeSuperMember(((JSAttributeListOwner)element).getAttributeList());
  }

  /**
   * This overload accepts the TypeScriptUtil processor type and passes it on as a
   * JSClassHierarchyProcessor. Like the next overload, it uses no substitution, accepts every
   * superclass and caps the walk at depth 30.
   */
  public static boolean processClassesInHierarchy(@NotNull JSClass jsClass,
                                                  boolean includeInterfaces,
                                                  @NotNull TypeScriptUtil.JSClassHierarchyProcessor processor) {
    return JSClassUtils.processClassesInHierarchyImpl(jsClass,
                                                      includeInterfaces,
                                                      processor,
                                                      JSTypeSubstitutor.EMPTY,
                                                      Conditions.alwaysTrue(),
                                                      30);
  }

  public static boolean processClassesInHierarchy(@NotNull JSClass jsClass,
                                                  boolean includeInterfaces,
                                                  @NotNull JSClassHierarchyProcessor processor) {
    return JSClassUtils.processClassesInHierarchyImpl(jsClass,
                                                      includeInterfaces,
                                                      processor,
                                                      JSTypeSubstitutor.EMPTY,
                                                      Conditions.alwaysTrue(),
                                                      30);
  }

  /**
   * Adds a superclass filter and a starting substitutor; the depth limit stays at 30.
   */
  public static boolean processClassesInHierarchy(@NotNull JSClass jsClass,
                                                  boolean includeInterfaces,
                                                  @NotNull JSClassHierarchyProcessor processor,
                                                  @NotNull Condition<? super JSClass> superClassAcceptor,
                                                  @NotNull JSTypeSubstitutor substitutor) {
    return JSClassUtils.processClassesInHierarchyImpl(jsClass,
                                                      includeInterfaces,
                                                      processor,
                                                      substitutor,
                                                      superClassAcceptor,
                                                      30);
  }

  /**
   * Full form, where the caller also sets the depth limit.
   */
  public static boolean processClassesInHierarchy(@NotNull JSClass jsClass,
                                                  boolean includeInterfaces,
                                                  @NotNull JSClassHierarchyProcessor processor,
                                                  @NotNull Condition<? super JSClass> superClassAcceptor,
                                                  @NotNull JSTypeSubstitutor substitutor,
                                                  int depthLimit) {
    return JSClassUtils.processClassesInHierarchyImpl(jsClass, includeInterfaces, processor, substitutor, superClassAcceptor, depthLimit);
  }

  private static boolean processClassesInHierarchyImpl(@NotNull JSClass jsClass,
                                                      final boolean includeInterfaces,
                                                      @NotNull JSClassHierarchyProcessor processor,
                                                      @NotNull JSTypeSubstitutor typeSubstitutor,
                                                      @NotNull Condition<? super JSClass> superClassAcceptor,
                                                      int depthLimit) {
    // Each call builds its own visitor, and the visitor's result is returned unchanged.
    JSClassHierarchyVisitor visitor = new JSClassHierarchyVisitor(includeInterfaces, processor, superClassAcceptor, depthLimit);
    return visitor.visit(jsClass, typeSubstitutor);
  }

  /**
   * Merges the substitutor in effect for the current class with the one taken from a supertype
   * reference. JSTypeUtils.applyGenericArguments is applied while combining, so the supertype's
   * generic arguments are expressed through the current bindings.
   */
  public static @NotNull JSTypeSubstitutor combineSuperClassSubstitutor(@NotNull JSTypeSubstitutor typeSubstitutor,
                                                                        @NotNull JSTypeSubstitutor superSubstitutor) {
    return JSTypeSubstitutor.combineWithApplying(typeSubstitutor, superSubstitutor, JSTypeUtils::applyGenericArguments);
  }

  /**
   * Turns each type argument of a reference such as "extends Base<A, B>" into its JSType, keeping
   * the order, e.g. [A, B]. A reference with no arguments gives an empty list.
   */
  public static @NotNull List<JSType> buildTypeArguments(@NotNull final JSReferenceListMember referenceListMember) {
    JSTypeDeclaration[] usedArguments = referenceListMember.getTypeArguments();
    final List<JSType> arguments = new ArrayList<>(usedArguments.length);
    for (JSTypeDeclaration argument : usedArguments) {
      arguments.add(argument.getJSType());
    }
    return arguments;
  }

  /**
   * Only members of a non-interface class are checked for the static modifier. Interface members,
   * elements with no containing class, and null all give false.
   */
  @Contract("null->false")
  public static boolean isStaticMethodOrField(@Nullable PsiElement resolve) {
    JSClass containingClass = JSUtils.getMemberContainingClass(resolve);
    if (containingClass != null && !containingClass.isInterface()) {
      return JSPsiImplUtils.hasModifier((JSAttributeListOwner)resolve, JSAttributeList.ModifierType.STATIC);
    }
    return false;
  }

  /**
   * Cached per class under PROTOTYPE_PROPERTY_KEY with value tracking off. The class is both the
   * holder of the cache and the parameter handed to the provider, so repeated calls return the
   * same element until the class changes.
   */
  public static JSImplicitPrototypeElement getImplicitPrototypeProperty(final @NotNull JSClass clazz) {
    return CachedValuesManager.getManager(clazz.getProject()).getParameterizedCachedValue(
      clazz,
      PROTOTYPE_PROPERTY_KEY,
      PROTOTYPE_PROPERTY_PROVIDER,
      false,
      clazz
    );
  }

  /**
   * Interfaces and TypeScript enums have no prototype property; every other class does.
   */
  public static boolean canHavePrototypeProperty(@NotNull JSClass clazz) {
    return !clazz.isInterface() && !(clazz instanceof TypeScriptEnum);
  }

  private static final Key<ParameterizedCachedValue<JSImplicitPrototypeElementImpl, JSClass>> PROTOTYPE_PROPERTY_KEY
    = Key.create("js.prototype.prop");

  /**
   * The new element depends only on its class, so the cached value is dropped whenever that class
   * is modified.
   */
  private static final ParameterizedCachedValueProvider<JSImplicitPrototypeElementImpl, JSClass> PROTOTYPE_PROPERTY_PROVIDER = clazz -> {
    final JSImplicitPrototypeElementImpl property = new JSImplicitPrototypeElementImpl(clazz);
    return CachedValueProvider.Result.create(property, clazz);
  };

  /**
   * Callback run by the hierarchy visitor for each class it reaches, together with the substitutor
   * in effect for that class and flags describing how the class was reached.
   */
  @FunctionalInterface
  public interface JSClassHierarchyProcessor {

    boolean process(@NotNull JSClass clazz,
                    @NotNull JSTypeSubstitutor substitutor,
                    boolean isInterface,
                    boolean isDirectInterface,
                    int identityHashCode);
  }

  public static ResolveResult @NotNull [] resolveES6Constructor(@NotNull JSClass clazz, @NotNull JSExpression expression) {
    // Collects declarations named "constructor". The same processor is reused for every class
    // visited below.
    @SuppressWarnings("rawtypes")
    SinkResolveProcessor processor = new TypeScriptResolveProcessor("constructor", expression.getContainingFile(), expression);
    // An overload chooser exists only for plain call expressions; it narrows the found
    // constructors to those matching the call's arguments.
    final JSCallLikeExpression callExpr = TypeScriptSignatureChooser.getCallLikeExpression(expression);
    JSTypeSignatureChooser chooser = callExpr instanceof JSCallExpression ?
                                     new JSTypeSignatureChooser((JSCallExpression)callExpr) : null;

    // Breadth-first search. The visited set stops cycles and shared supertypes from being scanned
    // twice, e.g. an interface reached through two parents.
    Set<JSClass> visitedClasses = new THashSet<>();
    Queue<JSClass> pendingClasses = new ArrayDeque<>();
    pendingClasses.add(clazz);

    while (!pendingClasses.isEmpty()) {
      JSClass currentClass = pendingClasses.poll();
      if (!visitedClasses.add(currentClass)) {
        continue;
      }
      JSResolveUtil.processDeclarationsInScope(currentClass, processor, ResolveState.initial(), null, expression);

      ResolveResult[] results = processor.getResultsAsResolveResults();
      if (chooser != null) {
        results = chooser.chooseOverload(results);
      }
      // The first class that yields any result wins, so a subclass's constructor hides those of
      // its supertypes.
      if (results.length >= 1) return results;

      // For a new expression, a constructor matched by JSSuperExpressionImpl.matchSuperConstructor
      // for this class ends the search as a valid result.
      if (callExpr instanceof JSNewExpression) {
        PsiElement superExpressionConstructor = JSSuperExpressionImpl.matchSuperConstructor((JSNewExpression)callExpr, currentClass);

        if (superExpressionConstructor != null) {
          return new PsiElementResolveResult[]{new PsiElementResolveResult(superExpressionConstructor, true)};
        }
      }
      // Supertypes are queued after all classes already pending, which keeps the nearer supertypes
      // ahead in the search.
      Collections.addAll(pendingClasses, currentClass.getSuperClasses());
    }

    // When no supertype declares a constructor, a new expression with no arguments, such as "new
    // Foo()", resolves to the class itself and is marked valid.
    if (callExpr instanceof JSNewExpression && chooser.argumentsCount() == 0) {
      return new PsiElementResolveResult[]{new PsiElementResolveResult(clazz, true)};
    }

    // Otherwise the result is marked invalid. It points at the TypeScript constructor when there
    // is exactly one, so several overloads fall back to the class. In other dialects it points at
    // the class's constructor when one exists, and at the class otherwise.
    PsiElement constructorElement = clazz;
    if (clazz instanceof TypeScriptClass) {
      final TypeScriptFunction[] constructors = ((TypeScriptClass)clazz).getConstructors();
      if (constructors.length == 1) {
        constructorElement = constructors[0];
      }
    }
    else {
      PsiElement candidate = clazz.getConstructor();
      if (candidate != null) {
        constructorElement = candidate;
      }
    }
    return new PsiElementResolveResult[]{new PsiElementResolveResult(constructorElement, false)};
  }

  public static boolean isClassMember(@NotNull PsiElement resolve) {
    // A constructor parameter that declares a field is a member even though its context is a
    // function.
    if (resolve instanceof JSParameter && TypeScriptPsiUtil.isFieldParameter((JSParameter)resolve)) {
      return true;
    }

    PsiElement parent = resolve.getContext();
    // Variable declarations sit inside a var statement, so one more step up is needed to reach the
    // class.
    if (parent instanceof JSVarStatement) parent = parent.getContext();
    // Members of a TypeScript object type count as class members too.
    return parent instanceof JSClass || parent instanceof TypeScriptObjectType;
  }
}
