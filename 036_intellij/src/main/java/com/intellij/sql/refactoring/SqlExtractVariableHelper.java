/*
 * Base for dialect helpers that introduce an SQL variable: it fixes the defaults (initial name
 * new_var, no strict typing, no inlining of the initializer), treats block statements as scopes
 * and finds where the declaration goes. Subclasses supply declaration text and how it is added,
 * and createBuilder gives them a DdlBuilder set up for the dialect with identifier quoting
 * suppressed.
 */
package com.intellij.sql.refactoring;

import com.intellij.database.model.DataType;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlExtractVariableHelper implements SqlIntroduceHelper {
  protected final SqlLanguageDialectEx dialect;

  protected SqlExtractVariableHelper(SqlLanguageDialectEx dialect) {
    this.dialect = dialect;
  }

  @NotNull
  @Override
  public String getInitialName() {
    return "new_var";
  }

  @Override
  public boolean isTypeStrict() {
    return false;
  }

  @Override
  public boolean canInlineInitializer() {
    return false;
  }

  @Override
  @Nullable
  public PsiElement findInitializerAnchor(@NotNull List<PsiElement> occurrences) {
    return findAnchor(occurrences, SqlBlockStatementImpl.class);
  }

  /**
   * Finds a block that holds every occurrence and returns its direct child covering the earliest
   * occurrence, the statement before which a declaration can go. Starting from the first
   * occurrence's nearest block of the given classes, it climbs one block outward whenever some
   * occurrence lies outside, and returns null when no block holds them all. If no child contains
   * the earliest offset, the last child is returned.
   */
  @Nullable
  protected static PsiElement findAnchor(@NotNull List<PsiElement> occurrences, Class<? extends SqlElement> @NotNull ... parentClasses) {
    PsiElement anchor = ContainerUtil.getFirstItem(occurrences);
    if (anchor == null) return null;

  forward:
    while (true) {
      PsiElement block = PsiTreeUtil.getParentOfType(anchor, parentClasses);

      // Earliest occurrence offset: with occurrences at offsets 40 and 25 in one block, the child
      // whose range contains 25 is returned.
      int minOffset = Integer.MAX_VALUE;
      for (PsiElement element : occurrences) {
        minOffset = Math.min(minOffset, element.getTextOffset());
        if (!PsiTreeUtil.isContextAncestor(block, element, true)) {
          if (block == null) return null;
          anchor = block;
          continue forward;
        }
      }

      if (block == null) return null;
      PsiElement child = null;
      for (PsiElement e : SqlImplUtil.sqlChildren(block)) {
        child = e;
        if (child.getTextRange().contains(minOffset)) break;
      }
      return child;
    }
  }

  @NotNull
  public DdlBuilder createBuilder(@NotNull Project project) {
    return new DdlBuilder()
      .configureBuilder(project, dialect)
      .withDialect(dialect.getDatabaseDialect())
      .suppressQuoteIdentifiers(true);
  }

  @Override
  @Nullable
  public abstract PsiElement createDeclaration(@NotNull Project project, @NotNull String name, @NotNull DataType dataType, @NotNull String initializerText);

  @Override
  @Nullable
  public abstract PsiElement createInitializerDeclaration(@NotNull Project project, @NotNull String name, @NotNull String initializerText);

  @Override
  public abstract PsiElement addDeclaration(@NotNull PsiElement context, @NotNull PsiElement anchor, @NotNull PsiElement declaration);

  @Override
  @Nullable
  public PsiElement findTopmostBlock(@Nullable PsiElement element) {
    // Outermost enclosing block statement, whereas getTopmostScope returns the nearest one.
    return PsiTreeUtil.getTopmostParentOfType(element, SqlBlockStatementImpl.class);
  }

  @Override
  @Nullable
  public PsiElement getTopmostScope(@Nullable PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, SqlBlockStatementImpl.class);
  }
}
