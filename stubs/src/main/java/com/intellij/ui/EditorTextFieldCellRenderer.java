// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** Draws a table cell's text as an editor would, in the language's colours; no editor is made in the stand-in host. */
public abstract class EditorTextFieldCellRenderer implements TableCellRenderer, Disposable {
  private final Project myProject;
  private final Language myLanguage;
  private RendererComponent myComponent;

  protected EditorTextFieldCellRenderer(Project project, Language language, Disposable parent) {
    myProject = project;
    myLanguage = language;
  }

  protected abstract String getText(JTable table, int row);

  protected TextAttributes getTextAttributes(JTable table, int row) {
    return null;
  }

  protected void customizeEditor(EditorEx editor, JTable table, Object value, boolean selected, int row, int column) {
  }

  protected RendererComponent createRendererComponent(Project project, Language language, boolean inheritFontFromLaF) {
    return new SimpleRendererComponent(project, language, inheritFontFromLaF);
  }

  protected static EditorColorsScheme getColorScheme(JTable table) {
    return EditorColorsManager.getInstance().getGlobalScheme();
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
    if (myComponent == null) myComponent = createRendererComponent(myProject, myLanguage, true);
    // Only the text is passed on, so selection leaves no mark, unlike the platform renderer, which
    // styles an editor.
    myComponent.setText(getText(table, row));
    return myComponent;
  }

  @Override
  public void dispose() {
  }

  /** The component that shows a cell's text. */
  public abstract static class RendererComponent extends JPanel {
    private String myText = "";

    public void setText(String text) {
      myText = text == null ? "" : text;
    }

    public String getText() {
      return myText;
    }
  }

  public static class SimpleRendererComponent extends RendererComponent {
    /**
     * The project, language and font flag are ignored, and no editor is made.
     */
    public SimpleRendererComponent(Project project, Language language, boolean inheritFontFromLaF) {
    }
  }
}
