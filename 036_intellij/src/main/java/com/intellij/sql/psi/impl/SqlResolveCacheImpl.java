/*
 * Caches resolve results of SQL references, keyed by the reference text and checked against a
 * context element computed from where the reference sits in the tree. cacheResult stores a result
 * only when calculateContext finds a context, and getResult returns a stored result only when the
 * asking reference's context is equivalent to the stored one. The map holds one entry per text, so
 * a later cacheResult for the same text replaces the earlier entry.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportState;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlQueryClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveCache;
import com.intellij.util.ObjectUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlResolveCacheImpl implements SqlResolveCache {
  /**
   * Maps reference text to the context element it was resolved in and the results. The concurrent
   * map allows calls from several threads.
   */
  private final Map<String, Pair<PsiElement, ResolveResult[]>> myMap = new ConcurrentHashMap<>();

  @Override
  @Nullable
  public ResolveResult[] getResult(@NotNull PsiReference ref) {
    String key = ref.getElement().getText();
    Pair<PsiElement, ResolveResult[]> pair = myMap.get(key);
    if (pair != null) {
      PsiElement element = calculateContext(ref);
      if (element == null) return null;
      // Two references named "id" in different query clauses share the key "id" but have different
      // contexts, so the second misses and gets null.
      if (element.isEquivalentTo(pair.first)) return pair.second;
    }
    return null;
  }

  @Override
  public void cacheResult(@NotNull PsiReference ref, @NotNull ResolveResult[] computed) {
    // Results that point at another reference expression are not stored at all.
    for (ResolveResult result : computed) {
      if (result.getElement() instanceof SqlReferenceExpression) {
        return;
      }
    }
    PsiElement element = calculateContext(ref);
    if (element != null) {
      String key = ref.getElement().getText();
      myMap.put(key, Pair.create(element, computed));
    }
  }

  @Nullable
  private static PsiElement calculateContext(PsiReference psiRef) {
    SqlReferenceImpl ref = ObjectUtils.tryCast(psiRef, SqlReferenceImpl.class);

    if (ref == null) return null;

    PsiElement e = ref.getElement();
    PsiElement parent = e.getParent();
    // The left operand of a named parameter value gets no context, so it is never cached.
    if (parent instanceof SqlNamedParameterValueExpression && ((SqlNamedParameterValueExpression)parent).getLOperand() == e) {
      return null;
    }

    // Takes the nearest enclosing query clause, but the search stops at a query or join
    // expression, so a reference inside a subquery or join does not pick up an outer clause.
    SqlQueryClause queryClause = PsiTreeUtil.getParentOfType(
      e, SqlQueryClause.class, true, SqlQueryExpression.class, SqlJoinExpression.class
    );
    // For ClickHouse a query clause is not used as context, and only the table rule below can
    // apply.
    if (queryClause != null && SqlImplUtil.getSqlDialectSafe(queryClause).getDbms() != Dbms.CLICKHOUSE) return queryClause;

    // Table references within a DML statement's FROM clause, or its target if it has no FROM
    // clause, use the enclosing block statement or file as context.
    if (ref.getReferenceElementType().getTargetKind() == ObjectKind.TABLE) {
      SqlDmlInstruction dml = PsiTreeUtil.getParentOfType(e, SqlDmlInstruction.class);
      SqlExpression tgt = dml == null ? null : dml.getTargetExpression();
      SqlFromClause from = PsiTreeUtil.getChildOfType(dml, SqlFromClause.class);
      if (PsiTreeUtil.isAncestor(ObjectUtils.chooseNotNull(from, tgt), e, false)) {
        NavigatablePsiElement context = PsiTreeUtil.getParentOfType(dml, SqlBlockStatementImpl.class, SqlFile.class);
        if (context instanceof SqlFile) {
          SqlImportState info = SqlDialectImplUtil.getNearestImportState(e, SqlDialectImplUtil.buildImports((SqlFile)context));
          // Within a file, the nearest import state element narrows the context, and the file is
          // used when there is none.
          return info.element != null ? info.element : context;
        }
        else {
          return context;
        }
      }
    }
    return null;
  }
}
