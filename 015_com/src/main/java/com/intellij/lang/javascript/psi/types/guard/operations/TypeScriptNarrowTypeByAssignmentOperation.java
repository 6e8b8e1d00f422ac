/*
 * Gives a variable's type after an assignment or declaration, from the declared type the context
 * supplies and the type of the assigned value. A read-write access, or circular this-property
 * assignments, gives the declared type at once. Otherwise the value is taken from the element or
 * its parent definition. With no value, a declaration keeps the incoming type and other places
 * fall back to the declared type. A variable whose type is inferred takes the value's type, while
 * a declared type keeps only the parts the value's type can be assigned to.
 */
package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.lang.javascript.evaluation.JSCodeBasedTypeFactory;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code x = v}: after it, the variable holds a value of the assigned type. A declared type keeps the parts that the
 * value may be; a variable declared without a type takes the value's type. A compound assignment ({@code x += 1}),
 * or an assignment whose value is not known, leaves the declared type.
 */
public final class TypeScriptNarrowTypeByAssignmentOperation extends JSConditionalTypeOperationBase {
  private final @NotNull PsiElement myElement;
  private final @NotNull ReadWriteAccessDetector.Access myAccess;
  /**
   * Set when the element is the declaration itself, so a declaration with no initializer keeps the
   * incoming type instead of falling back to the declared one.
   */
  private final boolean myDeclarationPlace;
  private final boolean myHasCircularThisPropertyAssignments;
  private final boolean myInConstructor;

  public TypeScriptNarrowTypeByAssignmentOperation(@NotNull JSTypeOperation prev, @NotNull PsiElement element,
                                                   @NotNull ReadWriteAccessDetector.Access access, boolean isDeclarationPlace,
                                                   boolean hasCircularThisPropertyAssignments, boolean isInConstructor) {
    super(prev, true);
    myElement = element;
    myAccess = access;
    myDeclarationPlace = isDeclarationPlace;
    myHasCircularThisPropertyAssignments = hasCircularThisPropertyAssignments;
    myInConstructor = isInConstructor;
  }

  @Override
  protected @NotNull JSType applyForPrevType(@NotNull JSApplyTypeOperationContext context, @NotNull JSType type) {
    JSType declared = context.getDeclaredType();
    if (myAccess == ReadWriteAccessDetector.Access.ReadWrite || myHasCircularThisPropertyAssignments) return declared;
    JSExpression value = getAssignedValue(myElement);
    if (value == null) return myDeclarationPlace ? type : declared;
    JSType assigned = context.expandOperationType(JSCodeBasedTypeFactory.getPsiBasedType(value, new JSEvaluateContext(value.getContainingFile())));
    // A value whose type cannot be expanded tells nothing, so the declared type is used rather
    // than the incoming one.
    if (assigned == null) return declared;
    if (context.isAutoVariableType()) return assigned;
    // Here the relation is the reverse of instanceof: a declared part stays when the value's type
    // can be assigned to it, so let x: string | number = 1 leaves number.
    return context.getNarrowedType(declared, assigned, true,
                                   (source, target) -> source != null && target != null &&
                                                       source.isDirectlyAssignableType(target, context.getProcessingContext()));
  }

  /**
   * Finds the initializer for an assignment target, for a declared variable, or for an element
   * inside a definition expression; anything else has no known value.
   */
  private static @Nullable JSExpression getAssignedValue(@NotNull PsiElement element) {
    if (element instanceof JSDefinitionExpression) return ((JSDefinitionExpression)element).getInitializer();
    if (element instanceof JSInitializerOwner) return ((JSInitializerOwner)element).getInitializer();
    PsiElement parent = element.getParent();
    return parent instanceof JSDefinitionExpression ? ((JSDefinitionExpression)parent).getInitializer() : null;
  }

  @Override
  protected boolean checkOwnEquality(@NotNull JSTypeOperation sameTypeOperation) {
    TypeScriptNarrowTypeByAssignmentOperation other = (TypeScriptNarrowTypeByAssignmentOperation)sameTypeOperation;
    return checkPrevAndBranchEquality(other) && myElement.equals(other.myElement) && myAccess == other.myAccess &&
           myDeclarationPlace == other.myDeclarationPlace && myHasCircularThisPropertyAssignments == other.myHasCircularThisPropertyAssignments &&
           myInConstructor == other.myInConstructor;
  }
}
