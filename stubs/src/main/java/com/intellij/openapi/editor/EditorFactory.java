// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public class EditorFactory {
  private static final EditorFactory instance = new EditorFactory();

  public static EditorFactory getInstance() {
    return instance;
  }

  public Editor[] getAllEditors() {
    return new Editor[0];
  }

  public Editor createEditor(Document document, com.intellij.openapi.project.Project project,
                             com.intellij.openapi.fileTypes.FileType fileType, boolean isViewer) {
    return new Editor() {
      @Override
      public Document getDocument() {
        return document;
      }

      @Override
      public com.intellij.openapi.project.Project getProject() {
        return project;
      }
    };
  }

  public void releaseEditor(Editor editor) {
  }

  public Editor[] getEditors(Document document) {
    return java.util.Arrays.stream(getAllEditors()).filter(e -> e.getDocument() == document).toArray(Editor[]::new);
  }

  public Document createDocument(CharSequence text) {
    return new com.intellij.openapi.editor.impl.DocumentImpl(text);
  }

  public Editor createViewer(Document document, com.intellij.openapi.project.Project project) {
    return createEditor(document, project, null, true);
  }
}
