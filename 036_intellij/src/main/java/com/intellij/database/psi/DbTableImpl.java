/*
 * Builds the documentation for a table-like database element and forwards the table's flags and
 * column attributes to the wrapped model object. getDocumentation returns the quick part at once:
 * a header, the element's definition and, for kinds other than synonym and sequence, a generated
 * DDL listing. For non-hover requests it also schedules a slow part, built by
 * loadSlowDocumentationInner over a connection. That part adds the raw server-side definition,
 * table statistics, an approximate row count and a preview of the first rows.
 */
package com.intellij.database.psi;

import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.run.ui.DataGridDocumentationProvider;
import com.intellij.database.script.generator.dml.DmlTaskKt;
import com.intellij.database.script.generator.dml.DmlUtilKt;
import com.intellij.database.script.generator.dml.SelectTask;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbTableImpl extends DbElementImpl<DasTable, DbElement> implements DbTable {
  protected DbTableImpl(DbElement parent, @NotNull DasTable delegate) {
    super(parent, delegate);
  }

  @Override
  public @NotNull StringBuilder getDocumentation(boolean hover) {
    DdlBuilder.Colored colored = createDocHeaderColored();
    StringBuilder sb = colored.cast(StringBuilder.class);
    // The returned flag suppresses both the generated DDL below and the raw definition in the slow
    // part.
    boolean skipDDL = appendDefinition(sb);
    ObjectKind kind = getKind();
    if (kind != ObjectKind.SYNONYM && kind != ObjectKind.SEQUENCE && !skipDDL) {
      colored.html("<br>").html("<!-- async-doc-cut -->").html("<code><pre>");
      colored.comment("auto-generated definition").newLine();
      colored.html(sql2Html(DatabaseEditorHelper.generateDefinition(this, new StringBuilder())));
      colored.html("</pre></code>");
    }

    // Hover popups never get the slow part. Otherwise it is scheduled only when there is something
    // to fetch: row data for data tables, or a raw definition when DDL is not skipped.
    if (!hover && (DbImplUtil.isDataTable(this) || !skipDDL && DatabaseEditorHelper.isRawDefinitionAvailable(this))) {
      // skipDDL is captured here so the slow pass makes the same choice about definitions as the
      // quick pass.
      scheduleAsyncDocumentationUpdate(sb, (out, conn) -> loadSlowDocumentationInner(skipDDL, out, conn));
    }

    return sb;
  }

  @Override
  protected @NotNull StringBuilder createDocHeaderDefault() {
    StringBuilder sb = super.createDocHeaderDefault();
    DasTable delegate = getDelegate();
    // Extra model details are appended only when the delegate is a BasicElement; other delegates
    // get the plain header.
    if (delegate instanceof BasicElement)
      DbImplUtil.getModelHelper(getDataSource().getDbms()).docAppendInfo((BasicElement)delegate, sb);
    return sb;
  }

  private void loadSlowDocumentationInner(boolean skipDDL, @NotNull CharOut sb, @NotNull ConnectionProvider provider)
    throws Exception {
    if (!skipDDL && DatabaseEditorHelper.isRawDefinitionAvailable(this)) {
      sb.append("<b>Definition:</b><br><code><pre>");
      StringBuilder builder = new StringBuilder();
      DatabaseEditorHelper.loadDefinition(provider, this, builder);
      sb.append(DbSqlUtil.sql2Html(getProject(), DbSqlUtil.getSqlDialect(this), builder));
      sb.append("</pre></code>");
    }

    if (DbImplUtil.isDataTable(this)) {
      // Starts empty so a failed load below still lets the row count print as "0" and the property
      // loop add nothing.
      Map<String, Object> infoMap = Collections.emptyMap();
      try {
        infoMap = DbImplUtil.tryLoadTableInfo(provider, this);
      }
      catch (Exception ignored) {
      }

      // This setting drives both the LIMIT of the generated select and the preview section, so 0
      // turns the preview off.
      int previewRows = DatabaseSettings.getSettings().getPreviewRows();
      SelectTask task = DmlTaskKt
        .allColumns(this)
        .version(getDataSource().getVersion())
        .limit(previewRows)
        .build();
      DdlBuilder builder = DmlUtilKt.dmlGenerator(getDataSource().getDbms())
        .generate(DbImplUtil.createBuilderForUIExec(getDataSource().getDbms(), this), task);
      String tableQuery = builder.getStatement();

      // A missing "rows" entry prints "~0".
      sb.append("<br><b>Rows:</b> ~").append(ObjectUtils.notNull(infoMap.get("rows"), "0").toString())
        .append(DataGridDocumentationProvider.getCountCommand(false)).append("<br>");

      for (String prop : infoMap.keySet()) {
        Object obj = infoMap.get(prop);
        String s = obj == null ? null : String.valueOf(obj);
        // "rows" is skipped because it was printed just above, and properties with null or blank
        // values are left out.
        if (!StringUtil.isEmptyOrSpaces(s) && !"rows".equals(prop)) {
          sb.append("<b>" + prop + ":</b> " + s + "<br>");
        }
      }

      if (previewRows > 0) {
        sb.append("<br>");
        // The length is saved so a pass that appends nothing can be detected afterwards.
        long curLength = sb.length();
        try {
          if (provider.acquire()) {
            DbImplUtil.tryLoadFirstNRows("<b>First %d rows:</b><br><br>", provider.getConnection(), tableQuery, sb, previewRows);
          }
        }
        finally {
          provider.release();
        }
        // No growth means no preview was written, for example when the connection could not be
        // acquired or the query wrote nothing. A "... is empty" line with the capitalized type
        // name is shown instead.
        if (sb.length() == curLength) {
          sb.append("<b>").append(StringUtil.capitalize(getTypeName())).append(" is empty</b><br>");
        }
      }
    }
  }

  @Override
  public boolean isSystem() {
    return myDelegate.isSystem();
  }

  @Override
  public boolean isTemporary() {
    return myDelegate.isTemporary();
  }

  @Override
  public @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn columnInfo) {
    // A DbColumn wrapper is unwrapped to its model column so the delegate gets the same kind of
    // object it stores; other inputs, null included, are passed unchanged.
    return myDelegate.getColumnAttrs(columnInfo instanceof DbColumn ? (DasColumn)((DbColumn)columnInfo).getDelegate() : columnInfo);
  }
}
