package com.intellij.sql.refactoring;

import com.intellij.database.model.DataType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A dialect's way to bring in a new declaration (a variable) for an expression that a refactoring extracts. */
public interface SqlIntroduceHelper {
  /** The name offered first. */
  String getInitialName();

  /** Whether the declaration must give its type. */
  boolean isTypeStrict();

  /** Whether the value can be given in the declaration itself. */
  boolean canInlineInitializer();

  /** Where the value is set, before the first of the occurrences. */
  @Nullable PsiElement findInitializerAnchor(@NotNull List<PsiElement> occurrences);

  @Nullable PsiElement createDeclaration(@NotNull Project project, @NotNull String name, @NotNull DataType dataType,
                                         @NotNull String initializerText);

  @Nullable PsiElement createInitializerDeclaration(@NotNull Project project, @NotNull String name, @NotNull String initializerText);

  /** Adds the declaration in the context at the anchor; the declaration added. */
  PsiElement addDeclaration(@NotNull PsiElement context, @NotNull PsiElement anchor, @NotNull PsiElement declaration);

  /** The outermost block around the element. */
  @Nullable PsiElement findTopmostBlock(@Nullable PsiElement element);

  /** The nearest scope around the element that can hold a declaration. */
  @Nullable PsiElement getTopmostScope(@Nullable PsiElement element);
}
