/*
 * Drives the SQL code style page through its Swing tables as a user would, then checks the result
 * through the SQL facade's formatter. The page comes from the registered SQL language provider and
 * is built over the project's live settings. reset fills it, two table cells are edited by option
 * label, and apply writes them back. The original keyword case and AS values are saved first and
 * restored in a finally block, so the project's SQL settings end as they began.
 */
package com.intellij.sql.formatter.settings;

import com.intellij.application.options.CodeStyle;
import com.intellij.database.util.TextWithRanges;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlPsiFacade;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JComponent;
import javax.swing.JTable;
import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SqlCodeStylePageTest {
  /**
   * The job: the SQL code style page, made by the registered provider as the host makes it, takes "To upper" for
   * keywords on its Case tab and "Add always" for AS on its Queries tab, applies them to the project's SQL code style,
   * and the formatter then writes keywords so, the AS it adds too.
   */
  @Test
  void appliedKeywordCaseFormats(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", true);
    LanguageCodeStyleSettingsProvider provider = Registry.<Object>extensions("com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider")
      .stream().filter(SqlLanguageCodeStyleSettingsProvider.class::isInstance).map(LanguageCodeStyleSettingsProvider.class::cast)
      .findFirst().orElseThrow();
    CodeStyleSettings settings = CodeStyle.getSettings(project);
    SqlLanguageDialect generic = SqlLanguageDialect.getGenericDialect();
    SqlCodeStyleSettings sql = SqlCodeStyles.getSqlSettings(settings, generic);
    // Both values are read before the page exists, so the finally block can restore them whatever
    // the page writes.
    int keywordCase = sql.KEYWORD_CASE, useAs = sql.SELECT_USE_AS_WORD;
    // The first argument is the project's own settings; the formatted output below shows that
    // apply reaches them.
    CodeStyleConfigurable page = provider.createConfigurable(settings, new CodeStyleSettings());
    JComponent component = page.createComponent();
    // reset loads the controls from settings; the page must then report no modification, which
    // gives the later isModified checks their baseline.
    page.reset();
    assertFalse(page.isModified());
    set(component, "Keywords", "To upper");
    set(component, "Use AS", "Add always");
    // The two cell edits alone mark the page modified, before anything is applied.
    assertTrue(page.isModified());
    try {
      page.apply();
      // After apply the page and the settings agree again, so isModified drops back to false.
      assertFalse(page.isModified());
      String text = "select a b from t where a = 1";
      // The expected text shows both options together: keywords upper-cased, AS inserted before
      // the alias b, and FROM and WHERE each on a line of their own.
      assertEquals("SELECT a AS b\nFROM t\nWHERE a = 1", SqlPsiFacade.getInstance(project)
        .format(project, generic, new TextWithRanges(text, List.of(new TextRange(0, text.length())))).toString());
    }
    finally {
      sql.KEYWORD_CASE = keywordCase;
      sql.SELECT_USE_AS_WORD = useAs;
    }
  }

  /**
   * Writes value into column 1 of every row whose column-0 cell equals the option, so duplicate
   * labels in one table all get it. Only the table that table finds is touched.
   */
  private static void set(JComponent page, String option, String value) {
    JTable table = table(page, option);
    for (int row = 0; row < table.getRowCount(); row++) if (option.equals(table.getValueAt(row, 0))) table.setValueAt(value, row, 1);
  }

  /**
   * Depth-first search of the component tree. A JTable is returned as soon as any row's first cell
   * equals the option; otherwise every child is searched in order and the first hit wins. A JTable
   * is also a Container, so a table without the option still has its children searched. This is
   * how "Keywords" on the Case tab and "Use AS" on the Queries tab are each found by the same
   * walk.
   */
  private static JTable table(Component c, String option) {
    if (c instanceof JTable t) {
      for (int row = 0; row < t.getRowCount(); row++) if (option.equals(t.getValueAt(row, 0))) return t;
    }
    if (c instanceof Container container) {
      for (Component child : container.getComponents()) {
        JTable found = table(child, option);
        if (found != null) return found;
      }
    }
    // null means no table in this subtree has the option in its first column.
    return null;
  }
}
