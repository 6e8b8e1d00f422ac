// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public class EditorFactory {
  private static final EditorFactory instance = new EditorFactory();

  public static EditorFactory getInstance() {
    return instance;
  }

  private final com.intellij.openapi.editor.event.EditorEventMulticaster myMulticaster =
    new com.intellij.openapi.editor.event.EditorEventMulticaster();

  public com.intellij.openapi.editor.event.EditorEventMulticaster getEventMulticaster() {
    return myMulticaster;
  }

  /**
   * Always empty in this stub, so editors and getEditors never find an editor, while the platform
   * returns each editor not yet released.
   */
  public Editor[] getAllEditors() {
    return new Editor[0];
  }

  /** The open editors of the document. */
  public java.util.stream.Stream<Editor> editors(Document document) {
    return java.util.Arrays.stream(getAllEditors()).filter(editor -> editor.getDocument() == document);
  }

  /**
   * The isViewer flag is ignored here and no factory listener is told of the new editor, unlike
   * the platform, where a viewer is read-only and listeners hear of each editor created.
   */
  public Editor createEditor(Document document, com.intellij.openapi.project.Project project,
                             com.intellij.openapi.fileTypes.FileType fileType, boolean isViewer) {
    return new com.intellij.openapi.editor.ex.EditorEx() {
      private com.intellij.openapi.editor.colors.EditorColorsScheme myScheme;
      private java.awt.Color myBackground;
      private CharSequence myPlaceholder;
      private final EditorSettings mySettings = new EditorSettings();

      @Override
      public EditorSettings getSettings() {
        return mySettings;
      }

      @Override
      public void setColorsScheme(com.intellij.openapi.editor.colors.EditorColorsScheme scheme) {
        myScheme = scheme;
      }

      @Override
      public com.intellij.openapi.editor.colors.EditorColorsScheme getColorsScheme() {
        return myScheme != null ? myScheme : com.intellij.openapi.editor.ex.EditorEx.super.getColorsScheme();
      }

      @Override
      public void setBackgroundColor(java.awt.Color color) {
        myBackground = color;
      }

      @Override
      public java.awt.Color getBackgroundColor() {
        return myBackground;
      }

      @Override
      public void setPlaceholder(CharSequence text) {
        myPlaceholder = text;
      }

      @Override
      public CharSequence getPlaceholder() {
        return myPlaceholder;
      }

      private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> myUserData = new java.util.concurrent.ConcurrentHashMap<>();

      @Override
      @SuppressWarnings("unchecked")
      public <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
        return (T)myUserData.get(key);
      }

      @Override
      public <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
        if (value == null) myUserData.remove(key);
        else myUserData.put(key, value);
      }

      /** The caret keeps the offset it is moved to. */
      private final CaretModel caret = new CaretModel() {
        private int offset;

        @Override
        public void moveToOffset(int offset) {
          this.offset = offset;
        }

        @Override
        public int getOffset() {
          return offset;
        }

        @Override
        public void moveCaretRelatively(int columnShift, int lineShift, boolean withSelection, boolean blockSelection, boolean scrollToCaret) {
          // Moves by columns only when there is no line shift in this stub; any line shift leaves
          // the caret where it was, whereas the platform moves it across lines.
          if (lineShift == 0) offset += columnShift;
        }
      };

      @Override
      public CaretModel getCaretModel() {
        return caret;
      }

      /** The selection keeps its range (none: both ends at the caret). */
      private final SelectionModel selection = new SelectionModel() {
        private int start = -1, end = -1;

        @Override
        public void setSelection(int startOffset, int endOffset) {
          start = Math.min(startOffset, endOffset);
          end = Math.max(startOffset, endOffset);
        }

        @Override
        public void removeSelection() {
          start = end = -1;
        }

        @Override
        public boolean hasSelection() {
          return start >= 0 && start != end;
        }

        @Override
        public String getSelectedText() {
          return hasSelection() ? document.getText().substring(start, end) : null;
        }

        @Override
        public int getSelectionStart() {
          return start >= 0 ? start : caret.getOffset();
        }

        @Override
        public int getSelectionEnd() {
          return end >= 0 ? end : caret.getOffset();
        }
      };

      @Override
      public SelectionModel getSelectionModel() {
        return selection;
      }

      @Override
      public Document getDocument() {
        return document;
      }

      private final javax.swing.JComponent myComponent = new javax.swing.JPanel();

      @Override
      public javax.swing.JComponent getComponent() {
        return myComponent;
      }

      /** The highlighter kept, else one by the file type's syntax highlighter; it lexes the document's text as it is now. */
      private com.intellij.openapi.editor.highlighter.EditorHighlighter myHighlighter;

      @Override
      public void setHighlighter(com.intellij.openapi.editor.highlighter.EditorHighlighter highlighter) {
        myHighlighter = highlighter;
      }

      @Override
      public com.intellij.openapi.editor.highlighter.EditorHighlighter getHighlighter() {
        if (myHighlighter == null) {
          com.intellij.openapi.fileTypes.SyntaxHighlighter syntax =
            com.intellij.openapi.fileTypes.SyntaxHighlighterFactory.getSyntaxHighlighter(fileType, project, null);
          if (syntax == null) return com.intellij.openapi.editor.ex.EditorEx.super.getHighlighter();
          myHighlighter = new com.intellij.openapi.editor.ex.util.LexerEditorHighlighter(syntax, myScheme);
        }
        myHighlighter.setText(document.getCharsSequence());
        return myHighlighter;
      }

      @Override
      public com.intellij.openapi.project.Project getProject() {
        return project;
      }
    };
  }

  public Editor createEditor(Document document, com.intellij.openapi.project.Project project) {
    return createEditor(document, project, null, false);
  }

  /**
   * Does nothing in this stub; the platform disposes the editor and tells factory listeners that
   * it was released.
   */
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

  private final java.util.List<com.intellij.openapi.editor.event.EditorFactoryListener> myListeners =
    new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Told of each editor made from now on, until the disposable goes. */
  public void addEditorFactoryListener(com.intellij.openapi.editor.event.EditorFactoryListener listener,
                                       com.intellij.openapi.Disposable parentDisposable) {
    myListeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }
}
