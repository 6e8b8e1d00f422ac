/*
 * Checks that SqlInplaceRenameHandler is among the registered rename handlers. It then checks
 * that, with the caret context on a table reference in a generic-dialect query, getNameElement
 * gives nothing and the rename handler registry picks no handler at all. The context is a
 * hand-built DataContext that answers the editor, file and element by their data ids.
 */
package com.intellij.sql.refactoring.rename.inplace;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.refactoring.rename.RenameHandlerRegistry;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlReferenceExpression;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The registered SQL in-place rename handler is asked by the host's registry and takes no element without a definition name. */
class SqlInplaceRenameHandlerTest {
  @Test
  void declinesReferences() throws Exception {
    Launcher.load();
    assertTrue(Registry.extensions("com.intellij.renameHandler").stream().anyMatch(SqlInplaceRenameHandler.class::isInstance));
    String text = "select id from orders;";
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("r.sql", SqlLanguageDialect.getGenericDialect(), text);
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(Registry.project()).getDocument(file), Registry.project());
    // findElementAt gives the identifier leaf; two parents up is the reference expression, as the
    // next assertion checks.
    PsiElement ref = file.findElementAt(text.indexOf("orders")).getParent().getParent();
    assertInstanceOf(SqlReferenceExpression.class, ref);
    assertNull(SqlInplaceRenameHandler.getNameElement(ref));
    // The registry returns null when no registered handler is available for the context.
    assertNull(RenameHandlerRegistry.getInstance().getRenameHandler(context(editor, file, ref)));
  }

  /**
   * The ids are the names of the editor, PSI file and PSI element data keys; the registry reaches
   * the data only through these names.
   */
  private static DataContext context(Editor editor, PsiFile file, PsiElement element) {
    Map<String, Object> data = Map.of("editor", editor, "psi.File", file, "psi.Element", element);
    return new DataContext() {
      @Override
      public Object getData(String dataId) {
        // Map.get gives null for any other id, which reads as "no data".
        return data.get(dataId);
      }
    };
  }
}
