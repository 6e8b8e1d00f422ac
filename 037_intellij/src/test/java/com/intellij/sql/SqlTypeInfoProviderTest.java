package com.intellij.sql;

import com.intellij.lang.ExpressionTypeProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered SQL type-info provider (`codeInsight.typeInfo`) on generic SQL text: at a literal it offers the
 * expressions around it, innermost first, a literal's hint being its dialect's default type (a string literal's value is
 * the text inside its quotes, a doubled quote one); outside any expression, none.
 */
class SqlTypeInfoProviderTest {
  @Test
  @SuppressWarnings("unchecked")
  void typesOfTheExpressionsAtTheCaret() throws Exception {
    Launcher.load();
    ExpressionTypeProvider<SqlExpression> provider = Registry.<Object>extensions("com.intellij.codeInsight.typeInfo").stream()
      .filter(SqlTypeInfoProvider.class::isInstance).map(ExpressionTypeProvider.class::cast).findFirst().orElseThrow();
    String text = "SELECT 2 + 3, 4.5, 'it''s' FROM emp;";
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("a.sql", SqlLanguageDialect.getGenericDialect(), text);

    List<SqlExpression> expressions = provider.getExpressionsAt(file.findElementAt(text.indexOf('3')));
    assertEquals(List.of("3", "2 + 3", "SELECT 2 + 3, 4.5, 'it''s' FROM emp"), expressions.stream().map(PsiElement::getText).toList());
    assertEquals("integer", provider.getInformationHint(expressions.get(0)));
    assertEquals("decimal", provider.getInformationHint(provider.getExpressionsAt(file.findElementAt(text.indexOf("4.5"))).get(0)));
    List<SqlExpression> strings = provider.getExpressionsAt(file.findElementAt(text.indexOf("'it")));
    assertEquals("varchar", provider.getInformationHint(strings.get(0)));
    assertEquals("it's", ((SqlStringLiteralExpression)strings.get(0)).getValue());
    assertEquals(List.of(), provider.getExpressionsAt(file.findElementAt(text.indexOf(';'))));
  }
}
