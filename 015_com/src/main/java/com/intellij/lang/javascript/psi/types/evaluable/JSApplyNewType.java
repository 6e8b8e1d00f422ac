/*
 * Models the type of a `new` call expression as a callee (base) type plus argument types, and
 * evaluates it lazily into the type of the created object. evaluate uses the source element as the
 * call item when it is one, otherwise this type itself, and passes the base type to
 * JSApplyNewTypeProcessor. The processor's overrides handle unresolved `typeof` references, class
 * expressions, PSI functions and function types, each pushing the result into instance context.
 * getTypeFromConstructorName maps a function to a named type in instance or static context, and
 * the processor calls it with both flags true.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSCallItem;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCodeBasedType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSPsiBasedTypeOfType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.JSWrapperType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.text.CharacterIterator;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSApplyNewType extends JSApplyCallType implements JSCodeBasedType {

  public JSApplyNewType(@NotNull JSType baseType, @NotNull JSTypeSource source) {
    super(baseType, source);
  }

  public JSApplyNewType(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source, inputStream);
  }

  public JSApplyNewType(@NotNull JSType baseType, @NotNull List<JSType> argumentTypes, @NotNull JSTypeSource source) {
    super(baseType, argumentTypes, source);
  }

  /**
   * Always true, which marks this apply type as a constructor call rather than a plain call.
   */
  @Override
  public boolean isNewExpression() {
    return true;
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // Only the source changes; the base and argument types are carried over unchanged.
    return new JSApplyNewType(getBaseType(), myArgumentTypes, source);
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType baseType = getBaseType();
    JSType newBaseType = baseType.transformTypeHierarchy(childTransform);
    List<JSType> oldArguments = myArgumentTypes;
    List<JSType> newArguments = ContainerUtil.map(oldArguments, el -> el.transformTypeHierarchy(childTransform));
    // The identity comparison of every argument and of the base lets an unchanged hierarchy return
    // this same instance, so callers can detect a no-op transform by reference.
    if (ContainerUtil.equalsIdentity(oldArguments, newArguments) && newBaseType == baseType) {
      return this;
    }
    return new JSApplyNewType(newBaseType, newArguments, getSource());
  }

  @Override
  public @Nullable JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    JSType baseType = getBaseType();
    // A base that is still an unbound generic parameter has nothing to substitute into, so the
    // whole type is returned as is.
    if (baseType instanceof JSGenericParameterImpl) {
      return this;
    }
    return super.substituteImpl(context);
  }

  @Override
  public @NotNull JSEvaluationTask evaluate(@NotNull JSEvaluateContext context) {
    PsiElement sourceElement = getSourceElement();
    // Falling back to this keeps evaluation possible when the type was not built from a call
    // element.
    JSCallItem callItem = sourceElement instanceof JSCallItem ? (JSCallItem)sourceElement : this;
    return new JSApplyNewTypeProcessor(callItem).process(getBaseType(), context, null);
  }

  /**
   * if <code>isConstructorByContext</code> is true then it means that function is definitely constructor(comes from context).
   * If <code>isConstructorByContext</code> is false then it means that function by default is not a constructor
   * but it can be used as a constructor.
   */
  public static @Nullable JSType getTypeFromConstructorName(@NotNull JSFunction function,
                                                            @NotNull JSEvaluateContext context,
                                                            boolean isConstructorByContext,
                                                            boolean makeInstance) {
    // makeInstance selects the instance-side context, otherwise the static side; every returned
    // type below is put into this context.
    JSContext jsContext = makeInstance ? JSContext.INSTANCE : JSContext.STATIC;
    if (!isConstructorByContext) {
      // Without context, a declared non-void return type rules the function out as a constructor:
      // a function declared as returning string gives null, while void or no declared type
      // continues.
      if (function.getReturnType() != null && !(function.getReturnType() instanceof JSVoidType)) {
        return null;
      }
      // A named function expression takes its namespace from the element returned by
      // getInitializedElement, not from its own name, and yields null when there is no such
      // element; this needs AST access.
      if (function instanceof JSFunctionExpression && context.isAstAccessAllowed(function)) {
        PsiElement ownNameIdentifier = ((JSFunctionExpression)function).getOwnNameIdentifier();
        if (ownNameIdentifier != null) {
          JSElementBase initializedElement = JSPsiImplUtils.getInitializedElement(((JSFunctionExpression)function));
          if (initializedElement == null) return null;
          JSNamespace namespace = JSNamedTypeFactory.buildProvidedNamespace(initializedElement, false);
          if (namespace != null) {
            return JSNamedTypeFactory.copyWithJSContext(namespace, jsContext);
          }
        }
      }
    }
    JSClass parentClass;
    // Class constructors map to the qualified name of their containing class; a class without a
    // qualified name falls through to null.
    if (function.isConstructor() && (parentClass = JSUtils.getMemberContainingClass(function)) != null) {
      String qName = parentClass.getQualifiedName();
      if (qName != null) {
        return JSNamedTypeFactory.createType(qName, JSTypeSourceFactory.createTypeSource(parentClass, isConstructorByContext), jsContext);
      }
    }
    else {
      // An anonymous function expression directly under an export default assignment has no name
      // to build a namespace from, so it is given the quoted name "default".
      if (function instanceof JSFunctionExpression &&
          function.getName() == null &&
          function.getContext() instanceof ES6ExportDefaultAssignment) {
        JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(function, isConstructorByContext);
        return JSNamedTypeFactory.createType("\"default\"", typeSource, jsContext);
      }
      // Any other function uses the namespace built from the function itself, or null when none
      // can be built.
      JSNamespace namespace = JSNamedTypeFactory.buildProvidedNamespace(function, isConstructorByContext);
      if (namespace != null) {
        return JSNamedTypeFactory.copyWithJSContext(namespace, jsContext);
      }
    }
    return null;
  }

  /**
   * Non-static, so copyOwnerType can reuse the enclosing type's argument types and source.
   */
  class JSApplyNewTypeProcessor extends JSApplyCallTypeProcessor {
    JSApplyNewTypeProcessor(@NotNull JSCallItem callItem) {
      super(callItem);
    }

    @Override
    protected boolean processSpecialTypes(@NotNull JSType type,
                                          @NotNull JSEvaluateContext evaluateContext,
                                          PsiElement source,
                                          @NotNull List<JSEvaluationTask> outTasks) {
      if (type instanceof JSPsiBasedTypeOfType) {
        PsiElement element = ((JSPsiBasedTypeOfType)type).getElement();
        // A `typeof` whose reference resolves to nothing still yields a type: a namespace is built
        // from the reference in instance context and queued as the result, and the method returns
        // false.
        if (element instanceof JSReferenceExpression &&
            ((JSReferenceExpression)element).multiResolve(false).length == 0) {
          JSNamespace ns = JSSymbolUtil.createNamespaceFromReferenceExpression(((JSReferenceExpression)element),
                                                                               JSContext.INSTANCE,
                                                                               true,
                                                                               false);
          if (ns != null) {
            outTasks.add(new JSEvaluationResultElement(ns, false, source, evaluateContext));
            return false;
          }
        }
      }
      // `new` on a class expression gives an instance, so a class expression type in any other
      // context is recreated in instance context, has generics applied with no function, and is
      // queued as the result.
      if (type instanceof JSClassExpressionType &&
          ((JSClassExpressionType)type).getJSContext() != JSContext.INSTANCE) {
        JSType newType = new JSClassExpressionType(((JSClassExpressionType)type).getElement(), JSContext.INSTANCE);
        newType = applyGenerics(null, newType);
        outTasks.add(new JSEvaluationResultElement(newType, false, source, evaluateContext));
        return false;
      }
      return super.processSpecialTypes(type, evaluateContext, source, outTasks);
    }

    @Override
    protected @Nullable JSType applyToFunction(@NotNull JSFunction function, @NotNull JSEvaluateContext evaluateContext) {
      // Computed before the AST check so it is still available when the function body may not be
      // read.
      JSType typeFromConstructorName = getTypeFromConstructorName(function, evaluateContext, true, true);

      // Without AST access only the name-based type is returned, which may be null.
      if (!evaluateContext.isAstAccessAllowed(function, true)) {
        return typeFromConstructorName;
      }
      if (typeFromConstructorName == null) {
        // Falling back to the any type keeps the list building and the getSource call below from
        // meeting null.
        typeFromConstructorName = JSAnyType.get(function, false);
      }
      JSType jsType =
        JSFunctionImpl.getReturnTypeInContext(function,
                                              evaluateContext.getProcessedExpression(),
                                              evaluateContext.getContextualExpectedTypeKind());
      // A union return type is split into its members; with no return type the constructor type is
      // the only candidate.
      List<JSType> types = jsType instanceof JSUnionType ? ((JSUnionType)jsType).getTypes() : Collections.singletonList(jsType != null
                                                                                                                        ? jsType
                                                                                                                        : typeFromConstructorName);
      // Drops members that cannot replace the created object: void, undefined and primitive types,
      // after unwrapping a wrapper type, because in JavaScript `new` on a function returning such
      // a value yields the constructed instance.
      List<JSType> newTypes = ContainerUtil.filter(types, (type) -> {
        if (type instanceof JSWrapperType) type = ((JSWrapperType)type).getOriginalType();
        return !(type instanceof JSVoidType) &&
               !(type instanceof JSUndefinedType) &&
               !(type instanceof JSPrimitiveType && ((JSPrimitiveType)type).isPrimitive());
      });
      // If anything was dropped, the constructor type goes first: a return type Foo | undefined
      // gives [ctor, Foo], number gives [ctor], and Foo alone gives [Foo].
      if (newTypes.size() < types.size()) newTypes.add(0, typeFromConstructorName);

      // The remaining candidates are merged into one common type, sourced from the constructor
      // type, and the function's generics are then applied.
      jsType = JSCompositeTypeImpl.getCommonType(newTypes, typeFromConstructorName.getSource(), false);
      jsType = applyGenerics(function, jsType);
      return jsType;
    }

    @Override
    protected @Nullable JSType applyToFunctionType(@NotNull JSType type) {
      // A non-void return type wins; otherwise a named type not yet in instance context is copied
      // into instance context, and any other type gives null.
      JSType returnType = JSTypeUtils.getReturnType(type, myCallItem);
      if (returnType != null && !(returnType instanceof JSVoidType)) return returnType; // ignore void type
      return type instanceof JSNamedType && ((JSNamedType)type).getJSContext() != JSContext.INSTANCE
             ? ((JSNamedType)type).copyWithJSContext(JSContext.INSTANCE)
             : null;
    }

    @Override
    protected @NotNull JSType copyOwnerType(@NotNull JSType baseType) {
      // Rebuilds this new-expression type around a different callee while keeping the arguments
      // and source.
      return new JSApplyNewType(baseType, myArgumentTypes, getSource());
    }
  }
}
