/*
 * Works out the namespace that `this` stands for at a given PSI element in JavaScript code. Each
 * public companion function builds a fresh resolver, runs doResolveContext once, and may read
 * resolveResult afterwards, which holds the element most recently recorded as the namespace's
 * origin. Resolution tries JSDoc context tags first, then an enclosing class, then the syntax
 * around the nearest non-arrow function (assignments, literal properties, new expressions,
 * apply/bind calls, default exports), and finally a property or var statement when no function or
 * class encloses the element. The isAstAccessAllowed flag turns off the JSDoc lookups and most
 * syntax-based branches, so with it false far more inputs yield null.
 */
package com.intellij.lang.javascript.psi.resolve

import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment
import com.intellij.lang.javascript.documentation.JSDocumentationProcessor
import com.intellij.lang.javascript.documentation.JSDocumentationUtils
import com.intellij.lang.javascript.index.FrameworkIndexingHandler
import com.intellij.lang.javascript.index.JSSymbolUtil
import com.intellij.lang.javascript.psi.JSArgumentList
import com.intellij.lang.javascript.psi.JSAssignmentExpression
import com.intellij.lang.javascript.psi.JSCallExpression
import com.intellij.lang.javascript.psi.JSElementBase
import com.intellij.lang.javascript.psi.JSExpression
import com.intellij.lang.javascript.psi.JSFieldVariable
import com.intellij.lang.javascript.psi.JSFile
import com.intellij.lang.javascript.psi.JSFunction
import com.intellij.lang.javascript.psi.JSFunctionExpression
import com.intellij.lang.javascript.psi.JSFunctionProperty
import com.intellij.lang.javascript.psi.JSNamespace
import com.intellij.lang.javascript.psi.JSNewExpression
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression
import com.intellij.lang.javascript.psi.JSParenthesizedExpression
import com.intellij.lang.javascript.psi.JSProperty
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.lang.javascript.psi.JSThisExpression
import com.intellij.lang.javascript.psi.JSVarStatement
import com.intellij.lang.javascript.psi.ecmal4.JSClass
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils
import com.intellij.lang.javascript.psi.types.JSContext
import com.intellij.lang.javascript.psi.types.JSNamedType
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory
import com.intellij.lang.javascript.psi.types.JSTypeContext
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Single-use resolver: the constructor is private, so instances come only from the companion
 * functions, and resolveResult is valid only after doResolveContext has run.
 */
class JSContextResolver private constructor(
  private val context: PsiElement,
  private val isAstAccessAllowed: Boolean,
) {
  /**
   * Written by buildProvidedNamespace, findNamespace, evaluateNamespaceLocally and the
   * `this`/prototype assignment branches; the last write before returning wins.
   */
  private var resolveResult: PsiElement? = null

  /**
   * Checks run in a fixed order and the first non-null result is returned, so a JSDoc context tag
   * on the element or its function overrides everything structural below.
   */
  private fun doResolveContext(): JSNamespace? {
    findContextTypeFromComment(context)?.let {
      return it
    }

    // Arrow functions are skipped here because they take `this` from their surroundings, so the
    // container is the nearest regular function or class.
    val parentFunctionOrClass = findMemberFunctionOrClass(context)
    findContextTypeFromComment(parentFunctionOrClass)?.let {
      return it
    }

    getContainingClass(parentFunctionOrClass)?.let {
      // A class without an extends list always gives a strict namespace; with one, it is strict
      // only when JSDoc marks it with one of CLASS_MARKERS, which needs AST access.
      val isStrict = when (it.extendsList) {
        null -> {
          true
        }
        else -> {
          isAstAccessAllowed && JSDocumentationUtils.hasJSDocTag(it, *CLASS_MARKERS)
        }
      }
      var ns = buildProvidedNamespace(it, strict = isStrict)
      // The static-or-instance flavour comes from the enclosing function, else from an enclosing
      // field, else UNKNOWN, and is then turned into a type context.
      val jsContext =
        (parentFunctionOrClass as? JSFunction ?: PsiTreeUtil.getContextOfType(context, JSFieldVariable::class.java))?.jsContext
        ?: JSContext.UNKNOWN
      val typeContext = JSTypeContext.fromJSContext(jsContext, true)
      ns = applyTypeContext(ns, typeContext)
      return ns
    }

    when (parentFunctionOrClass) {
      is JSFunctionProperty -> {
        return proceedFromProperty(parentFunctionOrClass)
      }
      is JSFunctionExpression -> {
        val context = parentFunctionOrClass.context
        // Unwraps parentheses, so `(function(){})` used as a value is treated like the bare
        // function expression.
        val parentContainerParent = if (context is JSParenthesizedExpression) JSPsiImplUtils.getNonParenthesizeParent(context) else context

        findContextTypeFromComment(parentContainerParent)?.let {
          return it
        }

        when {
          parentContainerParent is JSAssignmentExpression && isAstAccessAllowed -> {
            val definitionExpression = parentContainerParent.definitionExpression

            val functionExpressionName = definitionExpression?.expression
            if (definitionExpression != null && functionExpressionName is JSReferenceExpression) {
              val functionExpressionNameQualifier = functionExpressionName.qualifier
              // For `this.foo = function(){}` the function's `this` is the outer `this`; an
              // INSTANCE result is switched to PROTOTYPE, and failure returns null instead of
              // trying later cases.
              if (functionExpressionNameQualifier is JSThisExpression) {
                resolveResult = functionExpressionNameQualifier
                resolveContext(functionExpressionNameQualifier, isAstAccessAllowed)?.let {
                  return if (it is JSNamedType && it.typeContext === JSTypeContext.INSTANCE)
                    it.copyWithTypeContext(JSTypeContext.PROTOTYPE) else it
                }

                return null
              }
              else if (functionExpressionNameQualifier is JSReferenceExpression) {
                val functionExpressionNameQualifierText = functionExpressionNameQualifier.referenceName
                // For `Foo.prototype.bar = function(){}` the recorded origin is `Foo` and the
                // namespace of the assigned member gets INSTANCE context.
                if ("prototype" == functionExpressionNameQualifierText) {
                  val qualifier = functionExpressionNameQualifier.qualifier
                  if (qualifier != null) {
                    resolveResult = qualifier

                    return applyTypeContext(
                      definitionExpression.jsNamespace,
                      JSTypeContext.INSTANCE
                    )
                  }
                }
                else if (!looksLikeConstructor(definitionExpression) &&
                         !JSSymbolUtil.isExplicitExportReference(functionExpressionName)
                ) {
                  // For `ns.helper = function(){}` with a lower-case name that is no export
                  // reference, `this` is taken to be `ns`, evaluated locally and made non-strict.
                  return evaluateNamespaceLocally(functionExpressionNameQualifier)?.copyWithStrict(false) as JSNamespace?
                }
              }
            }

            // Reached by unqualified targets, capitalised names such as `A.Ctor = function(){}`,
            // explicit export references, or `Foo.prototype` with no qualifier; the assigned
            // member becomes a strict namespace with PROTOTYPE context.
            if (definitionExpression != null) {
              val ns = buildProvidedNamespace(definitionExpression, true)
              return applyTypeContext(ns, JSTypeContext.PROTOTYPE)
            }
          }
          parentContainerParent is JSProperty  -> {
            return proceedFromProperty(parentContainerParent)
          }
          // `new function(){...}`: the namespace comes from the new expression itself.
          parentContainerParent is JSNewExpression -> {
            return findNamespace(parentContainerParent)
          }
          // The function is the qualifier of a reference, as in `function(){}.bind(this)` or
          // `.apply(obj)`.
          parentContainerParent is JSReferenceExpression -> {
            return findFromParentExpression(parentContainerParent)
          }
          // An anonymous default export gets a namespace literally named with the quoted text
          // "default".
          parentContainerParent is ES6ExportDefaultAssignment && parentFunctionOrClass.name == null -> {
            val qName = JSQualifiedNameImpl.create("\"default\"", null)
            return JSNamedTypeFactory.createNamespace(qName, JSContext.INSTANCE, parentContainerParent, true)
          }
          else -> {
            val ns = findNamespace(parentFunctionOrClass)
            return applyTypeContext(ns, JSTypeContext.PROTOTYPE)
          }
        }
      }
      is JSFunction -> {
        // Named function declarations: `Foo` gives a strict namespace and `foo` a non-strict one,
        // both in PROTOTYPE context.
        val ns = buildProvidedNamespace(parentFunctionOrClass, looksLikeConstructor(parentFunctionOrClass))
        return applyTypeContext(ns, JSTypeContext.PROTOTYPE)
      }
    }

    // Only reached when no function or class encloses the element, such as top-level code or a
    // literal property outside any function.
    if (isAstAccessAllowed && parentFunctionOrClass == null) {
      // proceed from variable or literal property
      val property = PsiTreeUtil.getNonStrictParentOfType(context, JSProperty::class.java)
      if (property != null) {
        // If the property route finds nothing, the method falls through to return null.
        proceedFromProperty(property)?.let { return it }
      }
      else if (context is JSVarStatement) {
        val vars = context.variables
        if (vars.isNotEmpty()) {
          // Only the first declared variable is used, so in `var a = {}, b;` the namespace is
          // built from `a`.
          val variable = vars[0]
          return buildProvidedNamespace(variable, true)
        }
      }
    }
    return null
  }

  /**
   * Upper-case first letter counts as a constructor: "Point" gives true, "point", null or "" give
   * false.
   */
  private fun looksLikeConstructor(element: JSQualifiedNamedElement): Boolean {
    val referencedName = element.name
    if (referencedName == null || StringUtil.isEmpty(referencedName)) return false
    return Character.isUpperCase(referencedName[0])
  }

  private fun findContextTypeFromComment(container: PsiElement?): JSNamespace? {
    // Null when AST access is off or the JSDoc-derived type is not a namespace.
    return if (isAstAccessAllowed) JSDocumentationUtils.findContextType(container) as? JSNamespace? else null
  }

  /**
   * `f.apply(x)` with exactly one reference argument evaluates `x`; `f.bind(this)` with exactly
   * one `this` argument resolves that `this` recursively. Any other call, such as `f.apply(x,
   * args)` with two arguments, gives null.
   */
  private fun findFromParentExpression(parentContainerGrandParent: JSReferenceExpression): JSNamespace? {
    val parent = parentContainerGrandParent.parent
    (parent as? JSCallExpression)?.let {
      val referencedName = parentContainerGrandParent.referenceName
      if ("apply" == referencedName) {
        it.argumentList?.let {
          val args = it.arguments
          if (args.size == 1 && args[0] is JSReferenceExpression) {
            args[0]?.let { firstArgument ->
              return evaluateNamespaceLocally(firstArgument)
            }
          }
        }
      }
      else if ("bind" == referencedName) {
        it.argumentList?.let {
          val args = it.arguments
          if (args.size == 1 && args[0] is JSThisExpression) {
            val expression = args[0]
            return resolveContext(expression, isAstAccessAllowed)
          }
        }
      }

      return null
    }
    return null
  }

  /**
   * Only properties directly inside an object literal are handled; anything else returns null.
   */
  private fun proceedFromProperty(property: JSProperty): JSNamespace? {
    (JSStubBasedPsiTreeUtil.getParentOrNull(property) as? JSObjectLiteralExpression)?.let {
      // check javaScript usage: Object.defineProperty(Test.prototype, 'foo', { get: function() {...} }
      if (isAstAccessAllowed) {
        val name = property.name
        // Accessor case: in `Object.defineProperty(Test.prototype, 'foo', { get: ... })` the first
        // call argument supplies `this`.
        if ("get" == name || "set" == name) {
          val argumentList = it.parent
          if (argumentList is JSArgumentList) {
            val callExpression = argumentList.parent
            if (callExpression is JSCallExpression) {
              val methodExpression = callExpression.methodExpression
              if (methodExpression is JSReferenceExpression) {
                if (JSSymbolUtil.isAccurateReferenceExpressionName(methodExpression, "Object", "defineProperty")) {
                  return evaluateNamespaceLocally(argumentList.arguments[0])
                }
              }
            }
          }
        }
      }

      // Ordinary properties defer to the enclosing literal, where framework handlers get the first
      // chance.
      return proceedFromProperty(it)
    }

    return null
  }

  /**
   * The first framework indexing handler that names a context wins, and its dotted name becomes a
   * namespace with UNKNOWN context; otherwise the literal's own namespace is searched.
   */
  private fun proceedFromProperty(expr: JSObjectLiteralExpression): JSNamespace? {
    if (isAstAccessAllowed) {
      for (handler in FrameworkIndexingHandler.getIndexingHandlers()) {
        val contextName = handler.resolveContextFromProperty(expr, false)
        if (contextName != null) {
          val qName = JSQualifiedNameImpl.fromQualifiedName(contextName)
          return JSNamedTypeFactory.createNamespace(qName, JSContext.UNKNOWN, expr, true)
        }
      }
    }
    return findNamespace(expr)
  }

  /**
   * Symbol-based lookup gives a non-strict namespace; failing that, the element the expression
   * initialises, such as the variable in `var a = {...}`, gives a strict one.
   */
  private fun findNamespace(expression: JSExpression): JSNamespace? {
    // Recorded before any lookup, so resolveResult points at the expression even when both lookups
    // fail.
    resolveResult = expression
    if (isAstAccessAllowed) {
      val namespace = JSSymbolUtil.findNamespace(expression)
      if (namespace != null) {
        return namespace.copyWithStrict(false) as JSNamespace
      }
    }

    JSPsiImplUtils.getInitializedElement(expression, isAstAccessAllowed)?.let {
      return buildProvidedNamespace(it, true)
    }

    return null
  }

  private fun evaluateNamespaceLocally(
    expression: JSExpression
  ): JSNamespace? {
    // Recorded even when AST access is off and the method returns null.
    resolveResult = expression
    return if (isAstAccessAllowed) JSSymbolUtil.evaluateNamespaceLocally(expression) else null
  }

  /**
   * A class passed in is returned as is; otherwise the container's context is checked, or the
   * containing file when there is no container.
   */
  private fun getContainingClass(parentFunctionOrClass: JSQualifiedNamedElement?): JSClass? {
    if (parentFunctionOrClass is JSClass) return parentFunctionOrClass

    var parentContainerParent: PsiElement? = if (parentFunctionOrClass != null) parentFunctionOrClass.context else context.containingFile
    if (isAstAccessAllowed && parentContainerParent is JSFile) {
      // A JavaScript file may map to a class used from XML, which then counts as the containing
      // class.
      parentContainerParent = JSResolveUtil.getClassReferenceForXmlFromContext(parentContainerParent)
    }
    return parentContainerParent as? JSClass
  }

  private fun buildProvidedNamespace(resolvedElement: JSQualifiedNamedElement, strict: Boolean): JSNamespace? {
    resolveResult = resolvedElement
    // Records the element before the namespace is built, so it stays the origin even if building
    // yields null.
    return JSNamedTypeFactory.buildProvidedNamespace(resolvedElement as JSElementBase, strict)
  }

  private fun applyTypeContext(ns: JSNamespace?, typeContext: JSTypeContext): JSNamespace? {
    // Null and non-named namespaces pass through unchanged; only JSNamedType values are copied
    // with the new context.
    return if (ns is JSNamedType) ns.copyWithTypeContext(typeContext) else ns
  }

  companion object {
    /**
     * JSDoc tags that make a class with an extends list resolve strictly.
     */
    private val CLASS_MARKERS = arrayOf(
      JSDocumentationProcessor.MetaDocType.CONSTRUCTOR,
      JSDocumentationProcessor.MetaDocType.CLASS,
      JSDocumentationProcessor.MetaDocType.MEMBER_OF,
      JSDocumentationProcessor.MetaDocType.NAME,
      JSDocumentationProcessor.MetaDocType.THIS,
      JSDocumentationProcessor.MetaDocType.ALIAS
    )

    @JvmStatic
    @JvmOverloads
    fun resolveContext(
      element: PsiElement,
      isAstAccessAllowed: Boolean = true
    ): JSNamespace? {
      // Each call builds a new resolver, so no state carries over between calls.
      return JSContextResolver(element, isAstAccessAllowed).doResolveContext()
    }

    @JvmStatic
    fun resolveThisReference(element: PsiElement): PsiElement? {
      val resolver = JSContextResolver(element, true)

      val ns = resolver.doResolveContext()
      // Prefers the namespace's own source element and falls back to the last recorded element
      // when there is none.
      ns?.getSourceElement()?.let {
        return it
      }

      return resolver.resolveResult
    }

    @JvmStatic
    fun findContextElement(thisExpression: PsiElement): PsiElement? {
      // When the enclosing function is a direct child of a class, the class is returned instead of
      // the function.
      val parentContainer = findMemberFunctionOrClass(thisExpression)
      if (parentContainer != null) {
        val parent = parentContainer.parent
        if (parent is JSClass) return parent
      }
      return parentContainer
    }

    private fun findMemberFunctionOrClass(thisExpression: PsiElement): JSQualifiedNamedElement? {
      var parentContainer = PsiTreeUtil.getContextOfType<JSQualifiedNamedElement>(thisExpression,
                                                                                  JSFunction::class.java, JSClass::class.java)
      // Climbs past nested arrow functions until a regular function, a class, or nothing remains.
      while (parentContainer is JSFunction && parentContainer.isArrowFunction()) {
        parentContainer = PsiTreeUtil.getContextOfType(parentContainer, JSFunction::class.java, JSClass::class.java)
      }
      return parentContainer
    }
  }
}
