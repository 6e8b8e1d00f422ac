/*
 * Offers member completions after a dot whose qualifier has a promise-like type inside an async
 * function, and picking one wraps the qualifier in await. addCompletions checks the context and
 * passes handleCompletionWithExtraItemToApply four things: a type test, a type applier that
 * unwraps the promise, a lookup postfix, and handleInsert as the extra edit. That method evaluates
 * the unwrapped type into a completion sink. transformItems then relabels each collected item and
 * gives it an insert handler. The handler runs the item's own insertion and the await edit in a
 * fixed order, committing the document between the two.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.evaluation.JSCodeBasedTypeFactory;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSQualifiedExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.CompletionResultSink;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSTypeProcessor;
import com.intellij.lang.javascript.psi.types.evaluable.JSUnwrapPromiseType;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ProcessingContext;

import java.util.HashSet;
import java.util.List;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSAwaitCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters,
                                @NotNull ProcessingContext context,
                                @NotNull CompletionResultSet result) {
    final PsiElement parent = parameters.getPosition().getParent();
    // The provider expects the caret token to sit inside a reference expression, and the cast
    // below relies on this.
    assert parent instanceof JSReferenceExpression;

    if (JSReferenceCompletionProvider.skipReferenceCompletionByContext(parameters.getPosition())) return;

    JSFunction parentFunction = PsiTreeUtil.getContextOfType(parent, JSFunction.class);
    // Items are offered only when the nearest enclosing function context has the async modifier.
    if (parentFunction == null || !JSPsiImplUtils.hasModifier(parentFunction, JSAttributeList.ModifierType.ASYNC)) return;

    final JSReferenceExpression referenceExpression = (JSReferenceExpression)parent;
    // True when the user already typed await before the qualifier, as in "await p.". The label
    // then shows " (+())" instead of " (+await)", and handleInsert removes the outer await after
    // adding parentheses.
    boolean isInsideAwait = ES6PsiUtil.isAwaitExpression(referenceExpression.getParent());

    handleCompletionWithExtraItemToApply(
      parameters, result, referenceExpression,
      element -> handleInsert(isInsideAwait, element),
      isInsideAwait ? " (+())" : " (+await)",
      type -> JSTypeUtils.isPromiseLikeType(type),
      (typeEvaluator, qualifier) -> {
        // When the qualifier has no code-based type, nothing is added to the evaluator, so the
        // sink stays empty and no items appear.
        JSType qualifierCodeBasedType = JSCodeBasedTypeFactory.getCodeBasedType(qualifier, true, false);
        if (qualifierCodeBasedType == null) {
          return;
        }
        // Unwrapping makes the offered members those of the awaited value rather than those of the
        // promise.
        JSType type = new JSUnwrapPromiseType(qualifierCodeBasedType, qualifierCodeBasedType.getSource());
        typeEvaluator.addType(type, qualifier);
      },
      true,
      JSLookupPriority.LOWEST_PRIORITY
    );
  }

  /**
   * Returns without adding anything when the qualifier's type fails isAcceptableType. Otherwise it
   * feeds the type chosen by typeInContextApplier through a dialect-specific completion processor
   * and re-adds the collected items with the given postfix, handler and priority.
   */
  static void handleCompletionWithExtraItemToApply(@NotNull CompletionParameters parameters,
                                                   @NotNull CompletionResultSet result,
                                                   @NotNull JSReferenceExpression referenceExpression,
                                                   @NotNull Consumer<? super PsiElement> handler,
                                                   @NotNull String lookupItemPostfix,
                                                   @NotNull Condition<? super JSType> isAcceptableType,
                                                   @NotNull BiConsumer<JSTypeEvaluator, JSExpression> typeInContextApplier,
                                                   boolean ownHandlerFirst,
                                                   @Nullable JSLookupPriority modifiedPriority
  ) {
    final JSExpression qualifier = referenceExpression.getQualifier();
    JSType qualifierType = JSResolveUtil.getExpressionJSType(qualifier);

    if (!isAcceptableType.value(qualifierType)) {
      return;
    }

    // The sink filters by the result's prefix matcher, starting from an empty set. Its fourth
    // argument is the negation of the extended-completion flag.
    CompletionResultSink sink = new CompletionResultSink(qualifier, result.getPrefixMatcher(),
                                                         new HashSet<>(),
                                                         !parameters.isExtendedCompletion(),
                                                         false
    );

    JSTypeProcessor typeProcessor = JSDialectSpecificHandlersFactory.forElement(qualifier).createCompletionItemProcessor(
      sink,
      qualifier.getContainingFile()
    );

    JSEvaluateContext evaluateContext = new JSEvaluateContext(qualifier.getContainingFile());
    JSTypeEvaluator typeEvaluator = JSTypeEvaluator.createEvaluator(typeProcessor, qualifier, evaluateContext);
    // The applier pushes a type into the evaluator, which fills the sink through the processor, so
    // this must run before the results are read.
    typeInContextApplier.accept(typeEvaluator, qualifier);

    final List<LookupElement> items = sink.getResultsAsObjects();
    transformItems(result, items, handler, lookupItemPostfix, ownHandlerFirst, modifiedPriority);
  }

  private static void transformItems(@NotNull final CompletionResultSet result, @NotNull List<LookupElement> items,
                                     @NotNull Consumer<? super PsiElement> handler,
                                     @NotNull String lookupItemPostfix,
                                     boolean ownHandlerFirst, @Nullable JSLookupPriority modifiedPriority) {
    for (LookupElement item : items) {
      // The new builder keeps the item's object and lookup string, so matching by name is
      // unchanged; only the shown text and the insert handler differ.
      LookupElementBuilder builder = LookupElementBuilder.create(item.getObject(), item.getLookupString());
      PsiElement psiElement = item.getPsiElement();
      // For example, the lookup string "length" is shown as "length (+await)".
      String withAwait = item.getLookupString() + lookupItemPostfix;
      if (psiElement != null) {
        builder = new JSLookupElementRenderer(withAwait, JSLookupPriority.LOWEST_PRIORITY, false, null).applyToBuilder(builder);
      }
      else {
        builder = builder.withPresentableText(withAwait);
      }

      // A given modifiedPriority overrides the item's own priority. The item's own priority is
      // used only when none is given, and an item with neither is added without a priority.
      Double priority = modifiedPriority == null ? null : Double.valueOf(modifiedPriority.getPriorityValue());
      if (priority == null && item instanceof PrioritizedLookupElement) {
        priority = ((PrioritizedLookupElement)item).getPriority();
      }

      // The two edits run in the order set by ownHandlerFirst. The extra handler receives the PSI
      // element at the insertion start offset.
      LookupElementBuilder newElement = builder.withInsertHandler((c, i) -> {
        if (ownHandlerFirst) {
          item.handleInsert(c);
        }
        else {
          handler.consume(c.getFile().findElementAt(c.getStartOffset()));
        }

        // Commits pending PSI changes and unblocks the document, so the second edit works on a
        // tree that already reflects the first.
        PsiDocumentManager.getInstance(c.getProject()).doPostponedOperationsAndUnblockDocument(c.getDocument());

        if (!ownHandlerFirst) {
          item.handleInsert(c);
        }
        else {
          handler.consume(c.getFile().findElementAt(c.getStartOffset()));
        }
      });

      result.addElement(priority == null ? newElement : PrioritizedLookupElement.withPriority(newElement, priority));
    }
  }

  /**
   * Parenthesizes and awaits the qualifier of the nearest enclosing qualified expression. For
   * example, "p.then" becomes "(await p).then". With isInnerExpression, "await p.x" first becomes
   * "await (await p).x", and then the enclosing await is replaced by its operand, leaving "(await
   * p).x".
   */
  private static void handleInsert(boolean isInnerExpression, PsiElement element) {
    final JSQualifiedExpression refExp = PsiTreeUtil.getParentOfType(element, JSQualifiedExpression.class);
    if (refExp == null) {
      return;
    }

    final JSExpression refExpQualifier = refExp.getQualifier();
    if (refExpQualifier == null) {
      return;
    }

    refExpQualifier.replace(
      JSPsiElementFactory.createJSExpression("(await " + refExpQualifier.getText() + ")", refExpQualifier)
    );

    if (isInnerExpression) {
      // Only an enclosing prefix expression that is an await is unwrapped; anything else is left
      // as it is.
      JSPrefixExpression prefixExpression = PsiTreeUtil.getParentOfType(refExp, JSPrefixExpression.class);
      if (!ES6PsiUtil.isAwaitExpression(prefixExpression)) {
        return;
      }

      prefixExpression.replace(prefixExpression.getExpression());
    }
  }
}
