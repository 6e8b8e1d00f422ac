// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.lang.jsp.extractTag;

import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.xml.XmlTag;

/** The extract-tag refactoring of the host; the JSP handlers give the tag library declaration. */
public class ExtractTagHandler implements com.intellij.refactoring.RefactoringActionHandler {
  public String getExistingPrefix(BaseJspFile jspFile, String tagdir) {
    return null;
  }

  public void addDeclaration(XmlTag rootTag, BaseJspFile jspFile, String prefix, String tagdir) {
  }

  protected boolean acceptFile(BaseJspFile file) {
    return false;
  }

  public String getTagExtension() {
    return "tag";
  }

  public boolean isAvailableOnSelection(com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) {
    return editor.getSelectionModel().hasSelection();
  }

  public String getTagFileText(com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) {
    return "";
  }

  /** A problem with the folder the tag file goes to, or null where it will do. */
  public String validateLocation(String location) {
    return null;
  }

  /** The folder suggested for the tag file: the folder of the file the tag is extracted from. */
  public String guessLocation(com.intellij.openapi.vfs.VirtualFile virtualFile) {
    com.intellij.openapi.vfs.VirtualFile parent = virtualFile.getParent();
    return parent == null ? "" : parent.getPath();
  }
}
