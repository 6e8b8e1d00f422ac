/*
 * Builds code-completion variants from the same processor callbacks, turning each variable,
 * method, package and class it receives into a LookupElementBuilder. The constructor ignores its
 * reference, so nothing is filtered by name, and every element delivered is offered. All variants
 * go into one hash set that getResults exposes directly.
 */
package com.intellij.thymeleaf.lang.support.processors;

import com.intellij.codeInsight.completion.JavaLookupElementBuilder;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.thymeleaf.lang.psi.ThymeleafReference;
import com.intellij.thymeleaf.lang.support.ThymeleafElementProcessor;
import com.intellij.util.containers.hash.HashSet;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ThymeleafVariantsCollectProcessor extends ThymeleafElementProcessor {
  @NotNull
  private final Set<LookupElementBuilder> myResults = new HashSet<LookupElementBuilder>();

  public ThymeleafVariantsCollectProcessor(@NotNull ThymeleafReference reference) {
  }

  @NotNull
  public Set<LookupElementBuilder> getResults() {
    // This is the live internal set, not a copy, so later callbacks are visible through it and
    // callers can modify it.
    return myResults;
  }

  @Override
  public boolean processVariable(@NotNull PsiVariable variable, @NotNull PsiSubstitutor substitutor) {
    // The lookup string is the variable name, and the type text is its canonical, fully qualified
    // form.
    final LookupElementBuilder builder = LookupElementBuilder.create(variable, variable.getName())
      .withTypeText(variable.getType().getCanonicalText())
      .withIcon(AllIcons.Nodes.Variable);

    myResults.add(builder);
    return true;
  }

  @Override
  public boolean processMethod(@NotNull PsiMethod method, @NotNull PsiSubstitutor substitutor) {
    // A simple getter yields two entries: the property itself, then the method added below. For
    // example, getName() produces both "name" and the getName method.
    if (PropertyUtilBase.isSimplePropertyGetter(method)) {
      final String propertyName = PropertyUtilBase.getPropertyName(method);
      if (propertyName != null) {
        final PsiType type = PropertyUtilBase.getPropertyType(method);
        if (type != null) {
          // The property type is substituted before display, so a generic getter shows the
          // concrete type argument.
          myResults.add(
            LookupElementBuilder
              .create(propertyName)
              .withIcon(AllIcons.Nodes.Property)
              .withTypeText(substitutor.substitute(type).getPresentableText())
          );
        }
      }
    }

    // The given substitutor applies the actual type arguments to generic types in the presentation.
    LookupElementBuilder builder = JavaLookupElementBuilder.forMethod(method, substitutor);
    // Methods without parameters get the handler that inserts empty parentheses. Methods with
    // parameters get the handler that leaves the caret inside them for typing arguments.
    builder = builder.withInsertHandler(
            method.getParameterList().getParametersCount() == 0 ? ParenthesesInsertHandler.NO_PARAMETERS : ParenthesesInsertHandler.WITH_PARAMETERS
    );
    myResults.add(builder);

    return true;
  }

  @Override
  public boolean processPackage(@NotNull PsiPackage psiPackage) {
    // The lookup is built from the package object, and its icon is requested with zero flags.
    myResults.add(
            LookupElementBuilder
                    .create(psiPackage)
                    .withIcon(psiPackage.getIcon(0))
    );
    return true;
  }

  @Override
  public boolean processClass(@NotNull PsiClass psiClass) {
    myResults.add(JavaLookupElementBuilder.forClass(psiClass));
    return true;
  }
}
