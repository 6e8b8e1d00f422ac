/*
 * Gives callers one static entry point that builds a JSP editor highlighter from a color scheme,
 * project and file, so they need not construct JspEditorHighlighter themselves.
 */
package com.intellij.ide.highlighter;

import com.intellij.lang.jsp.JspEditorHighlighter;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class JspHighlighterFactory {
  public static EditorHighlighter createJSPHighlighter(final EditorColorsScheme settings, Project project, VirtualFile virtualFile) {
    return new JspEditorHighlighter(settings, project, virtualFile);
  }
}
