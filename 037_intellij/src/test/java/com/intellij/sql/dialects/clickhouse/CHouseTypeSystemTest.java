package com.intellij.sql.dialects.clickhouse;

import com.intellij.database.Dbms;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.clickhouse.psi.CHouseJoinExpression;
import com.intellij.sql.dialects.clickhouse.psi.CHouseLambdaLiteral;
import com.intellij.sql.psi.SqlTableType;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Types as the registered ClickHouse dialect computes them: an ARRAY JOIN's row and star, a lambda's body. */
class CHouseTypeSystemTest {
  @Test
  void arrayJoinAliasIsAColumnOfTheRowNotOfTheStarAndLambdaTypesItsBody() throws Exception {
    Launcher.load();
    PsiFile file = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText("script.sql", SqlLanguageDialect.EP.forDbms(Dbms.CLICKHOUSE),
                          "SELECT * FROM hits ARRAY JOIN tags, [1, 2] AS n WHERE n > 0;\nSELECT arrayMap(x -> 1, [1, 2]);");
    CHouseJoinExpression join = PsiTreeUtil.findChildOfType(file, CHouseJoinExpression.class);
    // the aliased item is a column that WHERE sees; the unaliased array is one of the rows' own; * leaves the alias out
    assertEquals(List.of("n"), names(join.getSqlType()));
    assertEquals(List.of(), names(join.calcJoinType(null, true)));
    // the body's integer is ClickHouse's default integer type
    CHouseLambdaLiteral lambda = PsiTreeUtil.findChildOfType(file, CHouseLambdaLiteral.class);
    assertEquals("x -> 1", lambda.getText());
    assertEquals("Int64", lambda.getReturnType().getDataType().typeName);
  }

  private static List<String> names(SqlTableType type) {
    List<String> names = new ArrayList<>();
    for (int i = 0; i < type.getColumnCount(); i++) names.add(type.getColumnName(i));
    return names;
  }
}
