/*
 * A light import statement that owns no text. It keeps its import list as parent, the "import"
 * attribute it comes from and a range within that attribute's value. It reads, deletes and
 * replaces its part of the value through the attribute.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiImportStatementBase;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.IncorrectOperationException;

/** An import that is a part (at the range) of the value of a page directive's "import" attribute. */
public class JspxImportStatementImpl implements JspxImportStatement {
  /**
   * Serves as parent and as the source of the file and project.
   */
  private final JspxImportList myImportList;
  private final JspxImportListAttribute myAttribute;
  /**
   * Offsets into the attribute's unquoted value, not into the file.
   */
  private final TextRange myRange;

  JspxImportStatementImpl(JspxImportList importList, JspxImportListAttribute attribute, TextRange range) {
    myImportList = importList;
    myAttribute = attribute;
    myRange = range;
  }

  @Override
  public String getText() {
    String value = myAttribute.getAttribute().getValue();
    // Yields empty text when the value is gone or has become shorter than the range, instead of
    // failing in substring.
    return value == null || myRange.getEndOffset() > value.length() ? "" : myRange.substring(value);
  }

  /** The imported name as written ("a.b.C", or "a.b.*" on demand). */
  @Override
  public String getQualifiedName() {
    return getText();
  }

  @Override
  public boolean isOnDemand() {
    return getQualifiedName().endsWith(".*");
  }

  /** The class imported, or the package imported on demand. */
  @Override
  public PsiElement resolve() {
    String name = getQualifiedName();
    JavaPsiFacade facade = JavaPsiFacade.getInstance(getProject());
    // For "java.util.*" the last two characters are cut and the package "java.util" is looked up;
    // otherwise the whole name is searched as a class in all scopes.
    return isOnDemand() ? facade.findPackage(name.substring(0, name.length() - 2))
                        : facade.findClass(name, GlobalSearchScope.allScope(getProject()));
  }

  /** True where the directive stands in another file than the page's (an included one). */
  public boolean isForeignFileImport() {
    PsiFile directiveFile = myAttribute.getAttribute().getContainingFile();
    PsiFile page = getContainingFile();
    // Files are compared by view provider, so the language views of one page count as the same
    // file.
    return directiveFile != null && page != null && directiveFile.getViewProvider() != page.getViewProvider();
  }

  @Override
  public PsiElement getParent() {
    return myImportList;
  }

  @Override
  public PsiFile getContainingFile() {
    return myImportList.getContainingFile();
  }

  @Override
  public Project getProject() {
    return myImportList.getProject();
  }

  @Override
  public void delete() throws IncorrectOperationException {
    // The attribute finds this statement's position in its list and removes that entry from the
    // value.
    myAttribute.delete(myAttribute.getIndex(this));
  }

  @Override
  public PsiElement replace(PsiElement newElement) throws IncorrectOperationException {
    if (!(newElement instanceof PsiImportStatementBase)) {
      throw new IncorrectOperationException("Cannot replace an import with " + newElement);
    }
    // Only the new element's text is written into this statement's slot, and this same object is
    // returned.
    myAttribute.replace(myAttribute.getIndex(this), newElement.getText());
    return this;
  }

  @Override
  public String toString() {
    return "JspxImportStatement:" + getText();
  }
}
