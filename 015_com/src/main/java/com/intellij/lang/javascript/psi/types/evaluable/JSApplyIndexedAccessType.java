/*
 * Models an indexed-access type (a qualifier type looked up by an optional argument type) that is
 * resolved only when evaluate is called. The qualifier and argument are its two children for
 * serialization, visiting, equivalence, hashing and hierarchy transforms. Serialization writes the
 * qualifier and then the nullable argument, and the stream constructor reads them back in that
 * same order. Evaluation first tries an exact tuple position and otherwise falls back to the
 * qualifier's indexable component type.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTasks;
import com.intellij.lang.javascript.psi.types.JSNumberLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSTupleType;
import com.intellij.lang.javascript.psi.types.JSTypeSerializer;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSApplyIndexedAccessType extends JSEvaluableOnlyTypeBase implements JSEvaluableOnlyType, JSType.CompositeStructure {

  private final @NotNull JSType myQualifierType;
  /**
   * Null means there is no argument type; visiting, equivalence, serialization and transforms each
   * handle that case.
   */
  private final @Nullable JSType myArgumentType;

  public JSApplyIndexedAccessType(@NotNull JSType qualifierType,
                                  @Nullable JSType argumentType,
                                  @NotNull JSTypeSource source) {
    super(source);
    myQualifierType = qualifierType;
    myArgumentType = argumentType;
  }

  /**
   * See {@link JSTypeSerializer} for details about format
   */
  public JSApplyIndexedAccessType(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source);
    // The qualifier must be read before the nullable argument, mirroring the write order in
    // serialize.
    myQualifierType = JSTypeSerializer.TYPE_SERIALIZER.read(source, inputStream);
    myArgumentType = JSTypeSerializer.NULLABLE_TYPE_SERIALIZER.read(source, inputStream);
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    // These two writes must stay in the order the stream constructor reads them.
    JSTypeSerializer.TYPE_SERIALIZER.write(myQualifierType, outputStream);
    JSTypeSerializer.NULLABLE_TYPE_SERIALIZER.write(myArgumentType, outputStream);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    myQualifierType.accept(visitor);
    if (myArgumentType != null) {
      myArgumentType.accept(visitor);
    }
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSApplyIndexedAccessType(myQualifierType, myArgumentType, source);
  }

  @Override
  protected int hashCodeImpl() {
    return Objects.hash(myQualifierType, myArgumentType);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    // The cast relies on the caller passing a type of this same class; a null argument is
    // equivalent only to another null argument.
    return myQualifierType.isEquivalentTo(((JSApplyIndexedAccessType)type).myQualifierType, context, allowResolve) &&
           (myArgumentType == null
            ? ((JSApplyIndexedAccessType)type).myArgumentType == null
            : myArgumentType.isEquivalentTo(((JSApplyIndexedAccessType)type).myArgumentType, context, allowResolve));
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType newQualifierType = myQualifierType.transformTypeHierarchy(childTransform);
    JSType newArgumentType = JSTypeUtils.transformTypeHierarchySafe(myArgumentType, childTransform);
    // Reference comparison: when neither child changed, this instance is returned instead of
    // building an identical copy.
    if (newQualifierType != myQualifierType || myArgumentType != newArgumentType) {
      return new JSApplyIndexedAccessType(newQualifierType, newArgumentType, getSource());
    } else {
      return this;
    }
  }

  public @NotNull JSType getQualifierType() {
    return myQualifierType;
  }

  public @Nullable JSType getArgumentType() {
    return myArgumentType;
  }

  @Override
  public @NotNull JSEvaluationTask evaluate(@NotNull JSEvaluateContext evaluateContext) {
    JSType qualifierType = getQualifierType();
    // an integral number literal index into a tuple yields the element type at that position
    if (qualifierType instanceof JSTupleType && myArgumentType instanceof JSNumberLiteralTypeImpl) {
      JSTupleType tupleType = (JSTupleType)qualifierType;
      double literal = ((JSNumberLiteralTypeImpl)myArgumentType).getLiteral();
      // The cast truncates, so the equality check below admits only integral literals: 2.0 becomes
      // 2 and passes, while 1.5 becomes 1 and fails, as does 1e10, which saturates to
      // Integer.MAX_VALUE; failing cases use the general path below.
      int index = (int)literal;
      if (literal == index) {
        if (tupleType.hasTypeByIndex(index)) {
          @Nullable JSType componentType = tupleType.getTypeByIndex(index);
          if (componentType != null) {
            return JSEvaluationResultElement.fromType(componentType, evaluateContext);
          }
          // The position exists but carries no type, so evaluation yields nothing rather than
          // falling back to the indexable component type.
          return JSEvaluationTasks.EMPTY;
        }
      }
    }

    // The qualifier is substituted first so the lookup sees its resolved form rather than an
    // unsubstituted alias or generic.
    final JSType indexableComponentType = JSTypeUtils.getIndexableComponentType(qualifierType.substitute());
    if (indexableComponentType != null) {
      final JSType type = indexableComponentType.substitute();
      // A union result is copied with strict set to false; any other type is passed on unchanged.
      return JSEvaluationResultElement.fromType(type instanceof JSUnionType ? JSTypeUtils.copyWithStrict(type, false) : type, evaluateContext);
    }
    // Reached when the qualifier has no indexable component, for example a non-tuple without index
    // access.
    return JSEvaluationTasks.EMPTY;
  }
}
