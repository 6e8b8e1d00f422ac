/*
 * Takes the SQL postfix template provider from the registered extensions, parses a generic query
 * in the shared project and opens an editor on the file's document. The .from template is checked
 * for applicability at a literal and at a table name. The .cast template is then expanded on
 * column id, which rewrites the document in place and leaves the caret where the target type goes.
 */
package com.intellij.sql.postfixTemplates;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.sql.dialects.SqlLanguageDialect;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The registered SQL postfix templates expand on the expression at the caret. */
class SqlPostfixTemplateProviderTest {
  @Test
  void expandsOnExpression() throws Exception {
    Launcher.load();
    // The provider is found by class among the registered postfix template providers; orElseThrow
    // fails the test if none is registered.
    SqlPostfixTemplateProvider provider = (SqlPostfixTemplateProvider)Registry.extensions("com.intellij.codeInsight.template.postfixTemplateProvider")
      .stream().filter(SqlPostfixTemplateProvider.class::isInstance).findFirst().orElseThrow();
    String text = "select id from orders where 1 = 1;";
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("p.sql", SqlLanguageDialect.getGenericDialect(), text);
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(Registry.project()).getDocument(file), Registry.project());
    // a table's query takes a name only, not a literal
    assertFalse(template(provider, ".from").isApplicable(file.findElementAt(text.indexOf("1")), editor.getDocument(), 0));
    assertTrue(template(provider, ".from").isApplicable(file.findElementAt(text.indexOf("orders")), editor.getDocument(), 0));
    // The caret is put just past id, as after typing the postfix key there.
    editor.getCaretModel().moveToOffset(text.indexOf("id") + 2);
    template(provider, ".cast").expand(file.findElementAt(text.indexOf("id")), editor);
    // The type after AS is left empty for the user to fill in.
    assertEquals("select CAST(id AS ) from orders where 1 = 1;", editor.getDocument().getText());
    // The caret ends right after "AS ": offset 18, the length of "select CAST(id AS ".
    assertEquals("select CAST(id AS ".length(), editor.getCaretModel().getOffset());
  }

  /**
   * Finds the provider's template by its key, including the leading dot, and casts it to the
   * editable SQL template type.
   */
  private static SqlEditablePostfixTemplate template(SqlPostfixTemplateProvider provider, String key) {
    return (SqlEditablePostfixTemplate)provider.getTemplates().stream().filter(t -> t.getKey().equals(key)).findFirst().orElseThrow();
  }
}
