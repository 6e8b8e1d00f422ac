package com.intellij.lang.javascript.completion.ml;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.lang.ecmascript6.completion.ES6ClassMemberCompletionProvider;
import com.intellij.lang.ecmascript6.completion.ES6ImportExportDefaultCompletionProvider;
import com.intellij.lang.ecmascript6.completion.ES6ImportExportSpecifierCompletionProvider;
import com.intellij.lang.ecmascript6.completion.ES6PropertyCompletionProvider;
import com.intellij.lang.javascript.completion.*;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs a completion provider of a known kind, for the ranking of the list by how often items of each kind are chosen (the
 * ranking model is not here, so the items are passed on as the provider adds them).
 */
public class JSMLTrackingCompletionProvider extends CompletionProvider<CompletionParameters> {
  /** The kinds of JavaScript completion providers. */
  public enum Kind {
    IMPORT_EXPORT_SPECIFIER(ES6ImportExportSpecifierCompletionProvider.class),
    IMPORT_EXPORT_DEFAULT(ES6ImportExportDefaultCompletionProvider.class),
    CLASS_MEMBER(ES6ClassMemberCompletionProvider.class),
    PROPERTY_NAME(JSPropertyNameCompletionProvider.class),
    PROPERTY(ES6PropertyCompletionProvider.class),
    PARAMETER(JSParameterCompletionProvider.class),
    DOC_TAG(JSDocTagsCompletionProvider.class),
    KEYWORD(JSKeywordsCompletionProvider.class),
    REFERENCE(JSReferenceCompletionProvider.class),
    AWAIT(JSAwaitCompletionProvider.class),
    OPTIONAL_CHAIN(JSOptChainCompletionProvider.class),
    QUALIFIED_ELEMENT_NAME(JSQualifiedElementNameCompletionProvider.class),
    DESTRUCTURING_PROPERTY(JSDestructuringPropertyCompletionProvider.class),
    TEXT_REFERENCE(JSTextReferenceCompletionProvider.class),
    DOC_PARAMETER(JSDocParamReferenceCompletionProvider.class);

    private final Class<?> myProviderClass;

    Kind(Class<?> providerClass) {
      myProviderClass = providerClass;
    }

    /** The kind of the provider; null for one of no kind. */
    public static @Nullable Kind ofProvider(@NotNull CompletionProvider<?> provider) {
      for (Kind kind : values()) {
        if (kind.myProviderClass == provider.getClass()) return kind;
      }
      return null;
    }
  }

  private final Kind myKind;
  private final CompletionProvider<CompletionParameters> myProvider;

  public JSMLTrackingCompletionProvider(@NotNull Kind kind, @NotNull CompletionProvider<CompletionParameters> provider) {
    myKind = kind;
    myProvider = provider;
  }

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    myProvider.addCompletionVariants(parameters, context, result);
  }
}
