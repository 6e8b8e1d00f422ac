/*
 * Returns a fixed SQL sample for each tab of the code style page, so that the preview shows
 * statements whose layout that tab's options change.
 */
package com.intellij.sql.formatter.settings;

import com.intellij.sql.dialects.SqlLanguageDialect;
import org.jetbrains.annotations.NotNull;

/** The SQL text that a tab of the code style page previews. */
public final class SqlPreviewExamples {
  private SqlPreviewExamples() {
  }

  public static @NotNull String read(@NotNull SqlLanguageDialect dialect, @NotNull SqlCodeStyleSettingsType type) {
    // The dialect is not read, so every dialect previews the same text; the indent and wrapping
    // tabs have no case of their own and fall to the default query.
    switch (type) {
      case CASE_SETTINGS: return "select Id, \"Name\" as N, count(*) from Customers C where C.Id = 1 group by Id, \"Name\";\n";
      case QUERIES_SETTINGS: return "insert into T (A, B) values (1, 2);\nupdate T set A = 1, B = 2 where A > 0;\n" +
                                    "with Q as (select A from T) select A, B from T join Q on T.A = Q.A where A > 1 and B < 2 order by B;\n";
      case DDL_SETTINGS: return "create table T (Id int primary key, Name varchar(20) not null default 'x');\n";
      case CODE_SETTINGS: return "begin\n  if X > 0 then\n    select 1;\n  end if;\nend;\n";
      case EXPRESSIONS_SETTINGS: return "select case when A = 1 then 'one' else 'other' end, F(A, B), (A + B) * 2 from T;\n";
      default: return "select A, B from T where A = 1;\n";
    }
  }
}
