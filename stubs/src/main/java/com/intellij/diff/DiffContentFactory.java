// Stand-in for the host platform: only what the parts call.
package com.intellij.diff;

import com.intellij.diff.contents.DocumentContent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

/** Makes the sides of a diff. */
public class DiffContentFactory {
  private static final DiffContentFactory INSTANCE = new DiffContentFactory();

  public static DiffContentFactory getInstance() {
    return INSTANCE;
  }

  /** A side showing the document of the file. */
  public DocumentContent create(Project project, Document document, com.intellij.openapi.vfs.VirtualFile file) {
    class Whole extends com.intellij.openapi.util.UserDataHolderBase implements DocumentContent {
      @Override
      public Document getDocument() {
        return document;
      }
    }
    return new Whole();
  }

  /** A side showing the text of the document within the range. */
  public DocumentContent createFragment(Project project, Document document, TextRange range) {
    Document fragment = new com.intellij.openapi.editor.impl.DocumentImpl(range.substring(document.getText()));
    class Fragment extends com.intellij.openapi.util.UserDataHolderBase implements DocumentContent {
      @Override
      public Document getDocument() {
        return fragment;
      }
    }
    return new Fragment();
  }
}
