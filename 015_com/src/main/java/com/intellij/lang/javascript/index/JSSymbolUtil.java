package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.ecmascript6.psi.JSClassExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReferenceItem;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/** What the code tells of names without evaluating it: the namespaces references and assignments name, globals, literals. */
public final class JSSymbolUtil {
  /** The names the global object goes by. */
  public static final Set<String> GLOBAL_OBJECT_NAMES = Set.of("window", "self", "globalThis", "global");
  /** The type of the global object, by name. */
  public static final Set<String> GLOBAL_TYPE_QUALIFIED_NAMES = Set.of("Window");
  /** The type of the global object, as qualified names. */
  public static final Set<JSQualifiedName> GLOBAL_TYPES = Set.of(JSQualifiedNameImpl.fromQualifiedName("Window"));

  private static final String PROTOTYPE = "prototype";
  private static final String EXPORTS = "exports";
  private static final String MODULE = "module";

  private JSSymbolUtil() {
  }

  /** Whether chains of the binary operator grow long enough (a + b + c...) that they are walked in a loop, not by recursion. */
  public static boolean binaryOpTypeToAvoidRecursions(com.intellij.psi.tree.IElementType sign) {
    return sign == com.intellij.lang.javascript.JSTokenTypes.PLUS || sign == com.intellij.lang.javascript.JSTokenTypes.COMMA ||
           sign == com.intellij.lang.javascript.JSTokenTypes.OROR || sign == com.intellij.lang.javascript.JSTokenTypes.ANDAND;
  }

  // ---- reference names

  /**
   * The qualified name a chain of plain references spells ({@code a.b.c}), or null where a part of it is no plain
   * reference (a call, an index, {@code this}).
   */
  public static @Nullable JSQualifiedName getAccurateReferenceName(@Nullable JSReferenceExpression expression) {
    List<String> components = getReferenceComponents(expression);
    return components == null ? null : JSQualifiedNameImpl.fromComponents(components);
  }

  private static @Nullable List<String> getReferenceComponents(@Nullable JSExpression expression) {
    List<String> components = new ArrayList<>();
    JSExpression current = expression;
    while (current instanceof JSReferenceExpression) {
      String name = ((JSReferenceExpression)current).getReferenceName();
      if (name == null) return null;
      components.add(name);
      current = ((JSReferenceExpression)current).getQualifier();
    }
    if (current != null || components.isEmpty()) return null;
    Collections.reverse(components);
    return components;
  }

  /** Whether the expression is a chain of plain names ({@code a.b.c}), with no call or index in it. */
  public static boolean isAccurateReferenceExpression(@Nullable PsiElement expression) {
    return expression instanceof JSReferenceExpression && getReferenceComponents((JSReferenceExpression)expression) != null;
  }

  /** Whether the reference spells exactly the given names, outermost first ({@code "Object", "create"} for {@code Object.create}). */
  public static boolean isAccurateReferenceExpressionName(@Nullable Object reference, String @NotNull ... names) {
    if (reference instanceof JSReferenceExpression) {
      List<String> components = getReferenceComponents((JSReferenceExpression)reference);
      return components != null && components.equals(Arrays.asList(names));
    }
    if (reference instanceof PsiElement) return String.join(".", names).equals(((PsiElement)reference).getText());
    return reference instanceof JSReferenceItem && names.length == 1 && names[0].equals(((JSReferenceItem)reference).getReferenceName());
  }

  /** The qualified name the expression names: its reference chain, or the namespace it evaluates to. */
  public static @Nullable JSQualifiedName evaluateReferencedNamespace(@Nullable JSExpression expression) {
    JSNamespace namespace = expression == null ? null : evaluateNamespaceLocally(expression);
    if (namespace != null && namespace.getQualifiedName() != null) return namespace.getQualifiedName();
    return getReferencedNamespace(expression);
  }

  /** The qualified name a qualifier spells, without a trailing {@code prototype}. */
  public static @Nullable JSQualifiedName getReferencedNamespace(@Nullable JSExpression qualifier) {
    JSExpression unwrapped = unwrapParentheses(qualifier);
    if (!(unwrapped instanceof JSReferenceExpression)) return null;
    JSQualifiedName name = getAccurateReferenceName((JSReferenceExpression)unwrapped);
    if (name != null && PROTOTYPE.equals(name.getName())) name = name.getParent();
    return name;
  }

  /** The namespace a reference spells, in the context given; null where it spells none. */
  public static @Nullable JSNamespace createNamespaceFromReferenceExpression(@NotNull JSReferenceExpression expression,
                                                                          @NotNull JSContext context,
                                                                          boolean explicitlyDeclared,
                                                                          boolean isLocal) {
    JSQualifiedName name = getAccurateReferenceName(expression);
    if (name == null) return null;
    return JSNamedTypeFactory.createNamespace(name, context, expression, explicitlyDeclared, false, isLocal);
  }

  // ---- namespaces evaluated from the code around

  public static @Nullable JSNamespace evaluateNamespaceLocally(@NotNull JSExpression expression) {
    return evaluateNamespaceLocally(expression, new HashSet<>());
  }

  /**
   * The namespace an expression stands for, told from the code alone: {@code new A.B()} gives instances of {@code A.B},
   * {@code A.prototype} instances of {@code A}, {@code this} in a member of a class instances of the class (the class in a
   * static member) and in a function declared instances of the function, a plain reference chain the object of that
   * name, and a name of the file initialized with one of these what its initializer stands for. The set (a new one where
   * none is given) guards against initializers that name each other.
   */
  public static @Nullable JSNamespace evaluateNamespaceLocally(@Nullable JSExpression expression, @Nullable Set<PsiElement> visited) {
    if (visited == null) visited = new HashSet<>();
    JSExpression unwrapped = unwrapParentheses(expression);
    if (unwrapped == null || !visited.add(unwrapped)) return null;

    if (unwrapped instanceof JSNewExpression) {
      JSExpression constructor = unwrapParentheses(((JSNewExpression)unwrapped).getMethodExpression());
      if (!(constructor instanceof JSReferenceExpression)) return null;
      JSQualifiedName name = getAccurateReferenceName((JSReferenceExpression)constructor);
      return name == null ? null : JSNamedTypeFactory.createNamespace(name, JSContext.INSTANCE, unwrapped, false);
    }
    if (unwrapped instanceof JSThisExpression) {
      JSFunction function = PsiTreeUtil.getParentOfType(unwrapped, JSFunction.class);
      while (function != null && function.isArrowFunction()) function = PsiTreeUtil.getParentOfType(function, JSFunction.class);
      if (function == null || function instanceof JSFunctionExpression || function instanceof JSProperty) return null;
      JSClass jsClass = function.getParent() instanceof JSClass ? (JSClass)function.getParent() : null;
      String name = jsClass != null ? jsClass.getQualifiedName() : function.getQualifiedName();
      JSContext context = jsClass != null ? getContext(function, false) : JSContext.INSTANCE;
      return name == null ? null : JSNamedTypeFactory.createNamespace(JSQualifiedNameImpl.fromQualifiedName(name), context, unwrapped, false);
    }
    if (!(unwrapped instanceof JSReferenceExpression)) return null;

    JSReferenceExpression reference = (JSReferenceExpression)unwrapped;
    JSQualifiedName name = getAccurateReferenceName(reference);
    if (name == null) return null;
    if (PROTOTYPE.equals(name.getName()) && name.getParent() != null) {
      return JSNamedTypeFactory.createNamespace(name.getParent(), JSContext.INSTANCE, reference, false);
    }
    if (reference.getQualifier() == null) {
      PsiElement local = JSStubBasedPsiTreeUtil.resolveLocally(name.getName(), reference);
      if (local instanceof JSVariable) {
        JSExpression initializer = ((JSVariable)local).getInitializer();
        JSNamespace aliased = initializer == null ? null : evaluateNamespaceLocally(initializer, visited);
        if (aliased != null) return aliased;
      }
    }
    return JSNamedTypeFactory.createNamespace(name, JSContext.STATIC, reference, false);
  }

  /** The namespace an unqualified reference to the global object ({@code window}, {@code self}) stands for: instances of {@code Window}. */
  public static @Nullable JSNamespace getPredefinedNamespace(@NotNull JSExpression expression) {
    if (!(expression instanceof JSReferenceExpression) || ((JSReferenceExpression)expression).getQualifier() != null) return null;
    String name = ((JSReferenceExpression)expression).getReferenceName();
    if (name == null || !GLOBAL_OBJECT_NAMES.contains(name)) return null;
    return JSNamedTypeFactory.createNamespace(GLOBAL_TYPES.iterator().next(), JSContext.INSTANCE, expression, true);
  }

  /**
   * The namespace an object literal's members are in: the name it is assigned to ({@code a.b = {...}}, {@code var a = {...}}),
   * or its property's name within the literal around it; null where it is assigned to nothing named.
   */
  public static @Nullable JSNamespace findNamespace(@NotNull JSExpression expression) {
    return expression instanceof JSObjectLiteralExpression ? findNamespace((JSObjectLiteralExpression)expression) : null;
  }

  public static @Nullable JSNamespace findNamespace(@NotNull JSObjectLiteralExpression objectLiteral) {
    JSQualifiedName name = findObjectLiteralName(objectLiteral);
    JSContext context = isAssignedToPrototype(objectLiteral) ? JSContext.INSTANCE : JSContext.STATIC;
    return name == null ? null : JSNamedTypeFactory.createNamespace(name, context, objectLiteral, false);
  }

  private static boolean isAssignedToPrototype(@NotNull JSObjectLiteralExpression objectLiteral) {
    PsiElement parent = objectLiteral.getParent();
    while (parent instanceof JSParenthesizedExpression) parent = parent.getParent();
    if (!(parent instanceof JSAssignmentExpression)) return false;
    JSDefinitionExpression definition = ((JSAssignmentExpression)parent).getDefinitionExpression();
    JSExpression target = definition == null ? null : definition.getExpression();
    return target instanceof JSReferenceExpression && PROTOTYPE.equals(((JSReferenceExpression)target).getReferenceName());
  }

  private static @Nullable JSQualifiedName findObjectLiteralName(@NotNull JSObjectLiteralExpression objectLiteral) {
    PsiElement parent = objectLiteral.getParent();
    while (parent instanceof JSParenthesizedExpression) parent = parent.getParent();
    if (parent instanceof JSAssignmentExpression) {
      JSDefinitionExpression definition = ((JSAssignmentExpression)parent).getDefinitionExpression();
      JSExpression target = definition == null ? null : definition.getExpression();
      return target instanceof JSReferenceExpression ? getReferencedNamespace(target) : null;
    }
    if (parent instanceof JSVariable) {
      String name = ((JSVariable)parent).getName();
      return name == null ? null : JSQualifiedNameImpl.fromQualifiedName(name);
    }
    if (parent instanceof JSProperty && parent.getParent() instanceof JSObjectLiteralExpression) {
      String name = ((JSProperty)parent).getName();
      if (name == null) return null;
      JSQualifiedName outer = findObjectLiteralName((JSObjectLiteralExpression)parent.getParent());
      return outer == null ? null : JSQualifiedNameImpl.create(name, outer);
    }
    return null;
  }

  /**
   * Whether a definition is of instances or of the object itself: on {@code this} or a {@code prototype} it is of
   * instances, on another qualifier of the object; a member of a class is static where it says so. Where nothing tells,
   * unknown (with {@code inferFromQualifier} false, the qualifier is not looked at).
   */
  public static @NotNull JSContext getContext(@NotNull PsiElement element, boolean inferFromQualifier) {
    // an enum's members are read from the enum itself (E.A)
    if (element instanceof com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField) return JSContext.STATIC;
    PsiElement parent = element.getParent();
    if (element instanceof JSAttributeListOwner &&
        (parent instanceof JSClass || PsiTreeUtil.getParentOfType(element, JSClass.class, true, JSFunction.class) != null)) {
      JSAttributeList attributeList = ((JSAttributeListOwner)element).getAttributeList();
      return attributeList != null && attributeList.hasModifier(JSAttributeList.ModifierType.STATIC) ? JSContext.STATIC : JSContext.INSTANCE;
    }
    if (!inferFromQualifier || !(element instanceof JSDefinitionExpression)) return JSContext.UNKNOWN;
    JSExpression expression = ((JSDefinitionExpression)element).getExpression();
    JSExpression qualifier = expression instanceof JSReferenceExpression ? ((JSReferenceExpression)expression).getQualifier() : null;
    if (qualifier instanceof JSThisExpression) return JSContext.INSTANCE;
    if (qualifier instanceof JSReferenceExpression) {
      return PROTOTYPE.equals(((JSReferenceExpression)qualifier).getReferenceName()) ? JSContext.INSTANCE : JSContext.STATIC;
    }
    return JSContext.UNKNOWN;
  }

  /** Whether the property and the element are in the same namespace. */
  public static boolean areElementsFromSameNamespace(@NotNull JSProperty property, @NotNull JSPsiElementBase element) {
    return Objects.equals(property.getJSNamespace().getQualifiedName(), element.getJSNamespace().getQualifiedName());
  }

  // ---- exports and globals

  /** Whether the reference is to CommonJS exports: {@code exports}, {@code module.exports} or a member of one. */
  public static boolean isExplicitExportReference(@NotNull JSReferenceExpression expression) {
    List<String> components = getReferenceComponents(expression);
    if (components == null) return false;
    if (components.get(0).equals(EXPORTS)) return true;
    return components.size() > 1 && components.get(0).equals(MODULE) && components.get(1).equals(EXPORTS);
  }

  /** Whether the namespace is the global one (none), the global object's, or CommonJS exports. */
  public static boolean isExportsOrGlobalNamespace(@Nullable JSQualifiedName namespace) {
    if (namespace == null) return true;
    String qName = namespace.getQualifiedName();
    return qName.isEmpty() || qName.equals(EXPORTS) || qName.equals(MODULE + "." + EXPORTS) ||
           namespace.getParent() == null && (GLOBAL_OBJECT_NAMES.contains(qName) || GLOBAL_TYPE_QUALIFIED_NAMES.contains(qName));
  }

  /** Whether the type is that of the global object. */
  public static boolean isGlobalNamedType(@Nullable JSType type) {
    if (!(type instanceof JSNamespace)) return false;
    JSQualifiedName name = ((JSNamespace)type).getQualifiedName();
    return name != null && name.getParent() == null &&
           (GLOBAL_TYPE_QUALIFIED_NAMES.contains(name.getName()) || GLOBAL_OBJECT_NAMES.contains(name.getName()));
  }

  // ---- functions and parameters

  /** A name written as a constructor's is: it starts with an upper-case letter. */
  public static boolean isConstructorName(@Nullable String name) {
    return name != null && !name.isEmpty() && Character.isUpperCase(name.charAt(0));
  }

  /** An element that is a constructor, or one named as a constructor is. */
  public static boolean isConstructorSymbol(@NotNull JSPsiElementBase element) {
    return isDefinitelyConstructor(element) || isConstructorName(element.getName());
  }

  /** An initializer that makes a local variable a part of the code's structure: a function, a class or an object literal. */
  public static boolean isMeaningfulLocalVariableInitializer(@Nullable JSExpression initializer) {
    return initializer instanceof JSFunctionExpression || initializer instanceof JSClassExpression ||
           initializer instanceof JSObjectLiteralExpression;
  }

  /** The qualified name a reference spells ({@code a.b.c}), null where it spells none. */
  public static @Nullable String getQualifierOfExprAsString(@Nullable JSExpression expression) {
    List<String> components = getReferenceComponents(expression);
    return components == null ? null : JSQualifiedNameImpl.fromComponents(components).getQualifiedName();
  }

  /** A function that is a class's constructor. */
  public static boolean isDefinitelyConstructor(@Nullable PsiElement element) {
    return element instanceof JSFunction && ((JSFunction)element).isConstructor();
  }

  /** For a parameter of a function called in place ({@code (function(a) {...})(x)}), the argument it takes. */
  public static @Nullable JSExpression getParameterInitialization(@NotNull JSParameter parameter) {
    JSFunction function = parameter.getDeclaringFunction();
    int index = parameterIndex(function, parameter);
    if (index < 0) return null;
    PsiElement parent = function.getParent();
    while (parent instanceof JSParenthesizedExpression) parent = parent.getParent();
    if (!(parent instanceof JSCallExpression)) return null;
    JSExpression[] arguments = ((JSCallExpression)parent).getArguments();
    return index < arguments.length ? arguments[index] : null;
  }

  /**
   * For a parameter of the callback of an AMD {@code define} or {@code require} ({@code define(['dep'], function(dep) {...})}),
   * the module name it takes.
   */
  public static @Nullable JSLiteralExpression getParameterInitializationIfRequireArgument(@NotNull JSParameter parameter) {
    JSFunction function = parameter.getDeclaringFunction();
    int index = parameterIndex(function, parameter);
    if (index < 0) return null;
    PsiElement parent = function.getParent();
    if (parent instanceof JSParenthesizedExpression) parent = parent.getParent();
    PsiElement call = parent == null ? null : parent.getParent();
    if (!(call instanceof JSCallExpression)) return null;
    JSExpression method = ((JSCallExpression)call).getMethodExpression();
    if (!isAccurateReferenceExpressionName(method, "define") && !isAccurateReferenceExpressionName(method, "require")) return null;
    for (JSExpression argument : ((JSCallExpression)call).getArguments()) {
      if (argument instanceof JSArrayLiteralExpression) {
        JSExpression[] modules = ((JSArrayLiteralExpression)argument).getExpressions();
        return index < modules.length && modules[index] instanceof JSLiteralExpression ? (JSLiteralExpression)modules[index] : null;
      }
    }
    return null;
  }

  private static int parameterIndex(@Nullable JSFunction function, @NotNull JSParameter parameter) {
    if (function == null) return -1;
    return Arrays.asList(function.getParameterVariables()).indexOf(parameter);
  }

  // ---- names and literals

  /** The name an index of a string literal stands for ({@code a["b"]} gives {@code b}). */
  public static @Nullable String getIndexedPropertyName(@NotNull JSIndexedPropertyAccessExpression expression) {
    JSExpression index = expression.getIndexExpression();
    return index instanceof JSLiteralExpression && ((JSLiteralExpression)index).isQuotedLiteral()
           ? ((JSLiteralExpression)index).getStringValue()
           : null;
  }

  /**
   * The names of a chain of references, the outermost qualifier first ({@code module.exports.a} gives module, exports, a); an
   * index of a string literal gives its value, another index its text in brackets; null where the chain holds anything else.
   */
  public static @Nullable List<String> getReferenceParts(@Nullable JSExpression expression) {
    List<String> parts = new ArrayList<>();
    while (expression != null) {
      if (expression instanceof JSReferenceExpression) {
        String name = ((JSReferenceExpression)expression).getReferenceName();
        if (name == null) return null;
        parts.add(0, name);
        expression = ((JSReferenceExpression)expression).getQualifier();
      }
      else if (expression instanceof JSIndexedPropertyAccessExpression) {
        JSIndexedPropertyAccessExpression access = (JSIndexedPropertyAccessExpression)expression;
        String name = getIndexedPropertyName(access);
        JSExpression index = access.getIndexExpression();
        if (name == null && index == null) return null;
        parts.add(0, name != null ? name : "[" + index.getText() + "]");
        expression = access.getQualifier();
      }
      else {
        return null;
      }
    }
    return parts;
  }

  /** The qualified name a string literal holds ({@code "a.b.C"}), or null where it holds none. */
  public static @Nullable JSQualifiedName getLiteralValueAsQualifiedName(@Nullable JSLiteralExpression literal) {
    String value = literal == null || !literal.isQuotedLiteral() ? null : literal.getStringValue();
    if (value == null || value.isEmpty()) return null;
    for (String part : value.split("\\.", -1)) {
      if (!isValidPropertyName(part)) return null;
    }
    return JSQualifiedNameImpl.fromQualifiedName(value);
  }

  /** Whether the text is a name that needs no quotes as a property: an identifier. */
  public static boolean isValidPropertyName(@Nullable String name) {
    if (name == null || name.isEmpty()) return false;
    if (!Character.isJavaIdentifierStart(name.charAt(0))) return false;
    for (int i = 1; i < name.length(); i++) {
      if (!Character.isJavaIdentifierPart(name.charAt(i))) return false;
    }
    return true;
  }

  /** The name as a property is written: as it is where it is an identifier, else in the quotes given. */
  public static @NotNull String handleSpecialPropertyNames(@NotNull String name, char quote) {
    if (isValidPropertyName(name)) return name;
    StringBuilder builder = new StringBuilder().append(quote);
    for (char c : name.toCharArray()) {
      if (c == quote || c == '\\') builder.append('\\');
      builder.append(c);
    }
    return builder.append(quote).toString();
  }

  public static @NotNull String suggestGetterName(@NotNull String propertyName) {
    return "get" + capitalize(propertyName);
  }

  public static @NotNull String suggestSetterName(@NotNull String propertyName) {
    return "set" + capitalize(propertyName);
  }

  private static String capitalize(String name) {
    return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
  }

  /** A literal, or a literal with a sign before it ({@code -1}, {@code +2}). */
  public static boolean isLiteralOrLiteralWithSign(@Nullable JSExpression expression) {
    if (expression instanceof JSLiteralExpression) return true;
    if (!(expression instanceof JSPrefixExpression)) return false;
    IElementType sign = ((JSPrefixExpression)expression).getOperationSign();
    return (sign == JSTokenTypes.PLUS || sign == JSTokenTypes.MINUS) &&
           ((JSPrefixExpression)expression).getExpression() instanceof JSLiteralExpression;
  }

  public static boolean isNullLiteral(@Nullable JSExpression expression) {
    JSExpression unwrapped = unwrapParentheses(expression);
    return unwrapped instanceof JSLiteralExpression && "null".equals(unwrapped.getText());
  }

  /** {@code undefined} (not qualified) or {@code void} of anything. */
  public static boolean isUndefinedExpression(@Nullable JSExpression expression) {
    JSExpression unwrapped = unwrapParentheses(expression);
    if (unwrapped instanceof JSReferenceExpression) {
      return ((JSReferenceExpression)unwrapped).getQualifier() == null && "undefined".equals(((JSReferenceExpression)unwrapped).getReferenceName());
    }
    return unwrapped instanceof JSPrefixExpression && ((JSPrefixExpression)unwrapped).getOperationSign() == JSTokenTypes.VOID_KEYWORD;
  }

  private static @Nullable JSExpression unwrapParentheses(@Nullable JSExpression expression) {
    JSExpression current = expression;
    while (current instanceof JSParenthesizedExpression) current = ((JSParenthesizedExpression)current).getInnerExpression();
    return current;
  }

  /** Whether a declaration of the qualified name that the place sees is an interface (a JSDoc {@code @interface} one too). */
  public static boolean isInterface(@Nullable String qName, @NotNull PsiElement place) {
    if (qName == null) return false;
    com.intellij.psi.search.GlobalSearchScope scope = com.intellij.lang.javascript.psi.resolve.JSResolveUtil.getResolveScope(place);
    for (JSPsiElementBase element : com.intellij.lang.javascript.psi.resolve.JSClassResolver.getInstance()
      .findElementsByQNameIncludingImplicit(qName, scope)) {
      if (element.isClassOrInterface() == com.intellij.lang.javascript.psi.JSElementBase.ClassOrInterface.INTERFACE) return true;
    }
    return false;
  }
}
