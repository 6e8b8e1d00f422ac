package com.intellij.sql.formatter;

import com.intellij.application.options.CodeStyle;
import com.intellij.formatting.Block;
import com.intellij.formatting.FormattingContext;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.database.util.TextWithRanges;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.codeStyle.lineIndent.LineIndentProvider;
import com.intellij.openapi.util.TextRange;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.sql.dialects.SqlLanguageDialect;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SqlFormattingModelBuilderTest {
  /**
   * The job: the registered SQL formatter's blocks over "select a,b from t where x=1" (generic SQL) make one section a
   * clause, each later section starting a line of its own, with no space before a comma, one after it and one around
   * the comparison's sign; the SQL facade formats the text so, after the pre-format step's own changes (AS).
   */
  @Test
  void formatsQuery(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", true);
    FormattingModelBuilder builder = Registry.<Object>extensions("com.intellij.lang.formatter").stream()
      .filter(SqlFormattingModelBuilder.class::isInstance).map(FormattingModelBuilder.class::cast).findFirst().orElseThrow();
    String text = "select a,b from t where x=1";
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("q.sql", SqlLanguageDialect.getGenericDialect(), text);

    Block root = builder.createModel(FormattingContext.create(file, CodeStyle.getSettings(project))).getRootBlock();
    Block query = root.getSubBlocks().get(0).getSubBlocks().get(0);
    List<Block> sections = query.getSubBlocks();
    assertEquals(List.of("select a,b", "from t", "where x=1"), sections.stream().map(b -> b.getTextRange().substring(text)).toList());
    // the query goes on several rows: FROM and WHERE start lines of their own
    assertNull(sections.get(0).getWrap());
    assertEquals("WRAP_ALWAYS", String.valueOf(sections.get(1).getWrap()));
    assertEquals("WRAP_ALWAYS", String.valueOf(sections.get(2).getWrap()));

    List<Block> select = sections.get(0).getSubBlocks();  // SELECT, a, ",", b
    assertEquals("spaces 1..1, line feeds 0, blank lines 2", String.valueOf(sections.get(0).getSpacing(select.get(0), select.get(1))));
    assertEquals("spaces 0..0, line feeds 0, blank lines 2", String.valueOf(sections.get(0).getSpacing(select.get(1), select.get(2))));
    assertEquals("spaces 1..1, line feeds 0, blank lines 2", String.valueOf(sections.get(0).getSpacing(select.get(2), select.get(3))));
    Block comparison = sections.get(2).getSubBlocks().get(1).getSubBlocks().get(0);  // x = 1
    List<Block> operands = comparison.getSubBlocks();
    assertEquals("spaces 1..1, line feeds 0, blank lines 2", String.valueOf(comparison.getSpacing(operands.get(0), operands.get(1))));

    // the SQL code model's facade formats text through the same model
    CharSequence formatted = SqlPsiFacade.getInstance(project)
      .format(project, SqlLanguageDialect.getGenericDialect(), new TextWithRanges(text, List.of(new TextRange(0, text.length()))));
    assertEquals("select a, b\nfrom t\nwhere x = 1", formatted.toString());

    // before formatting, the code style's changes to the text itself: AS before an alias when asked
    SqlCodeStyleSettings sql = SqlCodeStyles.getSqlSettings(CodeStyle.getSettings(project), SqlLanguageDialect.getGenericDialect());
    int useAs = sql.SELECT_USE_AS_WORD;
    sql.SELECT_USE_AS_WORD = 1;
    try {
      String aliased = "select a b from t";
      assertEquals("select a as b\nfrom t", SqlPsiFacade.getInstance(project).format(
        project, SqlLanguageDialect.getGenericDialect(), new TextWithRanges(aliased, List.of(new TextRange(0, aliased.length())))).toString());
    }
    finally {
      sql.SELECT_USE_AS_WORD = useAs;
    }
  }

  /** The job: the registered line indent provider puts a new select-list element under the first one. */
  @Test
  void indentsNewLine(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", true);
    LineIndentProvider provider = Registry.<Object>extensions("com.intellij.lineIndentProvider").stream()
      .filter(SqlLineIndentProvider.class::isInstance).map(LineIndentProvider.class::cast).findFirst().orElseThrow();
    String text = "select a,\nb from t";
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("q.sql", SqlLanguageDialect.getGenericDialect(), text);
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    Editor editor = EditorFactory.getInstance().createEditor(document, project, null, false);

    assertEquals(" ".repeat("select ".length()), provider.getLineIndent(project, editor, file.getLanguage(), text.indexOf('b')));
  }
}
