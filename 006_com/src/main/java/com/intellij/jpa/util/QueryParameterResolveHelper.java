/*
 * Collects query-related entries of type T, found by tracing where a query expression's value may
 * come from. processPossibleQueryElementsByParameter starts from the method call enclosing a
 * parameter and runs data-flow analysis to get the expression's possible initializers. A recursive
 * visitor then walks call arguments, qualifiers, leading string literals and variable references.
 * Each literal or class-object expression goes to addParamMapsByQueryElement, which enumerates the
 * languages injected into it and calls the overridable addParamMap. References loop back through
 * addParameterMapsByQueryReference, and one shared visitedElements collection keeps each element
 * from being processed twice across the whole walk.
 */
package com.intellij.jpa.util;

import com.intellij.codeInspection.dataFlow.DfaUtil;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.JavaRecursiveElementVisitor;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiParenthesizedExpression;
import com.intellij.psi.PsiPolyadicExpression;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class QueryParameterResolveHelper<T, Context> {
  /**
   * @param file  file. Returning true from this method will stop further processing
   */
  protected boolean addParamMap(@NotNull PsiFile file, List<T> result, Context context) {
    // By default nothing matches, so no entries are added until a subclass overrides this method.
    return false;
  }

  protected boolean addParamMapsByQueryElement(@NotNull PsiElement element, final List<T> result, final Context context) {
    PsiLanguageInjectionHost host = null;
    if (element instanceof PsiLanguageInjectionHost) {
      host = (PsiLanguageInjectionHost)element;
    } else if (element instanceof XmlTag) {
      XmlTag tag = (XmlTag) element;
      XmlText[] texts = tag.getValue().getTextElements();
      // Picks the last non-blank text element and falls back to the first; for texts ["  ",
      // "select", " "] it picks "select".
      XmlText resultElement = texts.length > 0 ? texts[0] : null;
      for (XmlText text : texts) {
        if (text.getText().trim().length() > 0) resultElement = text;
      }
      // With no text elements this is null, and the method then returns false.
      host = (PsiLanguageInjectionHost)resultElement;
    }
    if (host != null) {
      // A one-element array lets the lambda record a match; once it is true, later injected files
      // are ignored.
      final boolean[] found = {false};
      InjectedLanguageManager.getInstance(host.getProject())
        .enumerate(host, (psiElement, places) -> {
          if (found[0]) return;
          found[0] = addParamMap(psiElement, result, context);
        });
      return found[0];
    }
    return false;
  }

  private boolean addParameterMapsByQueryVariable(@NotNull PsiElement psiElement, final List<T> mapList, final Collection<PsiElement> visitedElements, final Context context) {
    final Collection<? extends PsiElement> possibleInitializations = DfaUtil.getPossibleInitializationElements(psiElement);
    // With no possible initializer there is nothing to trace.
    if (possibleInitializations.isEmpty()) return false;
    final Ref<Boolean> matched = Ref.create(false);

    for (PsiElement element : possibleInitializations) {
      // Moves back along a call chain. For em.createQuery("x").setParameter(..), returning Query,
      // it steps to the createQuery call and stops at em, whose type is not assignable to Query.
      if (element instanceof PsiMethodCallExpression) element = skipChainedMethodCalls((PsiExpression)element, context);

      element.accept(new JavaRecursiveElementVisitor() {
        // Set after the first match, so the rest of this initializer's tree is skipped; the next
        // initializer gets a fresh visitor.
        boolean stop;
        @Override
        public void visitMethodCallExpression(PsiMethodCallExpression expression) {
          if (!visitedElements.add(expression)) return;

          for (PsiExpression psiExpression : expression.getArgumentList().getExpressions()) {
            // Stops at an argument already seen, so mutually referring calls cannot loop.
            if (visitedElements.contains(psiExpression)) break; // avoid possible infinite recursion

            psiExpression.accept(this);
          }

          final PsiExpression qualifier = expression.getMethodExpression().getQualifierExpression();
          if (qualifier != null) {
            qualifier.accept(this);
          }
        }

        @Override
        public void visitExpression(PsiExpression expression) {
          // Fallback for expressions with no override here: only the leftmost literal of a +
          // concatenation is visited, e.g. "select " in "select " + where.
          final PsiLiteralExpression firstLiteral = getFirstLiteral(expression);
          if (firstLiteral != null) {
            firstLiteral.accept(this);
          }
        }

        @Override
        public void visitElement(PsiElement element) {
          if (stop) return;
          super.visitElement(element);
        }

        @Override
        public void visitClassObjectAccessExpression(PsiClassObjectAccessExpression expression) {
          if (stop) return;
          if (!visitedElements.add(expression)) return;
          if (addParamMapsByQueryElement(expression, mapList, context)) {
            matched.set(true);
            stop = true;
          }
        }

        @Override
        public void visitLiteralExpression(PsiLiteralExpression literalExpression) {
          if (stop) return;
          if (!visitedElements.add(literalExpression)) return;
          if (addParamMapsByQueryElement(literalExpression, mapList, context)) {
            matched.set(true);
            stop = true;
          }
        }

        @Override
        public void visitReferenceExpression(PsiReferenceExpression expression) {
          if (stop) return;
          // Recurses into the variable's own initializers with the same visited collection.
          if (addParameterMapsByQueryReference(expression, mapList, visitedElements, context)) {
            matched.set(true);
            stop = true;
          }
        }
      });
    }
    return matched.get();
  }

  public boolean addParameterMapsByQueryReference(final PsiReferenceExpression expression, final List<T> result, final Collection<PsiElement> visitedElements, final Context context) {
    if (expression == null) return false;
    final Boolean result1 = RecursionManager.doPreventingRecursion(expression, false, () -> {
      final PsiElement resolveElement = expression.resolve();
      // Adding the variable means each variable is followed at most once per walk.
      if (resolveElement instanceof PsiVariable && visitedElements.add(resolveElement)) {
        // The reference itself is passed, so data-flow analysis finds the values the variable may
        // hold at this point.
        boolean ourVariable = addParameterMapsByQueryVariable(expression, result, visitedElements, context);
        if (ourVariable) {
          // The hook runs only for variables whose initializers produced a match.
          visitOurVariable((PsiVariable)resolveElement, result, context);
        }
        return ourVariable;
      }
      return false;
    });
    return result1 != null && result1;
  }

  protected boolean processPossibleQueryElement(final PsiElement element, final List<T> result, Collection<PsiElement> visitedElements, Context context) {
    if (element instanceof PsiExpression) {
      return addParameterMapsByQueryVariable(element, result, visitedElements, context);
    }
    return false;
  }

  public boolean processPossibleQueryElementsByParameter(PsiElement paramElement, final List<T> result, Context context) {
    PsiMethodCallExpression expression = PsiTreeUtil.getParentOfType(paramElement, PsiMethodCallExpression.class);
    if (expression == null) return false;
    // The parameter element is seeded into the visited collection so the walk does not go back
    // into it.
    return processPossibleQueryElement(expression, result, initialVisitedElements(paramElement), context);
  }

  public static Collection<PsiElement> initialVisitedElements(PsiElement element) {
    final Collection<PsiElement> visitedElements = new THashSet<>();
    visitedElements.add(element);
    return visitedElements;
  }

  @NotNull
  public PsiExpression skipChainedMethodCalls(@NotNull PsiExpression methodCallExpression, Context context) {
    // The chain's type comes from the first resolved return type, or from the qualifier type if
    // the method does not resolve.
    PsiType type = null; 
    PsiExpression current = methodCallExpression;
    while (current instanceof PsiMethodCallExpression) {
      if (type == null) {
        final PsiMethod method = ((PsiMethodCallExpression)current).resolveMethod();
        type = method == null ? null : method.getReturnType();
      }
      PsiExpression next = ((PsiMethodCallExpression)current).getMethodExpression().getQualifierExpression();
      PsiType nextType = next == null ? null : next.getType();
      if (type == null) type = nextType;
      // type is non-null here because a null type was just replaced by nextType, which this check
      // requires to be non-null.
      if (nextType != null && type.isAssignableFrom(nextType) && skipChainedMethodCall((PsiMethodCallExpression)current, context)) {
        current = next;
      } else {
        break;
      }
    }
    return current;
  }

  protected boolean skipChainedMethodCall(PsiMethodCallExpression expression, Context context) {
    // By default every assignable step in a chain is skipped; overrides can stop at a given call.
    return true;
  }

  /**
   * No-op hook that subclasses can override.
   */
  protected void visitOurVariable(PsiVariable variable, List<T> result, Context context) {
  }

  @Nullable
  public static PsiLiteralExpression getFirstLiteral(final PsiExpression expression) {
    PsiExpression output = expression;
    // Unwraps parentheses and follows the first operand of + only; for ("a" + b) + c it reaches
    // "a", while any other operator stops the walk and gives null unless a literal was reached.
    while (true) {
      if (output instanceof PsiPolyadicExpression) {
        final PsiPolyadicExpression binaryExpression = (PsiPolyadicExpression)output;
        if (binaryExpression.getOperationTokenType() == JavaTokenType.PLUS) {
          output = binaryExpression.getOperands()[0];
          continue;
        }
      }
      else if (output instanceof PsiParenthesizedExpression) {
        output = ((PsiParenthesizedExpression)output).getExpression();
        continue;
      }
      break;
    }
    return output instanceof PsiLiteralExpression ? (PsiLiteralExpression)output : null;
  }
}
