/*
 * Presents the Java declarations inside a JSP or JSPX page as a Java file that lives in a
 * JspxFileViewProvider. Its classes and import list are read from child nodes of its own tree, and
 * the class array is cached until clearCaches runs. The package is always empty and cannot be
 * changed. Declaration lookup first walks this file's own declarations and then the page's context
 * elements. A fixed set of servlet packages counts as implicitly imported.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiPackageStatement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.PsiImplUtil;
import com.intellij.psi.impl.source.PsiJavaFileBaseImpl;
import com.intellij.psi.impl.source.jsp.jspJava.JspClass;
import com.intellij.psi.impl.source.jsp.jspJava.JspxImportList;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.jsp.JspElementType;
import com.intellij.psi.jsp.JspElementTypeEx;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JspJavaFileImpl extends PsiJavaFileBaseImpl {
  /**
   * Lazily built one-element array holding the page class. If two threads make the first call at
   * once, each may build its own array and the last write is kept.
   */
  private volatile PsiClass[] myClasses;

  public JspJavaFileImpl(FileViewProvider viewProvider) {
    super(JspElementTypeEx.JSP_JAVA_DECLARATIONS_ROOT, JspElementTypeEx.JSP_JAVA_DECLARATIONS_ROOT, viewProvider);
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return getViewProvider().getFileType();
  }

  @NotNull
  @Override
  public JspxFileViewProvider getViewProvider() {
    // The cast assumes the file was created under a JspxFileViewProvider; any other provider
    // throws ClassCastException here.
    return (JspxFileViewProvider)super.getViewProvider();
  }

  @Override
  @NotNull
  public PsiClass[] getClasses() {
    // The volatile field is read once into a local, so the null check and the return use the same
    // value even if clearCaches runs in between.
    PsiClass[] classes = myClasses;
    if (classes == null) {
      myClasses = classes = new PsiClass[]{getJavaClass()};
    }
    return classes;
  }

  @Override
  public boolean processDeclarations(@NotNull final PsiScopeProcessor processor,
                                     @NotNull final ResolveState state,
                                     final PsiElement lastParent,
                                     @NotNull final PsiElement place) {
    // Because of the short-circuit, context elements are visited only when the processor did not
    // already stop, by returning false, during the file's own declarations.
    return
      super.processDeclarations(processor, state, lastParent, place) &&
      JspContextManagerImpl.getInstance(getProject()).processContextElements(getViewProvider(), processor);

  }

  @Override
  public PsiPackageStatement getPackageStatement() {
    // JSP pages have no package statement, so this always returns null and the package name is
    // always empty.
    return null;
  }

  @Override
  @NotNull
  public String getPackageName() {
    return "";
  }

  @Override
  public void setPackageName(final String packageName) throws IncorrectOperationException {
    throw new IncorrectOperationException("Cannot set package name for jsp files");
  }

  @Override
  @NotNull
  public PsiFile getOriginalFile() {
    final PsiFile original = super.getOriginalFile();
    // If super returns this file itself, the original is found through the template-language file
    // instead, and this file's language is looked up in the original's view provider.
    if (original == this) {
      final PsiFile orig = PsiUtilCore.getTemplateLanguageFile(this).getOriginalFile();
      return orig.getViewProvider().getPsi(getLanguage());
    }
    return original;
  }

  @Override
  @NotNull
  public JspxImportList getImportList() {
    final CompositeElement element = calcTreeElement();
    // The tree is expected to hold the import-list wrapper as a direct child, because getPsi is
    // called on the lookup result without a null check.
    return (JspxImportList)element.findChildByType(JspElementTypeEx.JSP_IMPORT_LIST_WRAPPER).getPsi();
  }

  public JspClass getJavaClass() {
    final CompositeElement element = calcTreeElement();
    return (JspClass)element.findChildByType(JspElementType.JSP_CLASS).getPsi();
  }

  public void clearCaches() {
    super.clearCaches();
    // Dropping the cache makes the next getClasses call read the class node again from the current
    // tree.
    myClasses = null;
  }

  public String toString() {
    return "Jspx DummyHolder";
  }

  @Override
  @NotNull
  public PsiFile[] getPsiRoots() {
    final JspxFileViewProvider viewProvider = getViewProvider();
    // The roots are taken from the base-language file, so this Java view reports the same roots as
    // the page itself.
    return viewProvider.getPsi(viewProvider.getBaseLanguage()).getPsiRoots();
  }

  @NonNls
  private static final String[] IMPLICIT_IMPORTS = new String[]{"java.lang","javax.servlet","javax.servlet.jsp","javax.servlet.http"};

  @Override
  @NotNull
  public String[] getImplicitlyImportedPackages() {
    return IMPLICIT_IMPORTS;
  }

  @Override
  @NotNull
  public PsiJavaCodeReferenceElement[] getImplicitlyImportedPackageReferences() {
    // Each call builds new package references from the same four names.
    return PsiImplUtil.namesToPackageReferences(myManager, IMPLICIT_IMPORTS);
  }
}
