/*
 * Recognizes JavaScript calls that define, extend or mix into classes and objects in the idioms of
 * common libraries, and reports which expressions act as base, mixed-in part and destination.
 * findInheritance first rejects calls whose simple method name fails
 * isInheritanceMethodNameCandidate, a check that also consults registered framework indexing
 * handlers. It then matches the resolved qualified name against known patterns and falls back to
 * heuristics based on the name and the argument shapes. The JSInheritanceCallResult it returns
 * carries those roles plus a JSContext. Its evaluateOrFindDestinationNamespace turns the
 * destination into a namespace, or, when the flag allows, uses the element the call initializes.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.stubs.impl.JSStubIndexingUtils;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSInheritanceCallEvaluator {

  public static final String EXTEND_METHOD_PART = "extend";
  public static final String IMPLEMENT_METHOD_NAME = "implement";

  @NonNls private static final String INHERIT_METHOD_PART = "inherit";
  @NonNls private static final String MERGE_METHOD_NAME = "merge";
  @NonNls private static final String CREATE_METHOD_PART = "create";


  /**
   * Cheap prefilter run before any qualified-name resolution, and deliberately broad:
   * "createElement" passes because it contains "create" ignoring case, and "myExtendHelper" passes
   * through "extend". "implement", "declare", "merge" and "assign" must match exactly, and
   * handler-supplied names are checked last.
   */
  public static boolean isInheritanceMethodNameCandidate(@NonNls @NotNull final String name) {
    return "call".equals(name) ||
           "Class".equals(name) ||
           StringUtil.containsIgnoreCase(name, EXTEND_METHOD_PART) ||
           StringUtil.containsIgnoreCase(name, INHERIT_METHOD_PART) ||
           StringUtil.containsIgnoreCase(name, CREATE_METHOD_PART) ||
           StringUtil.equals(name, IMPLEMENT_METHOD_NAME) ||
           StringUtil.equals(name, "declare") ||
           StringUtil.equals(name, MERGE_METHOD_NAME) ||
           StringUtil.equals(name, "assign") ||
           isFrameworkInheritanceMethod(name); // (see FrameworkIndexingHandler.inheritanceMethodNames())
  }

  /**
   * Scans each registered handler's names and returns on the first exact, case-sensitive match; it
   * gives false when no handler lists the name.
   */
  private static boolean isFrameworkInheritanceMethod(@NotNull final String name) {
    for (final FrameworkIndexingHandler indexingHandler : FrameworkIndexingHandler.getIndexingHandlers()) {
      for (final String method : indexingHandler.inheritanceMethodNames()) {
        if (StringUtil.equals(name, method)) {
          return true;
        }
      }
    }
    return false;
  }


  /**
   * Returns null for calls without a reference callee, without arguments, or with a rejected name.
   * Otherwise it tries the Cls.call(this) idiom, then the resolved qualified names in the switch,
   * then name and argument-shape heuristics, in that order; the first pattern that applies decides
   * the result.
   */
  @Nullable
  public static JSInheritanceCallResult findInheritance(@NotNull final JSCallExpression callExpression) {
    final JSExpression rawMethodExpression = callExpression.getMethodExpression();
    if (!(rawMethodExpression instanceof JSReferenceExpression)) return null;
    final JSReferenceExpression methodExpression = (JSReferenceExpression)rawMethodExpression;
    final String name = methodExpression.getReferenceName();
    if (name == null) return null;

    if (!isInheritanceMethodNameCandidate(name)) return null;

    final JSArgumentList list = callExpression.getArgumentList();
    if (list == null) return null;

    final JSExpression[] arguments = list.getArguments();
    if (arguments.length == 0) return null;

    final JSExpression firstArgument = arguments[0];
    if (firstArgument == null) return null; // wrong api use
    final JSExpression secondArgument = arguments.length >= 2 ? arguments[1] : null;

    final JSExpression qualifier = methodExpression.getQualifier();

    // Only this idiom uses the qualifier as base and the this argument as destination; a non-this
    // first argument yields null without trying the later patterns.
    if ("call".equals(name) && qualifier != null) {
      // Cls.call(this, ...)
      return firstArgument instanceof JSThisExpression ?
             new JSInheritanceCallResult(qualifier, null, firstArgument, JSContext.INSTANCE, false) : null;
    }

    final JSQualifiedName qName = JSSymbolUtil.getAccurateReferenceName(methodExpression);
    final String qualifiedName = qName != null ? qName.getQualifiedName():null;

    // A missing qualified name is mapped to "" because a switch on a null String throws
    // NullPointerException.
    switch (qualifiedName != null ? qualifiedName : "") {
      case "Object.create":
        // Object.create(proto, props): prototype as base, descriptors as mixed, the call itself as
        // destination; the true flag lets the namespace come from the element the call is assigned
        // to.
        return new JSInheritanceCallResult(firstArgument, secondArgument, callExpression, JSContext.STATIC, true);
      case "Ext.extend":
        return new JSInheritanceCallResult(firstArgument, secondArgument, callExpression, JSContext.INSTANCE, true);
      case "Ext.define":
        JSContext jsContext = JSContext.INSTANCE;
        if (secondArgument instanceof JSObjectLiteralExpression) {
          // Only the presence of a singleton property is tested, so its value does not matter.
          if (((JSObjectLiteralExpression)secondArgument).findProperty("singleton") != null) {
            // define(className, {singleton: true})
            jsContext = JSContext.STATIC;
          }
        }
        return new JSInheritanceCallResult(firstArgument, secondArgument, firstArgument, jsContext, false);
      case "merge":
      case "Object.extend":
      case "Object.assign":
      case "$.extend":
      case "extend":
        // These merge into their first argument, which is therefore both the base and the
        // destination.
        return new JSInheritanceCallResult(firstArgument, secondArgument, firstArgument, JSContext.STATIC, true);
      case "goog.inherits":
      case "qx.Class.define":
        return new JSInheritanceCallResult(callExpression, secondArgument, firstArgument, JSContext.INSTANCE, false);
      case "jQuery.each":
      case "jQuery.fn.each":
      case "jQuery.extend":
      case "jQuery.fn.extend":
        // For jQuery.extend the qualifier is jQuery, whose own qualifier is null, so the else
        // branch uses jQuery. For jQuery.fn.extend the qualifier is jQuery.fn, whose qualifier is
        // the jQuery reference, so both forms land on jQuery with the first argument as mixed.
        if (!(qualifier instanceof JSReferenceExpression)) return null;
        final JSExpression qualifierQualifier = ((JSReferenceExpression)qualifier).getQualifier();
        if (qualifierQualifier instanceof JSReferenceExpression) {
          // jQuery.fn.XXX
          return new JSInheritanceCallResult(qualifierQualifier, firstArgument, qualifierQualifier, JSContext.UNKNOWN, false);
        } else {
          // jQuery.XXX
          return new JSInheritanceCallResult(qualifier, firstArgument, qualifier, JSContext.UNKNOWN, false);
        }
      case "_.extend":
      case "$.widget":
      case "dojo.declare":
        // With three arguments, as in dojo.declare("my.W", Base, {...}), Base is the base, the
        // literal is mixed and "my.W" is the destination. With two, the first argument is both
        // base and destination; with one, the result is null.
        if (secondArgument == null) return null;
        final JSExpression thirdArgument = arguments.length >= 3 ? arguments[2] : null;
        return thirdArgument != null ?
               new JSInheritanceCallResult(secondArgument, thirdArgument, firstArgument, JSContext.INSTANCE, false) :
               new JSInheritanceCallResult(firstArgument, secondArgument, firstArgument, JSContext.INSTANCE, false);
      default:
    }

    // The call's value is the new class, so the call is base and destination and the spec object
    // in the first argument is mixed.
    if (name.equals("createClass") || "createReactClass".equals(qualifiedName)) {
      return new JSInheritanceCallResult(callExpression, firstArgument, callExpression, JSContext.INSTANCE, true);
    }
    else if ("Class".equals(qualifiedName) && callExpression instanceof JSNewExpression) {
      return new JSInheritanceCallResult(callExpression, firstArgument, callExpression, JSContext.INSTANCE, true);
    }
    else {
      // Only the last segment of the qualifier is compared, so a.b.lang.extend(...) matches here
      // as well as lang.extend(...).
      final String parentName = qualifier instanceof JSReferenceExpression ? ((JSReferenceExpression)qualifier).getReferenceName() : null;
      if (parentName != null &&
          "extend".equals(name) &&
          (parentName.equals("dojo") || parentName.equals("YAHOO") || parentName.equals("lang"))) {
        // dojo | YAHOO | lang . extend
        return new JSInheritanceCallResult(firstArgument, secondArgument, firstArgument, JSContext.INSTANCE, true);
      }
      else if ("Class.create".equals(qualifiedName) || "Class.extend".equals(qualifiedName)) {
        // Class.create() | Class.extend()
        return firstArgument instanceof JSObjectLiteralExpression
               ? new JSInheritanceCallResult(callExpression, firstArgument, callExpression, JSContext.INSTANCE, true)
               : new JSInheritanceCallResult(firstArgument, secondArgument, callExpression, JSContext.INSTANCE, true);
      }
      else if (IMPLEMENT_METHOD_NAME.equals(name) && qualifier instanceof JSReferenceExpression && arguments.length == 1) {
        // Foo.implement(mixin) with exactly one argument mixes into Foo itself.
        return new JSInheritanceCallResult(qualifier, firstArgument, qualifier, JSContext.INSTANCE, true);
      }
      else if (EXTEND_METHOD_PART.equals(name) && qualifier instanceof JSReferenceExpression && arguments.length == 1) {
        // A statement such as Foo.extend(x); changes Foo in place, so Foo is the destination with
        // unknown context. In var Bar = Foo.extend({...}) the call yields a new class, and the
        // flag lets Bar supply the namespace.
        final boolean modify = callExpression.getParent() instanceof JSExpressionStatement;
        return new JSInheritanceCallResult(qualifier, firstArgument, modify ? qualifier : callExpression,
                                           modify ? JSContext.UNKNOWN : JSContext.INSTANCE, true);
      }
      else {
        final JSQualifiedNamedElement initializedElement = JSPsiImplUtils.getInitializedElement(callExpression);

        // A call whose value initializes a property named propTypes is excluded, even when the
        // name or argument shapes below would match.
        if (initializedElement instanceof JSProperty &&
            "propTypes".equals(initializedElement.getName())) {
            return null;
        }

        // Remaining names containing extend or inherit treat the first argument as base and
        // destination. Otherwise a call such as define("ns.Cls", {...}), with a literal and an
        // object literal as its only two arguments, counts as a definition named by the literal.
        if (StringUtil.containsIgnoreCase(name, EXTEND_METHOD_PART) ||
            StringUtil.containsIgnoreCase(name, INHERIT_METHOD_PART)) {
          // qxClass.inherit
          return new JSInheritanceCallResult(firstArgument, secondArgument, firstArgument, JSContext.UNKNOWN, false);
        }
        else if (arguments.length == 2 && firstArgument instanceof JSLiteralExpression && secondArgument instanceof JSObjectLiteralExpression) {
          return new JSInheritanceCallResult(firstArgument, secondArgument, firstArgument, JSContext.INSTANCE, false);
        }
      }
    }
    // Reached when no pattern applies, for example a create-named call with three plain arguments.
    return null;
  }

  /**
   * Holds the roles found in one matched call; all fields are final and set only by the
   * constructor.
   */
  public static class JSInheritanceCallResult {
    @NotNull public final JSExpression base;
    @Nullable public final JSExpression mixed;
    @NotNull public final JSExpression destination;
    @NotNull public final JSContext context;
    /**
     * When true, and the destination gives no namespace, the namespace comes from the variable or
     * assignment the call initializes.
     */
    public final boolean isCallExpressionMatchesDestination;

    public JSInheritanceCallResult(@NotNull JSExpression base,
                         @Nullable JSExpression mixed,
                         @NotNull JSExpression destination,
                         @NotNull JSContext context,
                         boolean isCallExpressionMatchesDestination) {
      this.base = base;
      this.mixed = mixed;
      this.destination = destination;
      this.context = context;
      this.isCallExpressionMatchesDestination = isCallExpressionMatchesDestination;
    }

    /**
     * Local evaluation is skipped when the destination is the call itself or a new expression,
     * since neither names a namespace. A destination whose qualifier text is known is returned at
     * once, built with this result's context and without the later context combining. After the
     * initializer fallback, the context found is merged with this result's context.
     */
    @Nullable
    public JSNamespace evaluateOrFindDestinationNamespace(@NotNull JSCallExpression callExpression) {
      JSNamespace destinationNs = null;
      if (destination != callExpression && !(destination instanceof JSNewExpression)) {
        destinationNs = JSSymbolUtil.evaluateNamespaceLocally(destination);
      }
      if (destinationNs == null) {
        String s = JSSymbolUtil.getQualifierOfExprAsString(destination);
        if (s != null) {
          return JSNamedTypeFactory.createNamespace(JSQualifiedNameImpl.fromQualifiedName(s), context, destination, false, true);
        }
      }

      if (destinationNs == null && isCallExpressionMatchesDestination) {
        // destination could be not JSReferenceExpression
        // in course
        // extend(function() { })
        // Ext.extend(Object, { });
        destinationNs = getInitializedNamespace(callExpression, context);
      }
      if (destinationNs != null) {
        destinationNs = JSNamedTypeFactory.copyWithJSContext(destinationNs, JSTypeUtils.combineJSContexts(destinationNs.getJSContext(), context));
      }
      return destinationNs;
    }

    /**
     * For a.B = extend(...) the assignment target a.B gives the namespace under the given context.
     * For var B = extend(...) a namespace is built from the variable, if it has a name, and
     * jsContext is not used. Any other initializer gives null.
     */
    @Nullable private static JSNamespace getInitializedNamespace(@NotNull final JSExpression expression, @NotNull final JSContext jsContext) {
      final JSQualifiedNamedElement initializedElement = JSPsiImplUtils.getInitializedElement(expression);

      if (initializedElement instanceof JSDefinitionExpression) {
        final JSExpression assignedTo = ((JSDefinitionExpression)initializedElement).getExpression();
        if (assignedTo instanceof JSReferenceExpression) {
          return JSStubIndexingUtils.getNamespaceFromReferenceExpression((JSReferenceExpression)assignedTo, jsContext);
        }
      }
      else if (initializedElement instanceof JSVariable) {
        final String name = initializedElement.getName();
        if (name != null) {
          return JSNamedTypeFactory.buildProvidedNamespace((JSVariable)initializedElement, true);
        }
      }
      return null;
    }
  }
}
