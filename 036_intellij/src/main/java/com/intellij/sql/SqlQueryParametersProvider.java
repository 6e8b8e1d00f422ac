/*
 * Builds the named parameters of the first SQL statement in a file and wraps each in a renameable
 * placeholder element that navigates to the parameter's first usage. getParameters walks the
 * statement's tree in order, so the map's insertion order follows the text. Nested Parameter
 * objects count as equal when they wrap the same usage. Parameter.isValid relies on that equality:
 * it rebuilds the whole map and stays valid only while the rebuild still yields an equal element.
 */
package com.intellij.sql;

import com.intellij.database.script.QueryParametersProvider;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlParameter;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.PlatformIcons;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlQueryParametersProvider extends QueryParametersProvider<SqlFile> {
  @Nullable
  @Override
  public Map<String, PsiElement> getParameters(@NotNull SqlFile file) {
    SqlStatement statement = SqlImplUtil.sqlChildren(file).filter(SqlStatement.class).first();
    // A file without any statement yields null, while a statement without parameters yields an
    // empty map.
    if (statement == null) return null;

    Map<String, PsiElement> parameters = new LinkedHashMap<>();
    for (SqlParameter parameter : SqlImplUtil.sqlTraverser(statement).filter(SqlParameter.class)) {
      String name = parameter.getName();
      // unnamed parameters are keyed by a 1-based index
      String parameterName = StringUtil.isEmpty(name) ? String.valueOf(parameters.size() + 1) : name;
      // Only the first usage of a name is kept, so a repeated named parameter maps to its earliest
      // occurrence; with ":a, ?", the unnamed one is keyed "2" because "a" already fills slot one.
      if (parameters.containsKey(parameterName)) continue;
      parameters.put(parameterName, new Parameter(file, parameter));
    }

    return parameters;
  }

  private static class Parameter extends RenameableFakePsiElement {
    final SqlParameter usage;

    Parameter(SqlFile containingFile, SqlParameter usage) {
      super(containingFile);
      this.usage = usage;
    }

    @NotNull
    @Override
    public String getName() {
      return usage.getName();
    }

    @Nullable
    @Override
    public TextRange getTextRange() {
      return usage.getTextRange();
    }

    @NotNull
    @Override
    public PsiElement getNavigationElement() {
      return usage;
    }

    @Override
    public boolean isValid() {
      if (!super.isValid()) return false;
      SqlFile file = (SqlFile)getContainingFile();
      // Each validity check recomputes all parameters of the file, and containsValue then matches
      // through equals on the wrapped usage, not by identity.
      Map<String, PsiElement> params = new SqlQueryParametersProvider().getParameters(file);
      return params != null && params.containsValue(this);
    }

    @Override
    public String getTypeName() {
      return SqlBundle.message("SqlQueryParametersProvider.query.parameter");
    }

    @Nullable
    @Override
    public Icon getIcon() {
      return PlatformIcons.PARAMETER_ICON;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      Parameter parameter = (Parameter)o;
      // Equality and hashCode rest only on the wrapped usage, so a freshly built Parameter for the
      // same SqlParameter matches this one in isValid.
      if (!usage.equals(parameter.usage)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      return usage.hashCode();
    }
  }
}
