/*
 * Feeds types to a base processor, but resolves properties owner types further instead of passing
 * them on unchanged. Evaluation of such a type runs under a recursion guard and reports back into
 * the same processor, so any types it yields re-enter doAddType. The static helpers build a
 * processor for an element and start evaluation with it. A flag picks a variant that also hands
 * properties owner types straight to the caller's processor before the usual handling.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.types.evaluable.JSEvaluableOnlyType;
import com.intellij.lang.javascript.psi.types.evaluable.JSPropertiesOwnerType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSCompleteTypeEvaluationProcessor extends JSCachingTypeProcessor {

  public JSCompleteTypeEvaluationProcessor(@NotNull final JSTypeProcessor baseProcessor, @Nullable final PsiElement element, @NotNull final JSEvaluateContext context) {
    super(baseProcessor, element, context);
  }

  @Override
  protected void doAddType(@NotNull final JSType type, @NotNull final JSEvaluateContext context, @Nullable final PsiElement source) {
    // properties owner types are evaluated further instead of being added as they are
    if (type instanceof JSPropertiesOwnerType) {
      // Passes this processor as the receiver, so types produced by the evaluation flow back
      // through this method rather than to the base directly.
      JSTypeEvaluator.evaluateWithRecursionGuard((JSEvaluableOnlyType)type, context, this);
    } else {
      super.doAddType(type, context, source);
    }
  }

  public static void evaluateTypes(@NotNull final PsiElement element, @Nullable final PsiFile targetFile, @NotNull final JSTypeProcessor typeProcessor, final boolean passPropertiesOwnerTypes) {
    // Builds a fresh evaluation context bound to targetFile, which may be null.
    evaluateTypes(element, typeProcessor, passPropertiesOwnerTypes, new JSEvaluateContext(targetFile));
  }

  public static void evaluateTypes(@NotNull final PsiElement element, @NotNull final JSTypeProcessor typeProcessor, final boolean passPropertiesOwnerTypes, final JSEvaluateContext evaluateContext) {
    final JSCachingTypeProcessor processor = createCompleteTypeEvaluationProcessor(element, typeProcessor, passPropertiesOwnerTypes, evaluateContext);

    evaluateTypes(processor, element);
  }

  @NotNull
  public static JSCompleteTypeEvaluationProcessor createCompleteTypeEvaluationProcessor(@Nullable final PsiElement element,
                                                                                        @NotNull final JSTypeProcessor typeProcessor,
                                                                                        final boolean passPropertiesOwnerTypes,
                                                                                        @NotNull final JSEvaluateContext context) {
    // Without the flag, the caller's processor sees a properties owner type only through whatever
    // its evaluation yields.
    if (!passPropertiesOwnerTypes) {
      return new JSCompleteTypeEvaluationProcessor(typeProcessor, element, context);
    } else {
      // also hands properties owner types directly to the given processor
      return new JSCompleteTypeEvaluationProcessor(typeProcessor, element, context) {
        @Override
        protected void doAddType(@NotNull final JSType type, @NotNull final JSEvaluateContext context, @Nullable final PsiElement source) {
          if (type instanceof JSPropertiesOwnerType) {
            // Forwards the type with its source, then still calls super. The caller gets the owner
            // type itself and also its evaluated results.
            typeProcessor.process(type, context, source);
          }
          super.doAddType(type, context, source);
        }

        @Override
        protected void addTypeEvaluationResultElement(final JSEvaluationResultElement element) {
          if (element.getType() instanceof JSPropertiesOwnerType) {
            // A null source is passed because only the element's type is forwarded here.
            typeProcessor.process(element.getType(), context, null);
          }
          super.addTypeEvaluationResultElement(element);
        }
      };
    }
  }
}
