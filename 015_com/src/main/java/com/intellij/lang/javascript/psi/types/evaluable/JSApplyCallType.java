/*
 * Models the result type of calling a base (callee) type with a list of argument types, and
 * resolves it lazily into the callee's return type. The stream constructor and serialize read and
 * write the base type and then the argument list, so the two must stay in the same order. evaluate
 * picks a call item: the source PSI call if AST access is allowed, otherwise this type. It then
 * runs the inner processor over the base type's structural parts. The processor handles special
 * cases (ActionScript class references, regexp exec groups, functions and getters, jQuery,
 * require-like functions) and otherwise maps each function type to its return type for that call
 * item.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.ecmascript6.resolve.ES6TypeEvaluator;
import com.intellij.lang.javascript.ecmascript6.types.JSTypeHashCodeUtil;
import com.intellij.lang.javascript.evaluation.JSExpressionTypeFactory;
import com.intellij.lang.javascript.psi.JSCallItem;
import com.intellij.lang.javascript.psi.JSCallLikeExpression;
import com.intellij.lang.javascript.psi.JSCommonTypeNames;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.impl.ActionScriptClassImpl;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.resolve.ActionScriptResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTasks;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSPsiBasedTypeOfType;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSSpreadTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeCastUtil;
import com.intellij.lang.javascript.psi.types.JSTypeSerializer;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSApplyCallType extends JSEvaluableOnlyTypeBase implements JSEvaluableOnlyType, JSCallItem, JSType.CompositeStructure {

  /**
   * The callee whose return type this call produces.
   */
  @NotNull private final JSType myType;
  /**
   * Argument types as this call passes them; the list constructor replaces null entries, while the
   * stream constructor takes the deserialized list as read.
   */
  @NotNull protected final List<JSType> myArgumentTypes;

  public JSApplyCallType(@NotNull JSType baseType, @NotNull JSTypeSource source) {
    // Without known arguments the call takes a single spread of any, meaning any number of
    // arguments of any type.
    this(baseType, Collections.singletonList(new JSSpreadTypeImpl(source, JSAnyType.get(source))), source);
  }

  public JSApplyCallType(@NotNull JSType baseType, @NotNull List<JSType> argumentTypes, @NotNull JSTypeSource source) {
    super(source);
    myType = baseType;
    // Example: [string, null] becomes [string, any]. A list without nulls is stored as given, so
    // the caller's list object is shared with this type.
    myArgumentTypes = argumentTypes.contains(null) ? ContainerUtil.map(argumentTypes, argType -> ObjectUtils.notNull(argType, JSAnyType.get(source))) : argumentTypes;
  }

  /**
   * Must read in the order serialize writes: base type first, then the argument list.
   */
  public JSApplyCallType(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source);
    myType = JSTypeSerializer.TYPE_SERIALIZER.read(source, inputStream);
    myArgumentTypes = JSTypeSerializer.TYPES_SERIALIZER.read(source, inputStream);
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    // The superclass header is written before the base type and arguments, matching the read order
    // of the stream constructor.
    super.serialize(outputStream);
    JSTypeSerializer.TYPE_SERIALIZER.write(myType, outputStream);
    JSTypeSerializer.TYPES_SERIALIZER.write(myArgumentTypes, outputStream);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    // The base type is visited before the arguments, and null argument entries are skipped.
    myType.accept(visitor);
    for (JSType argType : myArgumentTypes) {
      if (argType != null) {
        argType.accept(visitor);
      }
    }
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // Keeps the same base type and argument list object; only the source differs.
    return new JSApplyCallType(myType, myArgumentTypes, source);
  }

  @Override
  protected int hashCodeImpl() {
    // Combines the base type's hash with a hash over the argument list computed by the shared
    // helper.
    return Objects.hash(myType, JSTypeHashCodeUtil.getHashCode(myArgumentTypes));
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull final JSType type, @Nullable final ProcessingContext context, final boolean allowResolve) {
    // The cast relies on the caller having matched the classes; both the base types and the
    // argument lists, element by element, must be equivalent.
    return myType.isEquivalentTo(((JSApplyCallType)type).myType, context, allowResolve) &&
           JSTypeCastUtil.areListsEquivalent(myArgumentTypes, ((JSApplyCallType)type).myArgumentTypes, context, allowResolve);
  }

  @NotNull
  @Override
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {

    // Children are transformed recursively: first the base type, then each argument.
    final JSType newBaseType = myType.transformTypeHierarchy(childTransform);

    final List<JSType> newArguments = ContainerUtil.map(
      myArgumentTypes,
      type -> type.transformTypeHierarchy(childTransform));

    // The list comparison is by reference per element; if no child changed, this instance is
    // returned and nothing is allocated.
    if (ContainerUtil.equalsIdentity(newArguments, myArgumentTypes) && myType == newBaseType) {
      return this;
    }

    // The original source is kept on the rebuilt type.
    return new JSApplyCallType(newBaseType, newArguments, getSource());
  }


  @NotNull
  public JSType getBaseType() {
    return myType;
  }

  @NotNull
  @Override
  public List<JSType> getArgumentTypes(@NotNull JSExpressionTypeFactory argumentTypeFactory) {
    // The factory is ignored because the argument types are already stored.
    return myArgumentTypes;
  }

  @Override
  public JSTypeDeclaration @NotNull [] getTypeArguments() {
    final JSTypeDeclaration[] result;
    final PsiElement source = getSourceElement();
    // Type arguments exist only when the source element is itself a call item; otherwise the
    // result is an empty array.
    result = source instanceof JSCallItem ? ((JSCallItem)source).getTypeArguments() : JSTypeDeclaration.EMPTY_ARRAY;
    return result;
  }

  @Override
  public @Nullable PsiElement getPsiContext() {
    return getSourceElement();
  }

  @Override
  public @NotNull JSEvaluationTask evaluate(@NotNull JSEvaluateContext evaluateContext) {
    final PsiElement sourceElement = getSourceElement();
    // Without AST access this type stands in as the call item, supplying its stored argument types
    // and the type arguments from getTypeArguments.
    final JSCallItem itemWithPsi = sourceElement instanceof JSCallItem && evaluateContext.isAstAccessAllowed(sourceElement)
                                   ? (JSCallItem)sourceElement
                                   : this;

    List<JSEvaluationTask> tasks = new ArrayList<>();
    // The main task maps the base type to a return type; the source passed is null.
    tasks.add(new JSApplyCallTypeProcessor(itemWithPsi).process(getBaseType(), evaluateContext, null));
    final JSExpression methodExpr = itemWithPsi instanceof JSCallLikeExpression ?
                                    ((JSCallLikeExpression)itemWithPsi).getMethodExpression() :
                                    null;
    // Only a reference callee gets the evaluator's additional types as a second task.
    if (methodExpr instanceof JSReferenceExpression) {
      tasks.add(JSTypeEvaluator.getAdditionalTypes(methodExpr, (JSReferenceExpression)methodExpr, evaluateContext));
    }
    // All collected tasks are merged into one result task.
    return JSEvaluationTasks.fromList(tasks);
  }

  @Override
  public boolean matchesSourceElement() {
    return false;
  }

  /**
   * Turns each structural part of the base type into the type it returns when called with
   * myCallItem, which also drives return type lookup and generic substitution.
   */
  class JSApplyCallTypeProcessor extends JSTypeStructuralPartProcessor {
    @NotNull
    protected final JSCallItem myCallItem;

    protected JSApplyCallTypeProcessor(@NotNull JSCallItem callItem) {
      myCallItem = callItem;
    }

    @Override
    protected boolean processSpecialTypes(@NotNull JSType type, final @NotNull JSEvaluateContext evaluateContext,
                                          final PsiElement source, @NotNull List<JSEvaluationTask> outTasks) {
      // For ECMA-sourced types, a reference that resolves to an ActionScript class yields that
      // class's type. Returning false ends processing of this part even when no class type was
      // found.
      if (JSApplyCallType.this.getSource().isEcma() && type instanceof JSTypeOfPsiElementBase) {
        final PsiElement element = ((JSTypeOfPsiElementBase)type).getElement();
        if (element instanceof JSReferenceExpression) {
          PsiElement resolveResult = ((JSReferenceExpression)element).resolve();

          if (resolveResult instanceof ActionScriptClassImpl) {
            final JSType classType = ActionScriptResolveUtil.getTypeFromClass((JSReferenceExpression)element, (ActionScriptClassImpl)resolveResult);

            if (classType != null) {
              outTasks.add(new JSEvaluationResultElement(classType, false, resolveResult, evaluateContext));
            }
            return false;
          }
        }
      }


      // A regexp exec call adds the group types as an extra result but does not stop processing,
      // so the checks below still run.
      if (type instanceof JSReferenceExpressionType || type instanceof JSPsiBasedTypeOfType) {
        final PsiElement element = ((JSTypeOfPsiElementBase)type).getElement();

        if (element instanceof JSReferenceExpression) {
          final JSLiteralExpression regExpLiteral = ES6TypeEvaluator.findLiteralForRegexpExecCall((JSReferenceExpression)element);
          if (regExpLiteral != null) {
            final JSType groupTypes = ES6TypeEvaluator.getTypeForRegexpGroups(regExpLiteral);
            if (groupTypes != null) {
              outTasks.add(JSEvaluationResultElement.fromAdditionalType(groupTypes, evaluateContext));
            }
          }
        }
      }

      // The function comes from the PSI element or from the expression linked to the stub-based
      // type.
      if (type instanceof JSPsiBasedTypeOfType || type instanceof JSStubBasedExpressionType) {
        final PsiElement element =
          type instanceof JSPsiBasedTypeOfType ? ((JSPsiBasedTypeOfType)type).getElement() :
          ((JSStubBasedExpressionType)type).findAssociatedExpression();

        if (element instanceof JSFunction) {
          JSType returnType = applyToFunction((JSFunction)element, evaluateContext);

          // A getter's value is itself called, so its return type is applied again as a function
          // type. Example: a getter returning () => number gives number.
          if (returnType != null && ((JSFunction)element).isGetProperty()) {
            returnType = applyToFunctionType(returnType);
          }

          if (returnType != null) {
            // An alias type from the doc comment is also applied as a function type, and its
            // results are added alongside the return type.
            final JSType aliasType = JSTypeEvaluator.findAliasTypeFromDocComment(element);

            if (aliasType != null) {
              final List<JSType> types = applyToType(aliasType);
              outTasks.addAll(ContainerUtil.map(types, t -> JSEvaluationResultElement.fromType(t, evaluateContext)));
            }

            outTasks.add(new JSEvaluationResultElement(returnType, false, source, evaluateContext));
            // Stops default handling only when a return type was found; a null return type falls
            // through to return true.
            return false;
          }
        }
      }

      // true lets the base processor handle this part in its default way.
      return true;
    }

    @Nullable
    protected JSType applyToFunction(@NotNull JSFunction function, @NotNull JSEvaluateContext context) {
      // Without AST access the return type comes from the hierarchy, and the jQuery merge below is
      // skipped.
      if (!context.isAstAccessAllowed(function, true)) {
        JSType returnType = JSFunctionImpl.evaluateReturnTypeFromHierarchy(function);

        if (returnType != null) {
          returnType = applyGenerics(function, returnType);
        }
        return returnType;
      }

      // With AST access the return type depends on the processed expression and the expected type
      // kind from the context.
      JSType returnType = JSFunctionImpl.getReturnTypeInContext(
        function,
        context.getProcessedExpression(),
        context.getContextualExpectedTypeKind()
      );
      if (returnType != null) {
        returnType = applyGenerics(function, returnType);
      }
      final JSQualifiedName namespace = function.getJSNamespace().getQualifiedName();
      // In the jQuery namespace the jQuery type is added as a contextual union with the return
      // type, or used alone when there is no return type.
      if (namespace instanceof JSQualifiedNameImpl && ((JSQualifiedNameImpl)namespace).matches("jQuery")) {
        final JSType jQueryType = JSTypeEvaluator.getJQueryType(function);

        returnType = returnType == null ? jQueryType :
                     JSCompositeTypeFactory.createContextualUnionType(Arrays.asList(returnType, jQueryType), returnType.getSource());
      }
      return returnType;
    }

    @NotNull
    @Override
    protected List<JSType> applyToType(@NotNull JSType type) {
      // A null result becomes an empty list.
      return ContainerUtil.createMaybeSingletonList(applyToFunctionType(type));
    }

    @Nullable
    protected JSType applyToFunctionType(@NotNull JSType type) {
      // Return type of the function type for this call item; null when none can be found.
      JSType returnType = JSTypeUtils.getReturnType(type, myCallItem);

      JSExpression methodExpr = myCallItem instanceof JSCallLikeExpression ? ((JSCallLikeExpression)myCallItem).getMethodExpression() : null;

      if (returnType == null) {
        // The fallback any is created with true as its second argument only for a strict
        // TypeScript non-any type with a method expression; every other case passes false.
        returnType = !(type instanceof JSAnyType) && type.isSourceStrict() && type.isTypeScript() && methodExpr != null
                     ? JSAnyType.get(methodExpr, true)
                     : JSAnyType.get(methodExpr, false);
      }

      // Only an any result from a named type among the require-like function names is replaced,
      // and only when exactly one argument is passed.
      if (returnType instanceof JSAnyType && JSNamedType.isNamedTypeWithNames(type, JSCommonTypeNames.NODE_REQUIRE_FUNCTIONS)) {
        final List<JSType> argumentTypes = myCallItem.getArgumentTypes(JSPsiBasedTypeOfType.getArgumentTypeFactory(false));
        if (argumentTypes.size() == 1) {
          final JSTypeSource source = type.isJavaScript() ? type.getSource() :
                                      JSTypeSourceFactory.createTypeSource(methodExpr, true);

          final JSType arg = argumentTypes.get(0);
          // A null sole argument leaves the any return type in place.
          if (arg != null) return new JSRequireCallExpressionType(arg, source);
        }
      }
      return returnType;
    }

    @NotNull
    protected JSType applyGenerics(@Nullable JSFunction function, @NotNull JSType jsType) {
      // The evaluator is chosen by the outer type's source element; it substitutes generics using
      // this call item and the function, which may be null.
      return JSGenericTypesEvaluator.getEvaluator(JSApplyCallType.this.getSourceElement())
        .evaluateGenerics(jsType, myCallItem, function, JSGenericTypesEvaluator.DEFAULT_CONTEXT);
    }

    @Override
    protected @NotNull JSType copyOwnerType(@NotNull JSType baseType) {
      // Rewraps a transformed base type with the outer type's arguments and source, so the
      // argument list is shared.
      return new JSApplyCallType(baseType, JSApplyCallType.this.myArgumentTypes, JSApplyCallType.this.getSource());
    }
  }
}
