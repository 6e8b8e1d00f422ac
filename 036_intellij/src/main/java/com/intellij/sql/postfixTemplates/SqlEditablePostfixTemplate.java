/*
 * Walks outward from the caret through every enclosing SQL expression, keeps those that pass the
 * template's conditions (innermost first), and hands that list to the base postfix machinery,
 * which expands the live template over the expression picked. A user's template is offered only
 * where the context's dialect is in its dialect list. A built-in one skips that check, so built-in
 * subclasses pass an empty list. The String constructor wraps the text in a TemplateImpl keyed by
 * the template id, with an empty group, and delegates to the TemplateImpl constructor.
 */
package com.intellij.sql.postfixTemplates;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.codeInsight.template.postfix.templates.editable.EditablePostfixTemplateWithMultipleExpressions;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateExpressionCondition;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlExpression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A SQL postfix template given by its text ({@code $EXPR$} the expression, {@code $END$} the caret), applied to the SQL
 * expressions at the caret, innermost first, that meet its conditions; a user's template in the dialects chosen for it,
 * a built-in one in every dialect.
 */
public class SqlEditablePostfixTemplate extends EditablePostfixTemplateWithMultipleExpressions<PostfixTemplateExpressionCondition<SqlExpression>> {
  /**
   * Read only when isBuiltin() is false; for such a template an empty collection means it is
   * offered in no dialect.
   */
  private final Collection<SqlLanguageDialect> myDialects;

  public SqlEditablePostfixTemplate(String templateId, String templateName, String templateText, String example,
                                    Set<? extends PostfixTemplateExpressionCondition<SqlExpression>> conditions,
                                    boolean useTopmostExpression, PostfixTemplateProvider provider,
                                    Collection<SqlLanguageDialect> dialects) {
    this(templateId, templateName, new TemplateImpl(templateId, templateText, ""), example, conditions, useTopmostExpression, provider,
         dialects);
  }

  public SqlEditablePostfixTemplate(String templateId, String templateName, TemplateImpl liveTemplate, String example,
                                    Set<? extends PostfixTemplateExpressionCondition<SqlExpression>> conditions,
                                    boolean useTopmostExpression, PostfixTemplateProvider provider,
                                    Collection<SqlLanguageDialect> dialects) {
    super(templateId, templateName, liveTemplate, example, conditions, useTopmostExpression, provider);
    myDialects = dialects;
  }

  public Collection<SqlLanguageDialect> getDialects() {
    return myDialects;
  }

  @Override
  protected List<PsiElement> getExpressions(PsiElement context, Document document, int offset) {
    List<PsiElement> expressions = new ArrayList<>();
    // The dialect check comes before any tree walk, so a template outside its dialects returns an
    // empty, still mutable list at once.
    if (!isBuiltin() && !myDialects.contains(DbSqlUtil.getSqlDialect(context))) return expressions;
    // The first lookup is non-strict, so a context that is itself a SqlExpression is tried first;
    // later lookups are strict and step to the next enclosing expression. For example, with the
    // caret after `a.b` in `a.b + 1`, the reference `a.b` comes before the binary expression.
    for (SqlExpression e = PsiTreeUtil.getParentOfType(context, SqlExpression.class, false); e != null;
         e = PsiTreeUtil.getParentOfType(e, SqlExpression.class)) {
      if (checkCondition(e)) expressions.add(e);
    }
    return expressions;
  }
}
