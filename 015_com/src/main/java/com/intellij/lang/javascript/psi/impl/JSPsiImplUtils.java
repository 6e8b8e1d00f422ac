package com.intellij.lang.javascript.psi.impl;

import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.javascript.JSFunctionWithSubstitutor;
import com.intellij.lang.ecmascript6.psi.ES6ComputedName;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.ecma6.JSComputedPropertyNameOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.JSElvisOwner;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNamedElementBase;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Helpers of the JavaScript code model.
 */
public final class JSPsiImplUtils {
  /** A function with no generic arguments given. */
  public static final com.intellij.util.Function<JSFunctionItem, JSFunctionWithSubstitutor> TO_FUNCTION_WITH_SUBSTITUTOR =
    function -> new JSFunctionWithSubstitutor(function, JSTypeSubstitutor.EMPTY);

  /** The same as a list; none for no function. */
  public static final java.util.function.Function<JSFunctionItem, List<JSFunctionWithSubstitutor>> TO_FUNCTIONS_COLLECTION_WITH_SUBSTITUTOR =
    function -> function == null ? Collections.emptyList() : Collections.singletonList(TO_FUNCTION_WITH_SUBSTITUTOR.fun(function));

  private JSPsiImplUtils() {
  }

  /** Whether the element's modifiers hold the modifier. */
  public static boolean hasModifier(@Nullable JSAttributeListOwner owner, @NotNull JSAttributeList.ModifierType modifier) {
    JSAttributeList list = owner == null ? null : owner.getAttributeList();
    return list != null && list.hasModifier(modifier);
  }

  /** Whether the modifiers hold the modifier. */
  public static boolean hasModifier(@Nullable JSAttributeList list, @NotNull JSAttributeList.ModifierType modifier) {
    return list != null && list.hasModifier(modifier);
  }

  /** The last leaf under the element (the element where it is a leaf). */
  public static @NotNull PsiElement getLastLeafChild(@NotNull PsiElement element) {
    while (element.getLastChild() != null) element = element.getLastChild();
    return element;
  }

  /** The value at the right end of a chain of assignments the definition starts ({@code a = b = value}). */
  public static @Nullable JSExpression getRightmostOperand(@NotNull JSDefinitionExpression definition) {
    PsiElement parent = definition.getParent();
    if (!(parent instanceof JSAssignmentExpression)) return null;
    JSExpression operand = ((JSAssignmentExpression)parent).getROperand();
    while (operand instanceof JSAssignmentExpression) operand = ((JSAssignmentExpression)operand).getROperand();
    return operand;
  }

  /** The value at the right end of a variable's initializer ({@code var a = b = value}). */
  public static @Nullable JSExpression getRightmostInitializer(@NotNull JSFieldVariable variable) {
    JSExpression initializer = variable.getInitializer();
    while (initializer instanceof JSAssignmentExpression) initializer = ((JSAssignmentExpression)initializer).getROperand();
    return initializer;
  }

  /** The text of a property's value where it is a reference ({@code a: foo.bar}), else null. */
  public static @Nullable String getInitializerReference(@NotNull JSProperty property) {
    JSExpression value = property.getValue();
    return value instanceof JSReferenceExpression ? value.getText() : null;
  }

  /** The text of an assigned value where it is a reference ({@code a = foo.bar}), else null. */
  public static @Nullable String getInitializerReference(@NotNull JSDefinitionExpression definition) {
    JSExpression value = getRightmostOperand(definition);
    return value instanceof JSReferenceExpression ? value.getText() : null;
  }

  /** An assignment to a plain name, with no qualifier and no declaration ({@code a = 1}). */
  public static boolean isUnqualifiedAssignment(@NotNull JSDefinitionExpression definition) {
    JSExpression expression = definition.getExpression();
    return expression instanceof JSReferenceExpression && ((JSReferenceExpression)expression).getQualifier() == null;
  }

  /** A getter or a setter. */
  public static boolean isGetterOrSetter(@NotNull JSFunctionItem function) {
    return function.isGetProperty() || function.isSetProperty();
  }

  /** The reference name a computed property name reduces to ({@code [Symbol.iterator]}), else null. */
  public static @Nullable String getComputedPropertyNameWithoutBrackets(@NotNull JSComputedPropertyNameOwner owner) {
    ES6ComputedName name = owner.getComputedPropertyName();
    return name == null ? null : name.getExpressionAsReferenceName();
  }

  /** A reference to a member of {@code Symbol}, such as {@code Symbol.iterator}. */
  public static boolean isSymbolRef(@Nullable JSExpression expression) {
    if (!(expression instanceof JSReferenceExpression)) return false;
    JSExpression qualifier = ((JSReferenceExpression)expression).getQualifier();
    return qualifier instanceof JSReferenceExpression && ((JSReferenceExpression)qualifier).getQualifier() == null &&
           "Symbol".equals(((JSReferenceExpression)qualifier).getReferenceName());
  }

  /** The name token of a function's node: the last name before its parameters, null for an anonymous one. */
  public static @Nullable ASTNode findNameIdentifierOfFunction(@NotNull ASTNode node) {
    ASTNode name = null;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == JSTokenTypes.LPAR || child.getPsi() instanceof JSParameterList) break;
      if (child.getElementType() == JSTokenTypes.FUNCTION_KEYWORD) name = null;
      else if (JSKeywordSets.PROPERTY_NAMES.contains(child.getElementType())) name = child;
    }
    return name;
  }

  /** Whether the element is the class, or a class of the same qualified name. */
  public static boolean isTheSameClass(@Nullable PsiElement element, @Nullable JSQualifiedNamedElement clazz) {
    if (element == null || clazz == null) return false;
    if (element == clazz || element.isEquivalentTo(clazz)) return true;
    if (!(element instanceof JSClass) || !(clazz instanceof JSClass)) return false;
    String name = ((JSClass)element).getQualifiedName();
    return name != null && name.equals(clazz.getQualifiedName());
  }

  /** The access a parameter's own modifiers write ({@code private x} of a constructor), null for none. */
  public static @Nullable JSAttributeList.AccessType getExplicitAccessType(@NotNull JSParameter parameter) {
    JSAttributeList list = parameter.getAttributeList();
    return list == null ? null : list.getExplicitAccessType();
  }

  /** The name a computed property name gives where its value is known ({@code ["a"]}), else null. */
  public static @Nullable String getValidNameFromComputedName(@Nullable ES6ComputedName name) {
    return name == null ? null : name.getExpressionAsPropertyName();
  }

  /** Whether the literal is the argument at the index of a call of the qualified name ({@code Object.defineProperties}). */
  public static boolean isArgumentOfCallWithName(@NotNull JSExpression literal, int index, String @NotNull ... name) {
    PsiElement list = literal.getParent();
    if (!(list instanceof JSArgumentList) || !(list.getParent() instanceof JSCallExpression)) return false;
    JSExpression[] arguments = ((JSArgumentList)list).getArguments();
    if (index >= arguments.length || arguments[index] != literal) return false;
    JSExpression method = ((JSCallExpression)list.getParent()).getMethodExpression();
    for (int i = name.length - 1; i >= 0; i--) {
      if (!(method instanceof JSReferenceExpression) || !name[i].equals(((JSReferenceExpression)method).getReferenceName())) return false;
      method = ((JSReferenceExpression)method).getQualifier();
    }
    return method == null;
  }

  /** What the function returns where its body is that one return (or an arrow's expression), else null. */
  public static @Nullable JSExpression getReturnedExpressionIfSingle(@NotNull JSFunction function) {
    JSExpression arrowResult = tryGetArrowFunctionReturnExpression(function);
    if (arrowResult != null) return arrowResult;
    for (PsiElement child : function.getChildren()) {
      if (child instanceof JSBlockStatement) {
        JSStatement[] statements = ((JSBlockStatement)child).getStatements();
        return statements.length == 1 && statements[0] instanceof JSReturnStatement ? ((JSReturnStatement)statements[0]).getExpression() : null;
      }
    }
    return null;
  }

  /** Whether the element is a directive, such as "use strict": a statement of a string literal alone. */
  public static boolean isCompilerDirectiveStatement(PsiElement element) {
    ASTNode node = element.getNode();
    if (node == null || node.getElementType() != JSElementTypes.EXPRESSION_STATEMENT) return false;
    ASTNode literal = node.getFirstChildNode();
    if (literal == null || literal.getElementType() != JSStubElementTypes.LITERAL_EXPRESSION) return false;
    ASTNode token = literal.getFirstChildNode();
    if (token == null || !JSTokenTypes.STRING_LITERALS.contains(token.getElementType())) return false;
    ASTNode next = literal.getTreeNext();
    return next == null || next.getElementType() == JSTokenTypes.SEMICOLON;
  }

  /** A number as JavaScript writes it: no fraction for whole numbers, exponents from 1e21 and below 1e-6. */
  public static @NotNull String convertECMAScriptNumberToString(double value) {
    if (Double.isNaN(value)) return "NaN";
    if (Double.isInfinite(value)) return value > 0 ? "Infinity" : "-Infinity";
    if (value == 0) return "0";
    BigDecimal decimal = new BigDecimal(Double.toString(value)).stripTrailingZeros();
    double magnitude = Math.abs(value);
    if (magnitude >= 1e-6 && magnitude < 1e21) return decimal.toPlainString();
    String digits = decimal.unscaledValue().abs().toString();
    int exponent = digits.length() - 1 - decimal.scale();
    String mantissa = digits.length() == 1 ? digits : digits.charAt(0) + "." + digits.substring(1);
    return (value < 0 ? "-" : "") + mantissa + "e" + (exponent >= 0 ? "+" : "-") + Math.abs(exponent);
  }

  /** Whether two package names differ; no package and the top level are the same. */
  public static boolean differentPackageName(@Nullable String first, @Nullable String second) {
    return !(first == null ? "" : first).equals(second == null ? "" : second);
  }

  /** A function expression called where it is written. */
  public static boolean isIIFE(@Nullable JSFunction function) {
    return function instanceof JSFunctionExpression && function.isAnonymousFunctionCall();
  }

  /** The function the element is in, over arrow functions (which take the {@code this} of the one around them). */
  public static @Nullable JSFunction getParentFunctionThroughLambdas(@Nullable PsiElement element) {
    PsiElement parent = element == null ? null : element.getParent();
    while (parent != null && !(parent instanceof PsiFile)) {
      if (parent instanceof JSFunction && !((JSFunction)parent).isArrowFunction()) return (JSFunction)parent;
      parent = parent.getParent();
    }
    return null;
  }

  /** The function (over arrow functions) or class the element is in. */
  public static @Nullable PsiElement getParentFunctionOrClassThroughLambdas(@Nullable PsiElement element) {
    PsiElement parent = element == null ? null : element.getParent();
    while (parent != null && !(parent instanceof PsiFile)) {
      if (parent instanceof JSClass || parent instanceof JSFunction && !((JSFunction)parent).isArrowFunction()) return parent;
      parent = parent.getParent();
    }
    return null;
  }

  /** The name a name node stands for: its text, without the quotes of a string literal. */
  /** The element's first string literal child with its text (quotes included), or null where it has none. */
  public static @Nullable com.intellij.openapi.util.Pair<String, PsiElement> getChildStringLiteralWithText(@NotNull PsiElement element) {
    ASTNode literal = element.getNode().findChildByType(com.intellij.lang.javascript.JSTokenTypes.STRING_LITERALS);
    return literal == null ? null : com.intellij.openapi.util.Pair.create(literal.getText(), literal.getPsi());
  }

  public static @Nullable String getNameFromIdentifier(@Nullable ASTNode node) {
    if (node == null) return null;
    String text = node.getText();
    if (JSTokenTypes.STRING_LITERALS.contains(node.getElementType()) && text.length() >= 2) return text.substring(1, text.length() - 1);
    return text;
  }

  /** A variable declared with {@code var}. */
  public static boolean isVar(@Nullable PsiElement element) {
    return element instanceof JSVariable && element.getParent() instanceof com.intellij.lang.javascript.psi.JSVarStatement &&
           ((com.intellij.lang.javascript.psi.JSVarStatement)element.getParent()).getVarKeyword() == com.intellij.lang.javascript.psi.JSVarStatement.VarKeyword.VAR;
  }

  /** The parameter of a {@code catch}. */
  public static boolean isCatchParameter(@Nullable PsiElement element) {
    PsiElement parent = element == null ? null : element.getParent();
    return parent != null && parent.getNode() != null && parent.getNode().getElementType() == JSElementTypes.CATCH_BLOCK;
  }

  /** The expression an arrow function without braces returns, or null. */
  public static @Nullable JSExpression tryGetArrowFunctionReturnExpression(@NotNull JSFunction function) {
    if (!function.isShorthandArrowFunction()) return null;
    ASTNode arrow = function.getNode().findChildByType(JSTokenTypes.EQGT);
    for (ASTNode body = arrow == null ? null : arrow.getTreeNext(); body != null; body = body.getTreeNext()) {
      if (body.getPsi() instanceof JSExpression) return (JSExpression)body.getPsi();
    }
    return null;
  }

  /** Whether the classes hold one equivalent to the class. */
  public static boolean containsEquivalent(JSClass @NotNull [] classes, @NotNull JSClass clazz) {
    return containsEquivalent(java.util.Arrays.asList(classes), clazz);
  }

  public static boolean containsEquivalent(@NotNull Collection<? extends JSClass> classes, @NotNull JSClass clazz) {
    for (JSClass each : classes) {
      if (each.isEquivalentTo(clazz)) return true;
    }
    return false;
  }

  /** Whether the reference or a qualifier before it is read through {@code ?.}. */
  public static boolean isElvisOrInOptChain(@Nullable JSReferenceExpression expression) {
    JSExpression current = expression;
    while (current instanceof JSReferenceExpression || current instanceof JSCallExpression) {
      if (current instanceof JSReferenceExpression) {
        if (((JSReferenceExpression)current).isElvis()) return true;
        current = ((JSReferenceExpression)current).getQualifier();
      }
      else {
        current = ((JSCallExpression)current).getMethodExpression();
      }
    }
    return false;
  }

  /** As {@link #isElvisOrInOptChain(JSReferenceExpression)} for any expression written with {@code ?.}: itself,
   * or the callee of a call. */
  public static boolean isElvisOrInOptChain(@Nullable JSElvisOwner owner) {
    if (owner instanceof JSReferenceExpression) return isElvisOrInOptChain((JSReferenceExpression)owner);
    if (owner == null || owner.isElvis()) return owner != null;
    JSExpression callee = owner instanceof JSCallExpression ? ((JSCallExpression)owner).getMethodExpression() : null;
    if (callee instanceof JSReferenceExpression) return isElvisOrInOptChain((JSReferenceExpression)callee);
    return callee instanceof JSElvisOwner && isElvisOrInOptChain((JSElvisOwner)callee);
  }

  /** What {@code ?.} tests in the element: the qualifier of a property reached by name or index. */
  public static @Nullable JSExpression getElvisQualifier(@NotNull JSElvisOwner owner) {
    return owner instanceof com.intellij.lang.javascript.psi.JSQualifiedExpression
           ? ((com.intellij.lang.javascript.psi.JSQualifiedExpression)owner).getQualifier()
           : owner instanceof com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression
             ? ((com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression)owner).getQualifier() : null;
  }

  /** The function expression a doc comment marks {@code @constructs}, among the functions of the object literals
   * passed to the call that initializes the element ({@code var A = Class.extend({ /** @constructs *&#47; init: function() {} })}). */
  public static @Nullable JSFunctionExpression findConstructsFunction(@NotNull PsiElement element) {
    JSExpression initializer = element instanceof JSVariable ? getRightmostInitializer((JSVariable)element)
                               : element instanceof JSDefinitionExpression ? getRightmostOperand((JSDefinitionExpression)element)
                               : null;
    if (!(initializer instanceof JSCallExpression)) return null;
    JSArgumentList arguments = ((JSCallExpression)initializer).getArgumentList();
    if (arguments == null) return null;
    for (JSExpression argument : arguments.getArguments()) {
      if (!(argument instanceof JSObjectLiteralExpression)) continue;
      for (JSProperty property : ((JSObjectLiteralExpression)argument).getProperties()) {
        if (property.getInitializer() instanceof JSFunctionExpression && hasConstructsTag(property)) {
          return (JSFunctionExpression)property.getInitializer();
        }
      }
    }
    return null;
  }

  private static boolean hasConstructsTag(@NotNull PsiElement element) {
    PsiElement prev = element.getPrevSibling();
    while (prev instanceof PsiWhiteSpace || (prev instanceof PsiComment && !(prev instanceof JSDocComment))) prev = prev.getPrevSibling();
    return prev instanceof JSDocComment && prev.getText().contains("@constructs");
  }

  /** The first function the resolved element can be called as, null for none. */
  public static @Nullable JSFunctionItem calculatePossibleFunction(@NotNull PsiElement resolved, @Nullable PsiElement reference,
                                                                   boolean includeRawSignatures) {
    Collection<JSFunctionWithSubstitutor> functions = JSStubBasedPsiTreeUtil.calculatePossibleFunctions(
      resolved, reference instanceof JSReferenceExpression ? (JSReferenceExpression)reference : null, includeRawSignatures);
    return functions.isEmpty() ? null : functions.iterator().next().myFunctionItem;
  }

  /**
   * Whether the function's signature is written rather than guessed from its code: a function (not one of the other
   * callable items, which are declared as types) with a written or documented return type, documented parameters, or a
   * parameter with a written or documented type.
   */
  public static boolean signatureIsExplicitlyDeclared(@NotNull JSFunctionItem function) {
    if (!(function instanceof JSFunction)) return true;
    JSFunction f = (JSFunction)function;
    PsiComment comment = com.intellij.lang.javascript.documentation.JSDocumentationUtils.findDocComment(f);
    if (f.hasExplicitlyDeclaredReturnType() || comment != null && comment.getText().matches("(?s).*@(param|arg|argument)\\b.*")) return true;
    for (com.intellij.lang.javascript.psi.JSParameterListElement parameter : f.getParameters()) {
      if (parameter.getTypeElement() != null || parameter.getJSType() != null) return true;
    }
    return false;
  }

  /** The named element whose name the identifier is (a function's, a variable's …); null for none. */
  public static @Nullable JSNamedElement findElementFromNameIdentifier(@NotNull PsiElement identifier) {
    for (PsiElement parent = identifier.getParent(); parent != null && !(parent instanceof PsiFile); parent = parent.getParent()) {
      if (parent instanceof JSNamedElement) {
        PsiElement name = ((JSNamedElement)parent).getNameIdentifier();
        return name == identifier || name != null && name.getTextRange().equals(identifier.getTextRange()) ? (JSNamedElement)parent : null;
      }
    }
    return null;
  }

  /** The function the element stands for: itself, or the function its initializer is. */
  public static @Nullable JSFunction getPossibleFunction(@Nullable PsiElement element) {
    if (element instanceof JSFunction) return (JSFunction)element;
    if (element instanceof JSVariable) {
      JSExpression initializer = getRightmostInitializer((JSVariable)element);
      return initializer instanceof JSFunction ? (JSFunction)initializer : null;
    }
    if (element instanceof JSProperty) return ((JSProperty)element).tryGetFunctionInitializer();
    return null;
  }

  /** The function item the element stands for: itself where it is one, else {@link #getPossibleFunction}. */
  public static @Nullable JSFunctionItem getPossibleFunctionItem(@Nullable JSPsiElementBase element) {
    return element instanceof JSFunctionItem ? (JSFunctionItem)element : getPossibleFunction(element);
  }

  /** The function's name; an unnamed function expression's the name of what it initializes; null where neither has one. */
  public static @Nullable String findFunctionName(@NotNull JSFunctionItem function) {
    String name = function.getName();
    if (name == null && function instanceof JSExpression) {
      JSElementBase initialized = getInitializedElement((JSExpression)function);
      if (initialized != null) name = initialized.getName();
    }
    return name;
  }

  /** The first statement of the function's body, null where there is none. */
  public static @Nullable JSStatement findFirstFunctionStatement(@Nullable JSFunction function) {
    JSBlockStatement block = function == null ? null : function.getBlock();
    return block == null ? null : com.intellij.psi.util.PsiTreeUtil.getChildOfType(block, JSStatement.class);
  }

  /** The variable, property or assigned definition the expression is the value of, null for none. */
  /** As {@link #getInitializedElement(JSExpression)}; without access to the tree there is none. */
  public static @Nullable JSElementBase getInitializedElement(@NotNull JSExpression expression, boolean astAccessAllowed) {
    return astAccessAllowed ? getInitializedElement(expression) : null;
  }

  /** The nearest parent of the element that is no parenthesized expression. */
  public static @Nullable PsiElement getNonParenthesizeParent(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    while (parent instanceof JSParenthesizedExpression) parent = parent.getParent();
    return parent;
  }

  public static @Nullable JSElementBase getInitializedElement(@NotNull JSExpression expression) {
    PsiElement parent = expression.getParent();
    if (parent instanceof JSVariable && ((JSVariable)parent).getInitializer() == expression) return (JSVariable)parent;
    if (parent instanceof JSProperty && ((JSProperty)parent).getInitializer() == expression) return (JSProperty)parent;
    if (parent instanceof JSAssignmentExpression && ((JSAssignmentExpression)parent).getROperand() == expression) {
      return ((JSAssignmentExpression)parent).getDefinitionExpression();
    }
    return null;
  }

  /** The element's namespace and name joined with a dot, the name alone at the top level. */
  public static @Nullable String buildQualifiedNameFromNamespaceAndName(@NotNull JSQualifiedNamedElement element) {
    String name = element.getName();
    if (name == null) return null;
    JSQualifiedName namespace = element.getNamespace();
    String prefix = namespace == null ? null : namespace.getQualifiedName();
    return prefix == null || prefix.isEmpty() ? name : prefix + "." + name;
  }

  /** The namespace the element is declared in: the qualified name of the namespace around it, null outside any (or in a module named by a string). */
  public static @Nullable JSQualifiedName getNamespace(@NotNull PsiElement element) {
    com.intellij.lang.javascript.psi.ecma6.TypeScriptModule module =
      PsiTreeUtil.getContextOfType(element, com.intellij.lang.javascript.psi.ecma6.TypeScriptModule.class, true);
    String name = module == null || module.isExternal() ? null : module.getQualifiedName();
    return name == null ? null : JSQualifiedNameImpl.fromQualifiedName(name);
  }

  /** The namespace of the element: its qualified name without the last part, null at the top level. */
  public static @Nullable JSQualifiedName buildNamespaceFromQualifiedName(@NotNull JSQualifiedNamedElement element) {
    String qualifiedName = element.getQualifiedName();
    return qualifiedName == null ? null : JSQualifiedNameImpl.fromQualifiedName(qualifiedName).getParent();
  }

  /** The element's name, or for a computed property name the name it reduces to; with {@code withBrackets}
   * a computed name that reduces to none is shown as written ({@code [a + b]}). */
  public static @Nullable String getNameOrComputedPropertyName(@NotNull PsiElement element, boolean withBrackets) {
    ES6ComputedName computed = element instanceof JSComputedPropertyNameOwner
                               ? ((JSComputedPropertyNameOwner)element).getComputedPropertyName() : null;
    if (computed != null) {
      String name = getValidNameFromComputedName(computed);
      return name != null || !withBrackets ? name : computed.getText();
    }
    return element instanceof JSNamedElement ? ((JSNamedElement)element).getName() : null;
  }

  /** The access its attribute list gives the element, public where it has none. */
  public static @NotNull JSAttributeList.AccessType getAccessType(@NotNull PsiElement element) {
    JSAttributeList attributeList = element instanceof JSAttributeListOwner ? ((JSAttributeListOwner)element).getAttributeList() : null;
    return attributeList == null ? JSAttributeList.AccessType.PUBLIC : attributeList.getAccessType();
  }

  /** The qualified name a reference to the moved element is rewritten to, null where it has none. */
  public static @Nullable String getQNameForMove(@NotNull PsiElement reference, @NotNull PsiElement element) {
    return element instanceof JSQualifiedNamedElement ? ((JSQualifiedNamedElement)element).getQualifiedName() : null;
  }

  /** The element navigation goes to: the element itself (a source declaration). */
  public static @Nullable PsiElement findTopLevelNavigatableElement(@NotNull JSQualifiedNamedElement element) {
    return element;
  }

  /** As {@link #findNameIdentifierOfFunction(ASTNode)}; with {@code ownNameOnly} only a name after the
   * {@code function} keyword counts (a function expression's own name). */
  public static @Nullable ASTNode findNameIdentifierOfFunction(@NotNull ASTNode node, boolean ownNameOnly) {
    ASTNode name = findNameIdentifierOfFunction(node);
    if (name == null || !ownNameOnly) return name;
    for (ASTNode child = name.getTreePrev(); child != null; child = child.getTreePrev()) {
      if (child.getElementType() == JSTokenTypes.FUNCTION_KEYWORD) return name;
    }
    return null;
  }

  /** The type written in the declaration ({@code x: T}), or null. */
  public static @Nullable PsiElement getTypeElementFromDeclaration(@NotNull PsiElement declaration) {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(declaration, com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration.class);
  }

  /** The type written in the declaration ({@code x: T}) as a type declaration, or null. */
  public static @Nullable com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration getStubOrPsiTypeElement(@NotNull PsiElement declaration) {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(declaration, com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration.class);
  }

  /** The type that the declaration's written type stands for, or null. */
  public static @Nullable com.intellij.lang.javascript.psi.JSType getTypeFromDeclaration(@NotNull PsiElement declaration) {
    PsiElement typeElement = getTypeElementFromDeclaration(declaration);
    return typeElement instanceof com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration
           ? ((com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration)typeElement).getJSType() : null;
  }
  /** The ranges, in a template's text, of its literal pieces; with {@code includeEmpty} also an empty one where a piece is missing between delimiters. */
  public static com.intellij.openapi.util.TextRange @NotNull [] getTemplateStringRanges(@NotNull PsiElement template, boolean includeEmpty) {
    List<com.intellij.openapi.util.TextRange> result = new java.util.ArrayList<>();
    int base = template.getNode().getStartOffset();
    boolean expectPart = false;
    for (ASTNode child = template.getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      com.intellij.psi.tree.IElementType type = child.getElementType();
      if (type == JSTokenTypes.STRING_TEMPLATE_PART) {
        result.add(com.intellij.openapi.util.TextRange.from(child.getStartOffset() - base, child.getTextLength()));
      }
      else if (expectPart && includeEmpty && (type == JSTokenTypes.BACKQUOTE || type == JSTokenTypes.DOLLAR)) {
        result.add(com.intellij.openapi.util.TextRange.from(child.getStartOffset() - base, 0));
      }
      expectPart = type == JSTokenTypes.BACKQUOTE || type == JSTokenTypes.RBRACE;
    }
    return result.toArray(com.intellij.openapi.util.TextRange.EMPTY_ARRAY);
  }

  /** A reference written alone (no qualifier) where a value is read, not in a type. */
  public static boolean isRuntimeUnqualifiedRefExpression(@Nullable PsiElement element) {
    return element instanceof com.intellij.lang.javascript.psi.JSReferenceExpression &&
           ((com.intellij.lang.javascript.psi.JSReferenceExpression)element).getQualifier() == null &&
           !com.intellij.lang.javascript.psi.resolve.JSResolveUtil.isExprInTypeContext((com.intellij.lang.javascript.psi.JSReferenceExpression)element);
  }

  /** The first of the comments right before the element (only whitespace between them), else the element; without {@code allComments} only the nearest comment. */
  public static @NotNull PsiElement findLeadingCommentOrSelf(@NotNull PsiElement element, boolean allComments) {
    PsiElement result = element;
    for (PsiElement prev = com.intellij.psi.util.PsiTreeUtil.skipWhitespacesBackward(element); prev instanceof com.intellij.psi.PsiComment;
         prev = com.intellij.psi.util.PsiTreeUtil.skipWhitespacesBackward(prev)) {
      result = prev;
      if (!allComments) break;
    }
    return result;
  }

  public static @NotNull PsiElement findLeadingCommentOrSelf(@NotNull PsiElement element) {
    return findLeadingCommentOrSelf(element, false);
  }

  /** The comment right before the element (only whitespace between them), or null. */
  public static @Nullable com.intellij.psi.PsiComment findLeadingComment(@NotNull PsiElement element) {
    PsiElement comment = findLeadingCommentOrSelf(element);
    return comment != element ? (com.intellij.psi.PsiComment)comment : null;
  }

  /** The comment that ends the element's last line (no line break between them), or null. */
  public static @Nullable com.intellij.psi.PsiComment findTrailingEndOfLineComment(@NotNull PsiElement element) {
    PsiElement next = element.getNextSibling();
    if (next instanceof com.intellij.psi.PsiWhiteSpace && !next.textContains('\n')) next = next.getNextSibling();
    return next instanceof com.intellij.psi.PsiComment ? (com.intellij.psi.PsiComment)next : null;
  }

  /** The siblings from {@code first} to {@code last}, both included. */
  public static @NotNull List<PsiElement> getSiblingsForward(@NotNull PsiElement first, @NotNull PsiElement last) {
    List<PsiElement> result = new java.util.ArrayList<>();
    for (PsiElement e = first; e != null; e = e.getNextSibling()) {
      result.add(e);
      if (e == last) break;
    }
    return result;
  }

  /** The first leaf of the element's tree. */
  public static @Nullable PsiElement getFirstLeafChild(@NotNull PsiElement element) {
    return PsiTreeUtil.getDeepestFirst(element);
  }

  /** The class the file declares: its first top-level class, or the first in its package statement. */
  public static @Nullable com.intellij.lang.javascript.psi.ecmal4.JSClass findClass(@NotNull com.intellij.lang.javascript.psi.JSFile file) {
    for (PsiElement child : file.getChildren()) {
      if (child instanceof com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement) {
        for (PsiElement inPackage : child.getChildren()) {
          if (inPackage instanceof com.intellij.lang.javascript.psi.ecmal4.JSClass) return (com.intellij.lang.javascript.psi.ecmal4.JSClass)inPackage;
        }
      }
      if (child instanceof com.intellij.lang.javascript.psi.ecmal4.JSClass) return (com.intellij.lang.javascript.psi.ecmal4.JSClass)child;
    }
    return null;
  }

  /** The function's body: its block, or a shorthand arrow's expression; null where it has none. */
  public static @Nullable com.intellij.lang.javascript.psi.JSElement getFunctionBody(@NotNull JSFunction function) {
    com.intellij.lang.javascript.psi.JSSourceElement[] body = function.getBody();
    return body.length > 0 ? body[0] : null;
  }

  /** Whether the element is embedded content that holds a type (a template's type attribute) rather than code. */
  public static boolean isEmbeddedTypeContext(@Nullable PsiElement element) {
    return element instanceof com.intellij.lang.javascript.psi.JSEmbeddedContent &&
           element.getFirstChild() instanceof com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
  }

  /** Whether the element is the content of an embedded expression (as a template language's {@code {{ }}} holds). */
  public static boolean isEmbeddedExpressionContent(@Nullable PsiElement element) {
    return element != null && element.getNode() != null &&
           element.getNode().getElementType() == com.intellij.lang.javascript.JSStubElementTypes.EMBEDDED_EXPRESSION;
  }

  /**
   * Whether the arrow function's parameters need their parentheses: unless it has exactly one plain named parameter (no
   * type, initializer, rest or pattern) and the function writes no return type nor type parameters, {@code x => x}.
   */
  public static boolean parensAroundArrowFunctionParametersRequired(@NotNull com.intellij.lang.javascript.psi.JSParameterList list,
                                                                     @NotNull JSFunction function) {
    com.intellij.lang.javascript.psi.JSParameterListElement[] parameters = list.getParameters();
    if (parameters.length != 1) return true;
    com.intellij.lang.javascript.psi.JSParameterListElement parameter = parameters[0];
    PsiElement declaration = parameter.getDeclarationElement();
    if (parameter.isRest() || parameter.getTypeElement() != null || parameter.getInitializer() != null || parameter.getName() == null ||
        declaration != null && !parameter.getName().equals(declaration.getText()) || parameter.getText().contains("?")) {
      return true;
    }
    for (PsiElement child = list.getNextSibling(); child != null; child = child.getNextSibling()) {
      if (child.getNode().getElementType() == com.intellij.lang.javascript.JSTokenTypes.COLON) return true;
      if (child.getNode().getElementType() == com.intellij.lang.javascript.JSTokenTypes.EQGT) break;
    }
    for (PsiElement child = function.getFirstChild(); child != null && child != list; child = child.getNextSibling()) {
      if (child.getNode().getElementType() == com.intellij.lang.javascript.JSTokenTypes.LT) return true;
    }
    return false;
  }
}
