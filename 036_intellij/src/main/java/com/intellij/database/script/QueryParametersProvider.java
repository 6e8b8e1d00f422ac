package com.intellij.database.script;

import com.intellij.lang.LanguageExtension;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/** The parameters of a query file's statement, by name (an unnamed one by its number), registered per language. */
public abstract class QueryParametersProvider<F extends PsiFile> {
  @SuppressWarnings("rawtypes")
  public static final LanguageExtension<QueryParametersProvider> EXTENSION =
    new LanguageExtension<>("com.intellij.database.queryParametersProvider");

  /** Each parameter's name with the element that stands for it, in their order; none where the file holds no statement. */
  public abstract @Nullable Map<String, PsiElement> getParameters(@NotNull F file);
}
