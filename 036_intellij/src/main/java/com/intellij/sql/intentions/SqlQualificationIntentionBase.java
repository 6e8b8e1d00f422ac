/*
 * Base for intentions that change how SQL references are qualified. It finds which identifiers to
 * act on from the caret or selection, and gives helpers that read a resolved object's name, kind
 * and depth in the dialect's meta model. With no selection, it takes the reference at the caret or
 * one character before it. With a selection, it walks leaf by leaf over each outermost reference
 * that starts before the selection end. For every reference it takes the identifier of its
 * innermost qualifier.
 */
package com.intellij.sql.intentions;

import com.intellij.codeInsight.intention.impl.BaseIntentionAction;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlQualificationIntentionBase extends BaseIntentionAction {
  @Override
  public @NotNull String getText() {
    // The intention's text is always its family name.
    return getFamilyName();
  }

  protected static @NotNull JBIterable<SqlIdentifier> getTopmostIdentifiers(@NotNull PsiFile file, @NotNull Caret caret) {
    int start = caret.getSelectionStart();
    int end = caret.getSelectionEnd();

    PsiElement element = file.findElementAt(start);
    if (start == end) {
      SqlReferenceExpression ref = SqlIntentionUtil.getReferenceExpression(element);
      // The retry one character to the left catches a caret placed right after the end of an
      // identifier.
      if (ref == null && start > 0) {
        element = file.findElementAt(start - 1);
        ref = SqlIntentionUtil.getReferenceExpression(element);
      }

      return JBIterable.of(getTopmostIdentifier(ref));
    }

    // With a selection every reference starting before its end is visited, each search
    // resuming after the outermost reference just handled so nested parts are not counted twice.
    SqlReferenceExpression ref = nextReferenceExpression(element, end);
    // filterMap drops references whose qualifier chain ends in something other than a reference,
    // since those give no identifier.
    return JBIterable.generate(ref, value -> {
      return nextReferenceExpression(exitReferenceExpression(value), end);
    }).filterMap(SqlQualificationIntentionBase::getTopmostIdentifier);
  }

  // Climbs to the outermost enclosing reference expression and returns the leaf right after it.
  private static @Nullable PsiElement exitReferenceExpression(@NotNull SqlReferenceExpression e) {
    while (true) {
      SqlReferenceExpression p = ObjectUtils.tryCast(e.getParent(), SqlReferenceExpression.class);
      if (p == null) {
        // The leaf after the outermost reference lets the next search skip that reference's inner
        // parts.
        return PsiTreeUtil.nextLeaf(e);
      }
      e = p;
    }
  }

  private static @Nullable SqlReferenceExpression nextReferenceExpression(@Nullable PsiElement element, int limit) {
    // Running out of leaves before a reference is found yields null.
    for (; element != null; element = PsiTreeUtil.nextLeaf(element)) {
      // A reference starting at or past the limit ends the scan, as it lies outside the
      // selection.
      if (element.getTextRange().getStartOffset() >= limit) return null;

      SqlReferenceExpression expression = SqlIntentionUtil.getReferenceExpression(element);
      if (expression != null) {
        return expression;
      }
    }
    return null;
  }

  /**
   * Walks the qualifiers leftward: for a.b.c it returns the identifier a. If any qualifier is not
   * a reference, for example a call, the result is null.
   */
  private static @Nullable SqlIdentifier getTopmostIdentifier(@Nullable SqlReferenceExpression e) {
    while (e != null) {
      SqlExpression q = e.getQualifierExpression();
      if (q == null) return e.getIdentifier();
      e = ObjectUtils.tryCast(q, SqlReferenceExpression.class);
    }
    return null;
  }

  /**
   * A DasObject whose kind is not NONE gives its name, with an empty name becoming null, and its
   * quoted state. A reference expression gives its own name and quoting. Otherwise a built-in
   * function, found directly or by unwrapping a PSI element, gives its unquoted name; anything
   * else gives null.
   */
  protected static @Nullable ObjectName getName(@Nullable Object object) {
    DasObject obj = ObjectUtils.tryCast(object, DasObject.class);
    if (obj != null && obj.getKind() != ObjectKind.NONE) {
      return ObjectName.create(StringUtil.nullize(obj.getName()), DbSqlUtil.isQuoted(obj));
    }
    else if (object instanceof SqlReferenceExpression) {
      return ObjectName.create(((SqlReferenceExpression)object).getName(), DbSqlUtil.isQuoted((SqlReferenceExpression)object));
    }

    BuiltinFunction f = ObjectUtils.tryCast(obj, BuiltinFunction.class);
    if (f == null && object instanceof PsiElement) f = ObjectUtils.tryCast(SqlImplUtil.unwrapPsiToObject((PsiElement)object), BuiltinFunction.class);

    if (f != null) {
      return ObjectName.create(f.getName(), false);
    }
    return null;
  }

  /**
   * An alias expression counts as a table, and a synonym is replaced by its target when that
   * resolves. If nothing matches, the result falls back to ROOT.
   */
  protected static ObjectKind getKind(@Nullable Object object) {
    DasObject obj = ObjectUtils.tryCast(object, DasObject.class);
    if (obj instanceof SqlAsExpression) return ObjectKind.TABLE;
    if (obj instanceof DasSynonym) obj = ObjectUtils.chooseNotNull(((DasSynonym)obj).resolveTarget(), obj);
    if (obj != null) {
      return obj.getKind();
    }
    else if (object instanceof SqlReferenceExpression) {
      return ((SqlReferenceExpression)object).getReferenceElementType().getTargetKind();
    }
    else if (object instanceof PsiElement && SqlImplUtil.unwrapPsiToObject((PsiElement)object) instanceof BuiltinFunction) {
      return ObjectKind.ROUTINE;
    }

    return ObjectKind.ROOT;
  }

  /**
   * Returns the length of the longest path to the root in the dialect's meta model for the
   * unaliased kind. Paths of sizes 2 and 3 give 3, and no paths give 0.
   */
  protected static int getDepth(@NotNull SqlLanguageDialectEx dialect, @NotNull ObjectKind kind) {
    int d = 0;
    for (List<ObjectKind> kinds : DbImplUtil.getMetaModel(dialect.getDbms()).getPathsToRoot(dialect.unaliased(kind))) {
      d = Math.max(d, kinds.size());
    }
    return d;
  }
}
