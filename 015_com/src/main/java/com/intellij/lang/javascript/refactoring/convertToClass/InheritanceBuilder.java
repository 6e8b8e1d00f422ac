/*
 * Recognizes JavaScript prototype-inheritance patterns while a constructor function is converted
 * to a class, and rewrites calls to base-constructor and base-prototype methods as super calls.
 * The parse methods inspect forms such as X.prototype = new Base(), Object.create(Base.prototype,
 * props), Object.setPrototypeOf and an inherits call recognized by ClassInheritanceNode. Base-side
 * matches go through tryResolveBaseClass, which records shared state: the base text, the resolved
 * function, the declaring expression and the matched reference. The usedAsBase methods work from
 * the base reference and record descendant constructors instead. findAndConvertSuperCalls reads
 * myExtendsTarget, so it is meant to run after parsing; it applies the Error default and then
 * edits the constructor and each function-valued declaration.
 */
package com.intellij.lang.javascript.refactoring.convertToClass;

import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElementBase;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSStatementExpressionOwner;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.ContainerUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class InheritanceBuilder {
  /**
   * Compared with the last segment of a call's method reference, e.g. "call" in Base.call(this,
   * a), to choose how replaceWithSuperCall maps the arguments.
   */
  public static final String CALL = "call";
  public static final String APPLY = "apply";
  /**
   * The string representation of the reference in the qualification extendsMe.prototype.methodA.call(this)
   */
  private String myExtendsTarget;
  /**
   * Reference to the function that is used to extend from.
   */
  private JSFunction myAncestor;
  /**
   * Keeps a reference to the element that defines the inheritance. It can be one of:
   * JSCallExpression or JSAssignmentExpression
   */
  private JSExpression myExtendsDeclaringExpression;

  /**
   * Keeps a set of the child functions of everything dealing with the hierarchy inheritance
   */
  @NotNull
  private final Set<JSFunction> myDescendants = new HashSet<>();
  /**
   * Holds the reference expressions matched by any parse, both base references from
   * tryResolveBaseClass and descendant references from resolveDescendantConstructorReference,
   * rather than whole assignments.
   */
  @NotNull
  private final Set<JSExpression> myInheritanceAssignments = new HashSet<>();
  /**
   * Keyed by the declaring assignment or call. Each successful base match adds an entry, so
   * earlier matches stay here even after the single-valued fields are overwritten.
   */
  private final Map<JSExpression, JSNamedElementBase> myAllAncestors = new HashMap<>();
  /**
   * Set only by usedAsError. It makes hasBase true without a parsed target and lets
   * extendFromDefaultsIfApplicable supply "Error".
   */
  private boolean myUsedAsError;

  /**
   * A parsed extends target takes precedence; "Error" is used only when nothing was parsed.
   */
  void extendFromDefaultsIfApplicable() {
    if (myExtendsTarget == null && myUsedAsError) {
      myExtendsTarget = "Error";
    }
  }

  public boolean hasBase() {
    return myUsedAsError || myExtendsTarget != null;
  }

  @NotNull
  public Set<JSExpression> getInheritanceAssignments() {
    return myInheritanceAssignments;
  }

  /**
   * Matches an initializer of the form Base.prototype: the reference named "prototype" has its
   * qualifier Base as first child, and that qualifier is resolved as the base.
   */
  boolean tryToParseProtoAssignment(JSAssignmentExpression assignment) {
    JSExpression initializer = getInitializer(assignment);
    if (initializer instanceof JSReferenceExpression && "prototype".equals(((JSReferenceExpression)initializer).getReferenceName())) {
      PsiElement child = initializer.getFirstChild();
      if (child instanceof JSReferenceExpression && tryResolveBaseClass(((JSReferenceExpression)child), assignment)) {
        return true;
      }
    }
    return false;
  }

  private static JSExpression getInitializer(JSAssignmentExpression assignment) {
    return assignment.getDefinitionExpression().getInitializer();
  }

  /**
   * Matches X = new Base(...), where the new expression's method expression Base is resolved as
   * the base.
   */
  private boolean tryToParseNewBaseInAssignment(@NotNull JSAssignmentExpression assignment) {
    final JSExpression initializer = getInitializer(assignment);
    if (initializer instanceof JSNewExpression) {
      JSExpression expression = ((JSNewExpression)initializer).getMethodExpression();
      if (expression instanceof JSReferenceExpression && tryResolveBaseClass(((JSReferenceExpression)expression), assignment)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Accepts Object.create(A) or Object.create(A, {name: {descriptor}, ...}) with at most two
   * arguments, where A is a qualified reference such as Base.prototype. Properties are collected
   * first and passed to the consumer only after the base resolves, so a failed match reports none.
   * A property whose value is not an object literal rejects the whole call.
   */
  private boolean parseObjectCreate(@NotNull JSAssignmentExpression assignment,
                                    @NotNull PairConsumer<String, JSObjectLiteralExpression> propertyConsumer) {
    final JSExpression initializer = getInitializer(assignment);
    if (initializer instanceof JSCallExpression) {
      final JSExpression methodExpression = ((JSCallExpression)initializer).getMethodExpression();
      if (JSConvertToClassProcessor.checkForObjectMethod(methodExpression, "create")) {
        final JSExpression[] arguments = ((JSCallExpression)initializer).getArguments();
        if (arguments.length <= 2) {
          List<Pair<String, JSObjectLiteralExpression>> definedProperties = new ArrayList<>();
          if (arguments.length > 1) {
            if (!(arguments[0] instanceof JSReferenceExpression)) {
              return false;
            }

            if (!(arguments[1] instanceof JSObjectLiteralExpression)) {
              return false;
            }

            JSObjectLiteralExpression propsHash = (JSObjectLiteralExpression)arguments[1];
            for (JSProperty property : propsHash.getProperties()) {
              if (property.getValue() == null || !(property.getValue() instanceof JSObjectLiteralExpression)) return false;
              definedProperties.add(Pair.create(property.getName(), (JSObjectLiteralExpression)property.getValue()));
            }
          }
          // Rejects a call with no arguments, and a one-argument call whose argument is not a
          // reference (the two-argument case was checked above).
          if (arguments.length == 0 || !(arguments[0] instanceof JSReferenceExpression)) {
            return false;
          }
          // The last segment's name is not checked here; the qualifier is resolved whatever it is,
          // e.g. Base for Base.prototype.
          JSExpression referenceExpression = ((JSReferenceExpression)arguments[0]).getQualifier();
          if (referenceExpression instanceof JSReferenceExpression && tryResolveBaseClass(((JSReferenceExpression)referenceExpression), assignment)) {
            if (!definedProperties.isEmpty()) {
              for (Pair<String, JSObjectLiteralExpression> property : definedProperties) {
                propertyConsumer.consume(property.getFirst(), property.getSecond());
              }
            }
            return true;
          }
        }
      }
    }
    return false;
  }

  private static boolean functionOrClass(
    @Nullable
      PsiElement resolved) {
    return resolved instanceof JSFunction || resolved instanceof ES6Class;
  }

  /**
   * Deep-resolves the reference and accepts only a function or ES6 class. Each success overwrites
   * myExtendsTarget (the source text, e.g. "ns.Base") and myExtendsDeclaringExpression, so the
   * last match wins there. myAncestor changes only for functions, so a class match leaves any
   * earlier value.
   */
  private boolean tryResolveBaseClass(JSReferenceExpression referenceExpression, @NotNull JSExpression assignment) {
    PsiElement resolved = JSChangeUtil.deepResolve(referenceExpression);
    if (functionOrClass(resolved)) {
      myAllAncestors.put(assignment, ((JSNamedElementBase)resolved));
      myExtendsTarget = referenceExpression.getText();
      if (resolved instanceof JSFunction) myAncestor = (JSFunction)resolved;
      myExtendsDeclaringExpression = assignment;
      myInheritanceAssignments.add(referenceExpression);
      return true;
    }
    return false;
  }

  public Map<JSExpression, JSNamedElementBase> getAllAncestors() {
    return myAllAncestors;
  }

  public String getExtendsTarget() {
    return myExtendsTarget;
  }

  public JSFunction getAncestor() {
    return myAncestor;
  }

  public JSExpression getExtendsDeclaringExpression() {
    return myExtendsDeclaringExpression;
  }

  @NotNull
  public Set<JSFunction> getDescendants() {
    return myDescendants;
  }

  /**
   * Tries the new-expression form before Object.create; the bare Base.prototype form of
   * tryToParseProtoAssignment is not tried here.
   */
  public boolean tryToParsePrototypeAssignment(@NotNull JSAssignmentExpression assignment,
                                               @NotNull PairConsumer<String, JSObjectLiteralExpression> propertyConsumer) {
    if (tryToParseNewBaseInAssignment(assignment)) {
      return true;
    }
    if (parseObjectCreate(assignment, propertyConsumer)) {
      return true;
    }
    return false;
  }

  /**
   * The reference must itself be the first argument of Object.setPrototypeOf, and the second
   * argument must be Base.prototype, whose qualifier becomes the base.
   */
  @UsedAsBase
  public boolean parseSetPrototype(@NotNull PsiReference topReference) {
    if (!(topReference.getElement().getParent() instanceof JSArgumentList)) return false;

    JSArgumentList argumentList = ((JSArgumentList)topReference.getElement().getParent());
    if (!(argumentList.getParent() instanceof JSCallExpression)) return false;
    JSCallExpression call = (JSCallExpression)argumentList.getParent();
    JSExpression methodExpression = call.getMethodExpression();
    if (JSConvertToClassProcessor.checkForObjectMethod(methodExpression, "setPrototypeOf")) {
      return checkPrototypeAssignmentHelperMethodParameters(topReference, call, true, true);
    }
    return false;
  }

  @UsedAsBase
  public boolean parseInheritsCall(@NotNull PsiReference topReference) {
    return parseInheritsCall(topReference, true);
  }

  /**
   * With isDescendant true, the reference is argument 0 and argument 1 is resolved as the base, as
   * in inherits(Child, Base). With isDescendant false, the reference is argument 1 and argument 0
   * is recorded as a descendant.
   */
  @UsedAsBase
  public boolean parseInheritsCall(@NotNull PsiReference topReference, boolean isDescendant) {
    if (!(topReference.getElement().getParent() instanceof JSArgumentList)) return false;

    JSArgumentList argumentList = ((JSArgumentList)topReference.getElement().getParent());
    if (!(argumentList.getParent() instanceof JSCallExpression)) return false;
    JSCallExpression call = (JSCallExpression)argumentList.getParent();
    if (ClassInheritanceNode.isNodeJSInheritsCall(call) ) {
      return checkPrototypeAssignmentHelperMethodParameters(topReference, call, false, isDescendant);
    }
    return false;
  }

  /**
   * Requires exactly two arguments. The ourIdx/otherIdx swap lets one routine serve both
   * directions. With basePrototype set, the other argument must end in "prototype" and its
   * qualifier is resolved; otherwise the other argument is resolved directly.
   */
  private boolean checkPrototypeAssignmentHelperMethodParameters(@NotNull PsiReference topReference, @NotNull JSCallExpression call, boolean basePrototype, boolean isDescendant) {
    JSExpression[] arguments = call.getArguments();
    if (arguments.length == 2) {
      int ourIdx = isDescendant ? 0 : 1;
      int otherIdx = isDescendant ? 1 : 0;
      if (!topReference.equals(arguments[ourIdx])) return false;
      if (!(arguments[otherIdx] instanceof JSReferenceExpression)) return false;
      JSReferenceExpression secondReference = ((JSReferenceExpression)arguments[otherIdx]);
      String referenceName = secondReference.getReferenceName();
      if (basePrototype) {
        if (!"prototype".equals(referenceName)) return false;
        JSExpression qualifier = secondReference.getQualifier();
        return qualifier instanceof JSReferenceExpression && tryResolveBaseClass(((JSReferenceExpression)qualifier), call);
      } else {
        return isDescendant ? tryResolveBaseClass(secondReference, call) : resolveDescendantConstructorReference(secondReference);
      }
    }
    return false;
  }


  /**
   * Does nothing when the target is still null or blank after the Error default. Otherwise the
   * constructor body is handled first, then each declaration whose initializer is a function.
   */
  public void findAndConvertSuperCalls(@NotNull JSFunction function, @NotNull Map<String, JSAssignmentExpression> declarations) {
    extendFromDefaultsIfApplicable();
    if (StringUtil.isEmptyOrSpaces(myExtendsTarget)) return;
    convertSuperCallInConstructor(function);
    for (JSAssignmentExpression expression : declarations.values()) {
      if (expression.getDefinitionExpression() != null && getInitializer(expression) instanceof JSFunction) {
        convertSuperCallsInFunction(((JSFunction)getInitializer(expression)));
      }
    }
  }

  /**
   * Searches all call expressions nested in the function. For example,
   * Base.prototype.greet.call(this, x) splits into [Base, prototype, greet, call] and becomes
   * super.greet(x). Since parts.get(0) is a single segment, a dotted target such as "ns.Base"
   * produces four parts that do not match this check.
   */
  private void convertSuperCallsInFunction(@NotNull JSFunction function) {
    Collection<JSCallExpression> calls = PsiTreeUtil.<JSCallExpression>findChildrenOfType(function, JSCallExpression.class);
    for (JSCallExpression call : calls) {
      JSExpression methodExpression = call.getMethodExpression();
      if (!(methodExpression instanceof JSReferenceExpression)) continue;
      List<String> parts = rollDownReference(((JSReferenceExpression)methodExpression));
      if (parts.size() == 4 && myExtendsTarget.equals(parts.get(0)) && "prototype".equals(parts.get(1))) {
        //Base.prototype.method.call(this, ...)
        replaceWithSuperCall(function, call, parts.get(3), parts.get(2));
      }
    }
  }

  @UsedAsBase
  public void usedAsError() {
    this.myUsedAsError = true;
  }

  /**
   * Walks from the outermost reference inward through qualifiers until a qualifier is not a
   * reference, e.g. this.a stops at this. It then reverses the list into source order. A blank
   * segment anywhere yields an empty list, which fails every size check.
   */
  private static List<String> rollDownReference(@NotNull JSReferenceExpression reference) {
    List<String> list = new ArrayList<>();
    JSReferenceExpression expr = reference;
    while (expr != null) {
      if (StringUtil.isEmptyOrSpaces(expr.getReferenceName())) {
        return Collections.emptyList();
      }
      list.add(expr.getReferenceName());
      expr = expr.getQualifier() instanceof JSReferenceExpression ? ((JSReferenceExpression)expr.getQualifier()) : null;
    }
    Collections.reverse(list);
    return list;
  }

  /**
   * Only the first block child of the function, its body, is scanned, but findChildrenOfType also
   * reaches statements in nested blocks and functions. A call such as Base.call(this, a) matches
   * when its qualifier text equals the target exactly, and the method returns after the first
   * successful replacement.
   */
  private void convertSuperCallInConstructor(@NotNull JSFunction function) {
    JSBlockStatement constructorBlock = (PsiTreeUtil.getChildOfType(function, JSBlockStatement.class));
    if (constructorBlock != null) {
      Collection<JSStatementExpressionOwner> statements =
        PsiTreeUtil.findChildrenOfType(constructorBlock, JSStatementExpressionOwner.class);
      for (JSStatementExpressionOwner statement : statements) {
        if (statement.getExpression() instanceof JSCallExpression) {
          JSCallExpression call = (JSCallExpression)statement.getExpression();
          JSExpression methodExpression = call.getMethodExpression();
          if (methodExpression instanceof JSReferenceExpression &&
              ((JSReferenceExpression)methodExpression).getQualifier() != null &&
              myExtendsTarget.equals(((JSReferenceExpression)methodExpression).getQualifier().getText())) {
            //Something.call(this);
            String name = ((JSReferenceExpression)methodExpression).getReferenceName();
            if (replaceWithSuperCall(function, call, name, null)) {
              return;
            }
          }
        }
      }
      // Reached only when no call was replaced. super(); is then placed before the first statement
      // of the block, or appended when the block has none.
      JSStatement statement = JSPsiElementFactory.createJSStatement("super();", function);
      JSStatement[] blockStatements = constructorBlock.getStatements();
      if (blockStatements.length == 0) {
        constructorBlock.add(statement);
      } else {
        constructorBlock.addBefore(statement, blockStatements[0]);
      }
    }
  }

  /**
   * Argument 0 must be this. For "call", the remaining arguments are kept as written. For "apply",
   * a literal arguments expands to the function's parameter names, an array literal to its
   * elements, and a lone this to no arguments. Any other shape yields null and leaves the code
   * unchanged. Example: Base.apply(this, [a, b]) becomes super(a, b), or super.m(a, b) when
   * methodName is "m".
   */
  private static boolean replaceWithSuperCall(@NotNull JSFunction function,
                                              @NotNull JSCallExpression call,
                                              @Nullable String callOrApplyName,
                                              @Nullable String methodName) {
    JSExpression[] arguments = call.getArguments();
    if (arguments.length == 0) return false;
    if (!(arguments[0] instanceof JSThisExpression)) return false;
    final String newArguments;
    if (CALL.equals(callOrApplyName)) {
      // subList drops the leading this; Base.call(this) gives an empty list and so super().
      newArguments = StringUtil.join(ContainerUtil.map(arguments, arg -> arg.getText()).subList(1, arguments.length), ", ");
    } else if (APPLY.equals(callOrApplyName)) {
      if (arguments.length == 2 && "arguments".equals(arguments[1].getText())) {
        newArguments = StringUtil.join(ContainerUtil.mapNotNull(function.getParameterVariables(), parameter -> parameter.getName()), ", ");
      } else if (arguments.length == 2 && arguments[1] instanceof JSArrayLiteralExpression ) {
        JSArrayLiteralExpression array = ((JSArrayLiteralExpression)arguments[1]);
        newArguments = StringUtil.join(ContainerUtil.map(array.getExpressions(), expression -> expression.getText()), ", ");
      } else if (arguments.length == 1) {
        newArguments = "";
      }
        else {
        newArguments = null;
      }
    } else {
      newArguments = null;
    }
    if (newArguments != null) {
      final JSExpressionStatement superStatement =
        JSPsiElementFactory.createJSStatement("super" + ((methodName == null) ? "" : "." + methodName) + "(" + newArguments + ");", function, JSExpressionStatement.class);
      call.replace(superStatement.getExpression());
      return true;
    }
    return false;
  }

  /**
   * Handles the reference Base in Child.prototype = new Base(). The new expression must be the
   * assignment's own initializer, not nested deeper, and Child is then recorded as a descendant.
   */
  @UsedAsBase
  public boolean usedAsBasePrototypeConstructor(@NotNull JSReferenceExpression reference) {
    JSNewExpression newExpression = (ObjectUtils.tryCast(reference.getParent(), JSNewExpression.class));
    if (newExpression == null) return false;
    JSAssignmentExpression assignment = (ObjectUtils.tryCast(newExpression.getParent(), JSAssignmentExpression.class));
    if (assignment != null && assignment.getDefinitionExpression() != null &&  newExpression.equals(assignment.getDefinitionExpression().getInitializer())) {
      JSExpression definition = assignment.getDefinitionExpression().getExpression();
      if (resolveDescendantPrototypeReference(definition)) return true;
    }
    return false;
  }

  /**
   * Requires X.prototype with a reference qualifier X, and resolves X as the descendant
   * constructor.
   */
  private boolean resolveDescendantPrototypeReference(@Nullable JSExpression definition) {
    if (definition instanceof JSReferenceExpression && "prototype".equals(((JSReferenceExpression)definition).getReferenceName()) &&
        ((JSReferenceExpression)definition).getQualifier() instanceof JSReferenceExpression) {
      JSReferenceExpression expression = ((JSReferenceExpression)((JSReferenceExpression)definition).getQualifier());
      if (resolveDescendantConstructorReference(expression)) return true;
    }
    return false;
  }

  /**
   * Only functions are recorded as descendants; a resolved ES6 class is not accepted here, unlike
   * on the base side.
   */
  private boolean resolveDescendantConstructorReference(JSReferenceExpression expression) {
    final PsiElement resolved = JSChangeUtil.deepResolve(expression);
    if (resolved instanceof JSFunction) {
      myDescendants.add(((JSFunction)resolved));
      myInheritanceAssignments.add(expression);
      return true;
    }
    return false;
  }

  @UsedAsBase
  public boolean usedAsBaseInInheritsCall(@NotNull JSReferenceExpression reference) {
    return parseInheritsCall(reference, false);
  }

  /**
   * Covers Child.prototype = Object.create(reference[, {props}]) with the reference as the first
   * argument, and Object.setPrototypeOf(Child.prototype, reference) with the reference second. In
   * each case Child.prototype must resolve as a descendant.
   */
  @UsedAsBase
  public boolean usedAsBaseInPrototypeAssignmentMethods(@NotNull JSReferenceExpression reference) {
    JSArgumentList argumentList = ObjectUtils.tryCast(reference.getParent(), JSArgumentList.class);
    if (argumentList == null) return false;
    int argLength = argumentList.getArguments().length;
    // Only one- or two-argument calls qualify, which also guarantees that index 0 exists below.
    if (argLength == 0 || argLength > 2) return false;
    boolean isFirstArgument = argumentList.getArguments()[0].equals(reference);
    JSCallExpression call = ObjectUtils.tryCast(argumentList.getParent(), JSCallExpression.class);
    if (call == null) return false;
    JSExpression methodExpression = call.getMethodExpression();
    if (JSConvertToClassProcessor.checkForObjectMethod(methodExpression, "create") && isFirstArgument) {
      if (argLength == 2 && !(argumentList.getArguments()[1] instanceof JSObjectLiteralExpression)) return false;
      JSAssignmentExpression assignment = ObjectUtils.tryCast(call.getParent(), JSAssignmentExpression.class);
      if (assignment == null) return false;
      // The create call must be exactly the assignment's initializer, so a call nested inside a
      // larger initializer is not treated as defining the prototype.
      if (assignment.getDefinitionExpression() == null ||
          !call.equals(assignment.getDefinitionExpression().getInitializer())) return false;
      JSExpression expression = assignment.getDefinitionExpression().getExpression();
      if (resolveDescendantPrototypeReference(expression)) return true;
    }
    else if (JSConvertToClassProcessor.checkForObjectMethod(methodExpression, "setPrototypeOf") && !isFirstArgument && argLength == 2) {
      JSExpression expression = argumentList.getArguments()[0];
      if (resolveDescendantPrototypeReference(expression)) return true;
    }
    return false;
  }

  /**
   * Handles Child.prototype.__proto__ = reference: the reference must be the whole initializer,
   * and the qualifier of __proto__ must be Child.prototype.
   */
  @UsedAsBase
  public boolean usedAsBaseInAssignment(@NotNull JSReferenceExpression reference) {
    JSAssignmentExpression assignment = ObjectUtils.tryCast(reference.getParent(), JSAssignmentExpression.class);
    if (assignment == null) return false;
    if (assignment.getDefinitionExpression() != null && reference.equals(assignment.getDefinitionExpression().getInitializer())) {
      JSExpression expression = assignment.getDefinitionExpression().getExpression();
      if (expression instanceof JSReferenceExpression && "__proto__".equals(((JSReferenceExpression)expression).getReferenceName())) {
        return resolveDescendantPrototypeReference(((JSReferenceExpression)expression).getQualifier());
      }
    }
    return false;
  }

  /**
   * Marker kept only in source (SOURCE retention) and allowed on methods; it has no runtime effect
   * on the methods it annotates.
   */
  @Retention(RetentionPolicy.SOURCE)
  @Target(ElementType.METHOD)
  private @interface UsedAsBase { }
}
