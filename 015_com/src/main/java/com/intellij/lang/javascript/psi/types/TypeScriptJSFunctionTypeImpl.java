/*
 * Represents a TypeScript function type that carries its own list of generic declarations on top
 * of the base function type's parameters, this-type and return type. The generics are printed as
 * an angle-bracket prefix, visited together with the other children, and compared in equivalence
 * checks. When a transformation changes the type, createType rebuilds the generics. If that leaves
 * none, it collects the free generic parameters of the new parameter types and removes any
 * declared by enclosing TypeScript functions. Static helpers can expand a trailing rest parameter
 * of tuple type into one positional parameter per tuple element.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringParameter;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.typescript.TypeScriptGenericDeclarationTypeImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptJSFunctionTypeImpl extends JSFunctionTypeImpl implements JSTypeWithGenericParameters {
  /**
   * Returned by getParameterItemPresentableName when no name exists; getNameFromParentOrDefault
   * detects it by identity and substitutes a positional name.
   */
  private static final String NO_NAME = "<no name>";
  @NotNull
  private final List<TypeScriptGenericDeclarationTypeImpl> myGenericDeclarations;
  /**
   * Derived once from the declarations in the constructor, so duplicate ids collapse;
   * getGenericIds returns this set.
   */
  @NotNull private final Set<JSTypeSubstitutor.JSTypeGenericId> myGenericIds;

  public TypeScriptJSFunctionTypeImpl(@NotNull JSTypeSource source,
                                      @NotNull List<TypeScriptGenericDeclarationTypeImpl> genericDeclarations,
                                      @NotNull List<JSParameterTypeDecorator> parameters,
                                      @Nullable JSType thisType,
                                      @Nullable JSType returnType) {
    super(source, parameters, returnType, thisType);
    myGenericDeclarations = genericDeclarations;
    myGenericIds = ContainerUtil.map2Set(genericDeclarations, generic -> generic.getGenericId());
  }

  @Override
  public void acceptChildren(@NotNull final JSRecursiveTypeVisitor visitor) {
    super.acceptChildren(visitor);
    // Generic declarations are visited after the base children (parameters, this and return
    // types).
    myGenericDeclarations.forEach(el -> el.accept(visitor));
  }

  @Override
  public void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder, boolean defaultPresentation) {
    // With declarations T and U the text starts with "<T, U>", followed by the base signature;
    // with no declarations nothing is prefixed.
    if (!myGenericDeclarations.isEmpty()) {
      builder.append("<");
      boolean isFirst = true;
      for (TypeScriptGenericDeclarationTypeImpl declaration : myGenericDeclarations) {
        if (!isFirst) {
          builder.append(", ");
        }
        isFirst = false;
        declaration.buildTypeText(format, builder);
      }
      builder.append(">");
    }
    super.buildTypeTextImpl(format, builder, defaultPresentation);
  }

  @Nullable
  @Override
  protected JSType getParameterType(@NotNull JSParameterTypeDecorator decorator, @NotNull TypeTextFormat format) {
    // For code output the parameter's simple type is used directly; other formats defer to the
    // base class.
    return format == TypeTextFormat.CODE ? decorator.getSimpleType() : super.getParameterType(decorator, format);
  }

  @NotNull
  @Override
  protected TypeScriptJSFunctionTypeImpl createType(@NotNull JSTypeSource newSource,
                                                    @NotNull Function<JSType, JSType> childTransform,
                                                    @NotNull List<JSParameterTypeDecorator> newParameters,
                                                    @Nullable JSType returnType,
                                                    @Nullable JSType thisType,
                                                    boolean hasChanges) {
    // An unchanged transform returns this same instance rather than a copy.
    if (!hasChanges) return this;

    // The rebuilt function's return type drops the freshness marker of an object literal type.
    if (returnType instanceof JSFreshObjectLiteralType) {
      returnType = ((JSFreshObjectLiteralType)returnType).removeFreshness();
    }

    // Each declaration is transformed; results that are no longer
    // TypeScriptGenericDeclarationTypeImpl are dropped, so the list can shrink.
    List<TypeScriptGenericDeclarationTypeImpl> newGenerics =
      ContainerUtil.mapNotNull(myGenericDeclarations, (declaration) -> ObjectUtils.tryCast(
        declaration.transformTypeHierarchy(childTransform), TypeScriptGenericDeclarationTypeImpl.class));

    if (newGenerics.isEmpty()) {
      // collect the free generics of the parameters and strip out the ones which belong to the outer functions
      newGenerics = collectHigherOrderGenerics(newParameters);
      stripOuterFunctionGenerics(newGenerics, newSource.getSourceElement());
    }

    // An argument count of -1 means no arity limit, and false means the rest iterable type is not
    // substituted before checking for a tuple.
    List<JSParameterTypeDecorator> expanded = expandRestTupleTypes(newParameters, -1, false);

    return new TypeScriptJSFunctionTypeImpl(newSource, newGenerics, expanded, thisType, returnType);
  }

  private static void stripOuterFunctionGenerics(@NotNull List<TypeScriptGenericDeclarationTypeImpl> newGenerics,
                                                @Nullable PsiElement source) {
    // Climbs through every enclosing TypeScriptFunction of the source via getContextOfType,
    // removing any generic whose id matches one of that function's type parameters.
    TypeScriptFunction func = (TypeScriptFunction)PsiTreeUtil.getContextOfType(source, new Class[]{TypeScriptFunction.class});
    while (func != null) {
      for (TypeScriptTypeParameter parameter : func.getTypeParameters()) {
        // Removal through the iterator needs a mutable list, which collectHigherOrderGenerics
        // supplies.
        Iterator<TypeScriptGenericDeclarationTypeImpl> iterator = newGenerics.iterator();
        while (iterator.hasNext()) {
          TypeScriptGenericDeclarationTypeImpl next = iterator.next();
          if (parameter.getGenericId().equals(next.getGenericId())) {
            iterator.remove();
          }
        }
      }

      func = (TypeScriptFunction)PsiTreeUtil.getContextOfType(func, new Class[]{TypeScriptFunction.class});
    }
  }

  @NotNull
  private static List<TypeScriptGenericDeclarationTypeImpl> collectHigherOrderGenerics(@NotNull List<JSParameterTypeDecorator> newParameters) {
    // The list keeps the order in which ids were first seen, while the set rejects ids already
    // collected.
    List<TypeScriptGenericDeclarationTypeImpl> generics = new LinkedList<>();
    Set<JSTypeSubstitutor.JSTypeGenericId> ids = new HashSet<>();
    JSRecursiveTypeVisitor visitor = new JSRecursiveTypeVisitor() {
      @Override
      public void visitJSGenericParameter(@NotNull JSType type) {
        // Only non-applying JSGenericParameterImpl instances count as free generics; applying ones
        // are skipped.
        if (type instanceof JSGenericParameterImpl && !((JSGenericParameterImpl)type).isApplying()) {
          JSTypeSubstitutor.JSTypeGenericId genericId = ((JSGenericParameterImpl)type).getGenericId();
          // Generics whose owner is a class are excluded, and ids.add returns false for a repeated
          // id, so each id yields one declaration.
          if (!isClassOwnedGeneric(genericId) && ids.add(genericId)) {
            generics.add(new TypeScriptGenericDeclarationTypeImpl(genericId, null, null, type.getSource()));
          }
        }
      }

      private boolean isClassOwnedGeneric(JSTypeSubstitutor.JSTypeGenericId genericId) {
        return genericId instanceof TypeScriptTypeParser.TypeParameterGenericId &&
               ((TypeScriptTypeParser.TypeParameterGenericId)genericId).getOwner() instanceof JSClass;
      }
    };
    for (JSParameterTypeDecorator parameter : newParameters) {
      // Parameters without an inferred type contribute no generics.
      final JSType type = parameter.getInferredType();
      if (type != null) {
        type.accept(visitor);
      }
    }
    return generics;
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, ProcessingContext processingContext, boolean allowResolve) {
    if (!super.isEquivalentToWithSameClass(type, processingContext, allowResolve)) return false;
    // On top of the base checks, both generic declaration lists must be equal element by element
    // and in order.
    return myGenericDeclarations.equals(((TypeScriptJSFunctionTypeImpl) type).myGenericDeclarations);
  }

  @Override
  @NotNull
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // Keeps the same generics, parameters, this-type and return type, and replaces only the
    // source.
    return new TypeScriptJSFunctionTypeImpl(source, myGenericDeclarations, getParameters(), getThisType(), getReturnType());
  }

  @NotNull
  public List<TypeScriptGenericDeclarationTypeImpl> getGenericDeclarations() {
    return myGenericDeclarations;
  }

  @Override
  public boolean hasGenericArguments() {
    return !myGenericDeclarations.isEmpty();
  }

  @Override
  public Set<JSTypeSubstitutor.JSTypeGenericId> getGenericIds() {
    return myGenericIds;
  }

  @NotNull
  public static List<JSParameterTypeDecorator> expandRestTupleTypes(@NotNull JSParameterItem[] parameters, int argumentsCount) {
    return expandRestTupleTypes(convertToDecorators(parameters), argumentsCount);
  }

  @NotNull
  public static List<JSParameterTypeDecorator> convertToDecorators(@NotNull JSParameterItem[] parameters) {
    return StreamEx.of(parameters).map(el -> el.getTypeDecorator()).toList();
  }

  public static List<JSParameterTypeDecorator> expandRestTupleTypes(@NotNull List<JSParameterTypeDecorator> parameters,
                                                                    int argumentsCount) {
    // Expands with allowResolve set, so the rest iterable type is substituted before the tuple
    // check.
    return expandRestTupleTypes(parameters, argumentsCount, true);
  }

    /**
     * Example: for (a, ...rest: [number, boolean]) with a count of -1, the tuple length is
     * bounded, so the result is a, then a number parameter and a boolean parameter. Unnamed tuple
     * elements get names from getNameFromParentOrDefault at indexes 1 and 2. In every case that
     * does not expand, the input list is returned as is.
     */
    @NotNull
  public static List<JSParameterTypeDecorator> expandRestTupleTypes(@NotNull List<JSParameterTypeDecorator> parameters,
                                                                    int argumentsCount,
                                                                    boolean allowResolve) {
    JSParameterTypeDecorator last = ContainerUtil.getLastItem(parameters);

    if (last != null && last.isRest()) {
      // Expands only when no count is given (negative) or when the count is at least the number of
      // declared parameters.
      if (argumentsCount < 0 || parameters.size() <= argumentsCount) {

        JSType inferredType = last.getSimpleType();
        if (inferredType instanceof JSRestTypeImpl) {
          JSType nested = ((JSRestTypeImpl)inferredType).getIterableType();
          if (allowResolve) {
            nested = nested.substitute();
          }
          if (nested instanceof JSTupleType) {
            JSTupleType tupleType = (JSTupleType)nested;
            // An unbounded tuple (max length Integer.MAX_VALUE) is expanded only when the argument
            // count is not exactly -1.
            if (tupleType.getMaxLength() != Integer.MAX_VALUE || argumentsCount != -1) {
              List<JSType> types = tupleType.getTypes();
              SmartList<JSParameterTypeDecorator> results = new SmartList<>();
              // Leading parameters are kept unchanged; only the rest parameter is replaced by the
              // tuple elements.
              results.addAll(parameters.subList(0, parameters.size() - 1));
              for (int i = 0; i < types.size(); i++) {
                JSType type = tupleType.getTypeByIndex(i);
                String name = tupleType.getNameByIndex(i);
                if (name == null) {
                  // The index continues after the leading parameters, so element i of a rest
                  // parameter at position n gets index n + i.
                  name = getNameFromParentOrDefault(last, i + parameters.size() - 1, type, nested, inferredType);
                }
                results.add(new JSParameterTypeDecoratorImpl(name, type, false, false, tupleType.isSourceStrict()));
              }
              return results;
            }
          }
        }
      }
    }

    return parameters;
  }

  @NotNull
  public static String getNameFromParentOrDefault(JSParameterItem item, int index, JSType... jsTypes) {
    String name = getParameterItemPresentableName(item);

    // Identity comparison against the sentinel; a missing name becomes "p" plus the index, for
    // example "p2".
    if (name == NO_NAME) {
      name = "p" + index;
    }

    // Types are examined in order, and a null entry ends the search with the current name. The
    // first type whose source element's context is a parameter item supplies that item's name
    // instead.
    for (JSType type : jsTypes) {
      if (type == null) {
        return name;
      }

      PsiElement sourceElement = type.getSourceElement();
      PsiElement parent = sourceElement == null ? null : sourceElement.getContext();

      if (parent instanceof JSParameterItem) {
        name = getParameterItemPresentableName((JSParameterItem)parent);
        break;
      }
    }

    return name;
  }

  @NotNull
  public static String getParameterItemPresentableName(@NotNull JSParameterItem p) {
    String res;
    // A destructuring parameter has no single name, so the signature text of its pattern is used,
    // built only when the pattern target exists.
    if (p instanceof JSDestructuringParameter) {
      StringBuilder builder = new StringBuilder();
      JSDestructuringContainer target = ((JSDestructuringParameter) p).getTarget();
      if (target != null) {
        ES6PsiUtil.buildSignatureForDestructuringContainer(target, builder, true);
      }
      res = builder.toString();
    } else {
      res = p.getName();
    }

    return res != null ? res : NO_NAME;
  }
}
