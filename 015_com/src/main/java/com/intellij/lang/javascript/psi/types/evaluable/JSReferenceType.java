/*
 * Resolves a bare name lazily. evaluate walks up the scopes from the source element with a
 * declarations processor that collects what the name finds. Each declaration becomes a
 * typeof-element result task. Equality and hashing pair the name with the source element, so the
 * same name written at two places gives two distinct types.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.ecmascript6.TypeScriptModuleDeclarationsProcessor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReferenceItem;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTasks;
import com.intellij.lang.javascript.psi.types.JSPsiBasedTypeOfType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The type of a plain name, {@code a}, found where the type's source element sees it. */
public class JSReferenceType extends JSEvaluableOnlyTypeBase implements JSEvaluableOnlyType, JSReferenceItem {
  /**
   * The name as written, which is also the whole printed text.
   */
  private final @NotNull String myReferenceName;

  public JSReferenceType(@NotNull String referenceName, @NotNull JSTypeSource source) {
    super(source);
    myReferenceName = referenceName;
  }

  /**
   * Whether a reference whose resolve results are these also gets the type of an unknown element: where it resolves
   * to nothing, or only to itself.
   */
  public static boolean addUnknownElementFromResolveResults(@NotNull JSReferenceExpression expression, @NotNull List<? extends PsiElement> elements) {
    // Returns false at the first result that is some other element. An empty list gives true,
    // [expression, expression] gives true, and [expression, declaration] gives false.
    for (PsiElement element : elements) {
      if (element != expression) return false;
    }
    return true;
  }

  @Override
  public @NotNull String getReferenceName() {
    return myReferenceName;
  }

  @Override
  public @NotNull JSEvaluationTask evaluate(@NotNull JSEvaluateContext context) {
    PsiElement place = getSourceElement();
    // With no place to start from there is nothing to resolve, so no task is made.
    if (place == null) return JSEvaluationTasks.EMPTY;
    TypeScriptModuleDeclarationsProcessor processor = new TypeScriptModuleDeclarationsProcessor(myReferenceName, false, false);
    // Walks from the place outward through its enclosing scopes, feeding the processor the
    // declarations that match myReferenceName.
    JSResolveUtil.treeWalkUp(processor, place, null, place);
    List<JSEvaluationTask> tasks = new ArrayList<>();
    for (PsiElement element : processor.getResults()) {
      // Wraps each declaration as the type of that element, so evaluating the result evaluates the
      // declaration itself.
      tasks.add(JSEvaluationResultElement.fromType(new JSPsiBasedTypeOfType(element, context), context));
    }
    return JSEvaluationTasks.fromList(tasks);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    builder.append(myReferenceName);
  }

  @Override
  protected int hashCodeImpl() {
    // Uses the same two parts as the equivalence check below, so equivalent types hash alike.
    return Objects.hash(myReferenceName, getSourceElement());
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    JSReferenceType other = (JSReferenceType)type;
    return myReferenceName.equals(other.myReferenceName) && Objects.equals(getSourceElement(), other.getSourceElement());
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // Keeps the name; the new source may carry another element, which moves where evaluate starts
    // its walk.
    return new JSReferenceType(myReferenceName, source);
  }
}
