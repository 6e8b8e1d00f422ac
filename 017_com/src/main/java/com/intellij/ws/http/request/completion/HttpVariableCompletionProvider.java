/*
 * Supplies code completion for variables inside request files, in two forms chosen through
 * getProvider. One form offers environment variables, from the index for the current file and from
 * the global context, plus dynamic variable names. The other offers only the dynamic variable
 * names. The shared addCompletions narrows the prefix matcher to the variable name typed so far,
 * then calls the subclass's fillVariables, which adds prioritized lookup elements. Those elements
 * all use the same "}}" insert handler.
 */
package com.intellij.ws.http.request.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.ws.http.request.environment.HttpRequestIndex;
import com.intellij.ws.http.request.psi.HttpRequestElementTypes;
import com.intellij.ws.http.request.run.HttpClientDynamicVariables;
import com.intellij.ws.http.request.run.HttpRequestGlobalContext;

import java.util.Collection;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public abstract class HttpVariableCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * A single stateless handler, built with the "}}" suffix, is shared by every lookup element
   * these providers create.
   */
  private static final HttpSuffixInsertHandler CLOSING_BRACES = new HttpSuffixInsertHandler("}}");
  /**
   * The dynamic-variable marker is taken from the element type's text, so lookup strings match
   * what the lexer recognises.
   */
  private static final String DYNAMIC_SIGN = HttpRequestElementTypes.DYNAMIC_SIGN.toString();

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters,
                                @NotNull ProcessingContext context,
                                @NotNull CompletionResultSet result) {
    PsiElement originalPosition = parameters.getOriginalPosition();
    if (originalPosition != null) {
      // The original position is the element in the real file, not the completion copy; with no
      // such element nothing is offered. The name is assumed to start at the element's first
      // character.
      addCompletions(parameters, result, originalPosition, 0);
    }
  }

  protected abstract void fillVariables(@NotNull CompletionParameters parameters,
                                        @NotNull CompletionResultSet result,
                                        @NotNull PsiElement element);

  void addCompletions(@NotNull CompletionParameters parameters,
                      @NotNull CompletionResultSet result,
                      @NotNull PsiElement element,
                      int variableNameOffset) {
    TextRange range = element.getTextRange();
    // The prefix is narrowed only when the caret is inside the element or right at its end;
    // otherwise the default matcher from the result set is kept.
    if (range.contains(parameters.getOffset()) || range.getEndOffset() == parameters.getOffset()) {
      int offset = parameters.getOffset() - range.getStartOffset();
      // The prefix runs from the start of the variable name to the caret. For example, with
      // element text "{{host" starting at 100, caret 104 and variableNameOffset 2, offset is 4 and
      // the prefix is "ho". An offset of 0 gives an empty prefix.
      String prefix = offset != 0 ? element.getText().substring(variableNameOffset, offset) : "";
      result = result.withPrefixMatcher(prefix);
    }
    fillVariables(parameters, result, element);
  }

  @NotNull
  @Contract("_ -> new")
  static HttpVariableCompletionProvider getProvider(@NotNull ProviderType providerType) {
    // Returns a fresh provider on each call, as the contract says.
    switch (providerType) {
      case ENVIRONMENT_VARIABLE:
        return new HttpEnvironmentVariableCompletionProvider();
      case DYNAMIC_VARIABLE:
        return new HttpDynamicVariableCompletionProvider();
      // Only reached if a ProviderType constant is added without a matching case here.
      default:
        throw new IllegalStateException("Unknown ProviderType");
    }
  }

  enum ProviderType {
    ENVIRONMENT_VARIABLE, DYNAMIC_VARIABLE
  }

  private static class HttpEnvironmentVariableCompletionProvider extends HttpVariableCompletionProvider {
    @Override
    protected void fillVariables(@NotNull CompletionParameters parameters,
                                 @NotNull CompletionResultSet result,
                                 @NotNull PsiElement element) {
      final Project project = element.getProject();
      // Variables known for the containing file come first, then global context variables. The
      // same name from both sources is added twice.
      fillEnvironmentVariables(result, HttpRequestIndex.getAllVariables(project, element.getContainingFile()));
      fillEnvironmentVariables(result, HttpRequestGlobalContext.getInstance(project).getAllVariables());
      // Here the dynamic names are added with the marker already in the lookup string. That lets
      // them match and insert when the user is completing a plain environment-style reference.
      HttpDynamicVariableCompletionProvider.fillDynamicVariables(result, ContainerUtil.map(HttpClientDynamicVariables.getAllNames(),
                                                                                          name -> HttpDynamicVariableCompletionProvider.addDynamicSign(name)));
    }

    private static void fillEnvironmentVariables(@NotNull CompletionResultSet result, @NotNull Collection<String> variables) {
      for (String var : variables) {
        // Environment entries get priority 20, the same as dynamic ones, so neither group is
        // ranked above the other.
        result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(var)
                                                                  .withIcon(PlatformIcons.VARIABLE_ICON)
                                                                  .withInsertHandler(CLOSING_BRACES), 20));
      }
    }

  }

  private static class HttpDynamicVariableCompletionProvider extends HttpVariableCompletionProvider {

    @Override
    protected void fillVariables(@NotNull CompletionParameters parameters,
                                 @NotNull CompletionResultSet result,
                                 @NotNull PsiElement element) {
      fillDynamicVariables(result, HttpClientDynamicVariables.getAllNames());
    }

    private static void fillDynamicVariables(@NotNull CompletionResultSet resultSet, @NotNull Collection<String> variables) {
      for (String var : variables) {
        // The lookup string stays the bare name while the popup shows it with the marker, because
        // this provider works where the marker has already been typed.
        resultSet.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(var)
                                                                     .withIcon(PlatformIcons.FUNCTION_ICON)
                                                                     .withPresentableText(addDynamicSign(var))
                                                                     .withInsertHandler(CLOSING_BRACES), 20));
      }
    }

    @NotNull
    private static String addDynamicSign(@NotNull String name) {
      // Adds the marker only when it is missing, so calling this on an already-marked name leaves
      // it unchanged; "x" becomes DYNAMIC_SIGN followed by "x".
      return name.startsWith(DYNAMIC_SIGN) ? name : DYNAMIC_SIGN + name;
    }
  }
}
