/*
 * Models a type that resolves to the better of two candidate types, left and right, and is worked
 * out only when it is substituted. Substitution hands both sides to
 * TypeScriptTypeRelations.getBestChoiceType together with the source element, and it returns this
 * type unchanged when there is no source element. Text output, assignability and rendering all go
 * through that substitution, and an unresolved result is shown as "any". The serialized form is
 * the two child types written in order, left first. Evaluation does not pick a side: it returns
 * both candidates as separate results.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTasks;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSTypeBaseImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSerializer;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSBestChoiceTypeImpl extends JSTypeBaseImpl implements JSEvaluableOnlyType, JSType.CompositeStructure {
  @NotNull
  private final JSType myLeft;
  @NotNull
  private final JSType myRight;

  public JSBestChoiceTypeImpl(final @NotNull JSType left, final @NotNull JSType right, final @NotNull JSTypeSource source) {
    super(source);
    myLeft = left;
    myRight = right;
  }

  /**
   * Reads left and then right from the stream, so it only works if the stream was written by
   * serialize in that same order.
   */
  public JSBestChoiceTypeImpl(final @NotNull JSTypeSource source, final @NotNull CharacterIterator inputStream) {
    super(source);
    myLeft = JSTypeSerializer.TYPE_SERIALIZER.read(source, inputStream);
    myRight = JSTypeSerializer.TYPE_SERIALIZER.read(source, inputStream);
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    // Keep the left-then-right order in step with the reading constructor, or deserialized
    // instances would come back with their sides swapped.
    JSTypeSerializer.TYPE_SERIALIZER.write(myLeft, outputStream);
    JSTypeSerializer.TYPE_SERIALIZER.write(myRight, outputStream);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    myLeft.accept(visitor);
    myRight.accept(visitor);
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // When substitution returns this same object, there is nothing to delegate to, so the check
    // answers false instead of calling itself again.
    final JSType result = substitute();
    return result != this && result.isDirectlyAssignableType(elementType, processingContext);
  }

  @NotNull
  @Override
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    final JSType left = myLeft.transformTypeHierarchy(childTransform);
    final JSType right = myRight.transformTypeHierarchy(childTransform);
    // If the transform changed neither child, the same instance is returned and no new object is
    // allocated.
    if (left == myLeft && right == myRight) {
      return this;
    }
    return new JSBestChoiceTypeImpl(left, right, getSource());
  }

  @Override
  protected void buildTypeTextImpl(TypeTextFormat format, JSTypeTextBuilder builder) {
    // SIMPLE shows the raw pair, so candidates A and B print as "#bct(A,B)" and no best choice is
    // made.
    if (format == TypeTextFormat.SIMPLE) {
      builder.append("#bct(");
      myLeft.buildTypeText(format, builder);
      builder.append(",");
      myRight.buildTypeText(format, builder);
      builder.append(")");
      return;
    }
    final JSType res = substitute();
    // Substitution returned this object, meaning it could not be resolved, so the text falls back
    // to "any".
    if (res == this) {
      builder.append("any");
    }
    else {
      res.buildTypeText(format, builder);
    }
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSBestChoiceTypeImpl(myLeft, myRight, source);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean checkFromInside) {
    // The casts assume the argument is also a JSBestChoiceTypeImpl. The comparison is positional,
    // so a pair (A,B) is not matched against (B,A).
    return myLeft.isEquivalentTo(((JSBestChoiceTypeImpl)type).myLeft, context, checkFromInside) &&
           myRight.isEquivalentTo(((JSBestChoiceTypeImpl)type).myRight, context, checkFromInside);
  }

  @Override
  protected @Nullable JSType substituteImpl(@NotNull final JSTypeSubstitutionContext context) {
    // without a source element there is nothing to resolve the best choice against
    final PsiElement typeSource = getSourceElement();
    if (typeSource == null) {
      return this;
    }
    return TypeScriptTypeRelations.getBestChoiceType(myLeft, myRight, typeSource);
  }

  @Override
  protected int hashCodeImpl() {
    // Hashes both children in order, which agrees with the order-sensitive equivalence check
    // above.
    return Objects.hash(myLeft, myRight);
  }

  @Override
  public @NotNull JSEvaluationTask evaluate(@NotNull JSEvaluateContext evaluateContext) {
    // Each side is turned into its own result element, and both go into a single task list.
    final JSEvaluationResultElement left = JSEvaluationResultElement.fromType(myLeft, evaluateContext);
    final JSEvaluationResultElement right = JSEvaluationResultElement.fromType(myRight, evaluateContext);
    return JSEvaluationTasks.fromList(List.of(left, right));
  }
}
