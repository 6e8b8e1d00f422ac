/*
 * Models the type of a qualifier inside an optional chain. The wrapped type has its nullable parts
 * removed, and a flag records whether any were removed. The static helpers build these wrappers
 * from a qualifier and its type, and mark each undefined they add with a private subtype so it can
 * be stripped again later. Substitution restores undefined: a null result, or a union holding null
 * but not undefined, gets undefined added. A record result is rebuilt with every property, call
 * return and index value widened by undefined. Type text, equivalence and hashing all take the
 * flag into account.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSElvisOwner;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeGuard;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.NotImplementedError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps the type of an expression in an elvis/optional chaining context.
 * The wrapped type has its nullable components removed; when the original type had
 * such components, substitution adds {@code undefined} back.
 */
public class JSElvisType extends JSTypeBaseImpl implements JSWrapperType, JSCodeBasedType {

  /**
   * The qualifier type after nullable components were removed; applyNonFinalElvisContext passes
   * the output of removeNullableComponents here.
   */
  private final @NotNull JSType myType;
  /**
   * True when the type before removal had a nullable component, as judged by hasNullableComponent;
   * when false, substitution and type text treat this wrapper as plain myType.
   */
  private final boolean myHadNullableComponent;

  public JSElvisType(@NotNull JSTypeSource source, @NotNull JSType type, boolean hadNullableComponent) {
    super(source);
    myType = type;
    myHadNullableComponent = hadNullableComponent;
  }

  /**
   * Returns the distributed form of the substituted type only when substitution produced a
   * different JSDistributedType. Any other outcome, including a substituted type that is not
   * distributed, returns this wrapper unchanged.
   */
  @NotNull
  public JSType distributeType() {
    var result = substitute();
    if (result != this && result instanceof JSDistributedType) {
      return ((JSDistributedType)result).distributeType();
    }
    return this;
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    myType.accept(visitor);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull JSType.TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // With no nullable component removed, the wrapper adds nothing, so its text is exactly the
    // wrapped type's text.
    if (!myHadNullableComponent) {
      myType.buildTypeText(format, builder);
      return;
    }

    // SIMPLE text marks the wrapper explicitly; a wrapped type Foo prints as "(elvis Foo)".
    if (format == TypeTextFormat.SIMPLE) {
      builder.append("(elvis ");
      myType.buildTypeText(format, builder);
      builder.append(")");
      return;
    }

    // Show the substituted type, falling back to the wrapped one

    JSType result = substitute();
    // substitute() yields this wrapper when nothing changed, and printing that would recurse into
    // this method, so the wrapped type is printed instead.
    if (result == this) {
      result = myType;
    }
    result.buildTypeText(format, builder);
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    // Returning this when the child is unchanged by reference keeps identity stable for callers
    // that compare types with ==. The flag is carried over unchanged.
    JSType result = childTransform.fun(myType);
    if (result == myType) {
      return this;
    }
    return new JSElvisType(getSource(), result, myHadNullableComponent);
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSElvisType(source, myType, myHadNullableComponent);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    // The cast relies on the caller passing an instance of this class. Two wrappers of equivalent
    // types still differ when only one had a nullable component.
    JSElvisType elvisType = (JSElvisType)type;
    return myType.isEquivalentTo(elvisType.myType, context, allowResolve)
           && myHadNullableComponent == elvisType.myHadNullableComponent;
  }

  @Override
  protected int hashCodeImpl() {
    // Hashes the same two fields that equivalence compares.
    return Objects.hash(myType, myHadNullableComponent);
  }

  @Override
  public @NotNull JSType getOriginalType() {
    return myType;
  }

  public boolean isHadNullableComponent() {
    return myHadNullableComponent;
  }

  @Override
  protected @Nullable JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    var result = myType;

    // Without a removed nullable component there is nothing to restore, so nested substitution is
    // skipped entirely.
    if (!myHadNullableComponent) {
      return result;
    }

    result = context.substituteNested(result);

    // A null nested substitution falls back to the unsubstituted wrapped type.
    if (result == null) {
      return myType;
    }

    // An undefined result already covers the missing value, so it is returned as is.
    if (result instanceof JSUndefinedType) {
      return result;
    }
    // A bare null becomes null|undefined, with the undefined built by TypeScriptTypeGuard.
    if (result instanceof JSNullType) {
      return TypeScriptTypeGuard.wrapWithUndefined(result, getSource());
    }
    else if (result instanceof JSUnionType) {
      // Example: string|undefined is returned unchanged, while string|null becomes
      // string|null|undefined. A union with neither null nor undefined falls through to the record
      // handling below.
      if (((JSUnionType)result).getTypes().stream().anyMatch(it -> it instanceof JSUndefinedType)) {
        return result;
      }
      else if (((JSUnionType)result).getTypes().stream().anyMatch(it -> it instanceof JSNullType)) {
        return TypeScriptTypeGuard.wrapWithUndefined(result, getSource());
      }
    }

    // found some record type
    // should return the same type with all members wrapped with undefined

    var recordType = result.asRecordType();
    // Each member is rebuilt in the same order. Only the value side is widened with undefined;
    // names, keys, parameters and flags are kept.
    var originalMembers = recordType.getTypeMembers();
    var newMembers = new ArrayList<JSRecordType.TypeMember>(originalMembers.size());

    for (var member : originalMembers) {
      if (member instanceof JSRecordType.PropertySignature) {
        // Computed properties keep their name reference and widen getJSType. Plain properties
        // widen getJSTypeWithOptionality, so an optional property's implicit undefined is folded
        // in before wrapping.
        if (member instanceof JSRecordTypeImpl.ComputedPropertySignatureImpl) {
          newMembers.add(new JSRecordTypeImpl.ComputedPropertySignatureImpl(
            ((JSRecordTypeImpl.ComputedPropertySignatureImpl)member).getNameRef(),
            JSElvisType.wrapWithUndefined(((JSRecordType.PropertySignature)member).getJSType(), getSource()),

            ((JSRecordType.PropertySignature)member).isOptional(),
            ((JSRecordType.PropertySignature)member).isConst(),
            member.getMemberSource()));
        }
        else {
          newMembers.add(new JSRecordTypeImpl.PropertySignatureImpl(
            ((JSRecordType.PropertySignature)member).getMemberName(),
            JSElvisType.wrapWithUndefined(((JSRecordType.PropertySignature)member).getJSTypeWithOptionality(), getSource()),

            ((JSRecordType.PropertySignature)member).isOptional(),
            ((JSRecordType.PropertySignature)member).isConst(),
            member.getMemberSource()));
        }
      }
      else if (member instanceof JSRecordType.CallSignature) {
        var type = ((JSRecordType.CallSignature)member).getFunctionType();
        // For call and construct signatures, only the return type is widened. Parameters, this
        // type and hasNew are kept, and the function type keeps its own source.
        newMembers.add(new JSRecordTypeImpl.CallSignatureImpl(((JSRecordType.CallSignature)member).hasNew(),
                                                              new JSFunctionTypeImpl(type.getSource(),
                                                                                     type.getParameters(),
                                                                                     JSElvisType
                                                                                       .wrapWithUndefined(type.getReturnType(),
                                                                                                          getSource()),
                                                                                     type.getThisType())));
      }
      else if (member instanceof JSRecordType.IndexSignature) {
        // For index signatures, the key type stays as it is and only the value type is widened.
        newMembers.add(new JSRecordTypeImpl.IndexSignatureImpl(((JSRecordType.IndexSignature)member).getMemberParameterType(),
                                                               JSElvisType.wrapWithUndefined(((JSRecordType.IndexSignature)member).getMemberType(),
                                                                                             getSource()),
                                                               member.getMemberSource(),
                                                               ((JSRecordType.IndexSignature)member).isForComputedProperty()));
      }
      else {
        // Any member kind not handled above throws, so a new TypeMember kind must get its own
        // branch here.
        throw new NotImplementedError("Not implemented for: " + member.getClass().getName());
      }
    }

    // The rebuilt record takes the source of the substituted type, not this wrapper's source.
    return new JSRecordTypeImpl(result.getSource(), newMembers);
  }

  /**
   * True when the qualifier is itself elvis or sits inside an optional chain, or when its direct
   * context is an elvis owner marked elvis.
   */
  public static boolean isElvisContext(@NotNull JSExpression qualifier) {
    if (qualifier instanceof JSElvisOwner && JSPsiImplUtils.isElvisOrInOptChain((JSElvisOwner)qualifier)) {
      return true;
    }
    var parent = qualifier.getContext();
    return parent instanceof JSElvisOwner && ((JSElvisOwner)parent).isElvis();
  }

  /**
   * Inside a member owner, the qualifier gets a wrapper; tail is set when that owner is not itself
   * elvis. Otherwise the chain ends here: undefined added by earlier links is stripped and a
   * single undefined is added back, giving a plain union.
   */
  public static @NotNull JSType applyElvisContext(@NotNull JSExpression qualifier, @NotNull JSType qualifierType) {
    var parent = qualifier.getContext();

    if (parent instanceof JSElvisOwner) {
      return applyNonFinalElvisContext(qualifierType, !((JSElvisOwner)parent).isElvis());
    }

    return TypeScriptTypeGuard.wrapWithUndefined(JSElvisType.removeElvisNullableComponents(qualifierType), qualifierType.getSource());
  }

  public static @NotNull JSElvisType applyNonFinalElvisContext(@NotNull JSType qualifierType, boolean isTail) {
    // The check runs on the optimized composite. In tail position only undefined added by this
    // class counts; otherwise any null or undefined member does. Example: string|null with isTail
    // false gives flag true and wrapped type string.
    boolean hadNullableOrUndefinedComponent =
      hasNullableComponent(JSCompositeTypeImpl.optimizeTypeIfComposite(qualifierType), isTail);
    return new JSElvisType(qualifierType.getSource(), removeNullableComponents(qualifierType, isTail), hadNullableOrUndefinedComponent);
  }

  /**
   * Null passes through. An elvis type is not nested in a union; it is reused or recreated with
   * the flag set. Any other type becomes a union with a marker undefined, using startType's source
   * when none is given.
   */
  private static JSType wrapWithUndefined(@Nullable JSType startType, @Nullable JSTypeSource source) {
    if (startType == null) {
      return null;
    }
    if (startType instanceof JSElvisType) {
      return ((JSElvisType)startType).myHadNullableComponent
             ? startType
             : new JSElvisType(startType.getSource(), ((JSElvisType)startType).myType, true);
    }
    if (source == null) {
      source = startType.getSource();
    }
    return JSCompositeTypeFactory.createUnionType(source, startType, new JSElvisUndefinedType(source));
  }

  /**
   * Marker subtype that lets removeElvisNullableComponents and hasNullableComponent tell undefined
   * added here from undefined that was declared.
   */
  private static final class JSElvisUndefinedType extends JSUndefinedType {
    private JSElvisUndefinedType(@NotNull JSTypeSource source) {
      super(source);
    }
  }

  public static JSType removeNullableComponents(JSType type, boolean isTail) {
    // The type is expanded and optimized first so that union members are visible. Tail position
    // strips only what this class added, while other positions strip every null and undefined.
    type = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(type);
    return isTail ? removeElvisNullableComponents(type) : JSTypeUtils.removeNullableComponents(type);
  }

  public static JSType removeElvisNullableComponents(@Nullable JSType jsType) {
    if (jsType == null) {
      return null;
    }
    // An elvis wrapper is unwrapped; a union loses only its marker undefined members. A new union
    // is built only when something was removed, otherwise the original object is returned.
    if (jsType instanceof JSElvisType) {
      return ((JSElvisType)jsType).myType;
    }
    else if (jsType instanceof JSUnionType) {
      List<JSType> types = ((JSUnionType)jsType).getTypes();
      List<JSType> filteredTypes = ContainerUtil.filter(types, it -> !(it instanceof JSElvisUndefinedType));
      if (filteredTypes.size() != types.size()) {
        return JSCompositeTypeFactory.createUnionType(jsType.getSource(), filteredTypes);
      }
    }
    return jsType;
  }

  public static boolean hasNullableComponent(JSType composite, boolean isTail) {
    // Only elvis wrappers and unions can report true; a bare null or undefined type returns false
    // because it is neither.
    return composite instanceof JSElvisType && ((JSElvisType)composite).myHadNullableComponent ||
           composite instanceof JSUnionType &&
           ((JSUnionType)composite).getTypes().stream()
             .anyMatch(it -> isTail ? it instanceof JSElvisUndefinedType : JSTypeUtils.isNullOrUndefinedType(it));
  }
}
