// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.openapi.vfs.VirtualFile;

public class JspSpiUtil {
  public static boolean isIncludedOrIncludesSomething(JspFile file) {
    com.intellij.psi.impl.source.jsp.JspFileIndex index = com.intellij.psi.impl.source.jsp.JspFileIndex.getInstance(file.getProject());
    return index.getIncludedFiles(file).length > 0 || index.getIncludingFiles(file).length > 0;
  }

  /**
   * This stub hands the text back unchanged, even with an implementation registered; the
   * platform's version passes it to the registered one to escape.
   */
  public static String escapeCharsInJspContext(JspFile file, String s) {
    return s;
  }

  /** Escapes the inserted text where the page needs it; gives how far the caret moves (through the registered SPI). */
  public static int escapeCharsInJspContext(JspFile file, int offset, String toEscape) {
    JspSpiUtil util = getJspSpiUtil();
    return util == null ? 0 : util._escapeCharsInJspContext(file, offset, toEscape);
  }

  /** The node type of the kind (through the registered SPI). */
  public static com.intellij.psi.tree.IElementType getJspElementType(JspElementType.Kind kind) {
    JspSpiUtil util = getJspSpiUtil();
    return util == null ? null : util._getJspElementType(kind);
  }

  /**
   * These underscore hooks do nothing here, giving 0, false, null or empty; in the platform they
   * are abstract, so each registered implementation supplies them.
   */
  protected int _escapeCharsInJspContext(JspFile file, int offset, String toEscape) {
    return 0;
  }

  protected void _visitAllIncludedFilesRecursively(BaseJspFile file, com.intellij.util.Processor<BaseJspFile> processor) {
  }

  public boolean _isIncluded(JspFile file) {
    return false;
  }

  protected boolean _isIncludingAnything(JspFile file) {
    return false;
  }

  public com.intellij.psi.PsiFile[] _getIncludingFiles(com.intellij.psi.PsiFile file) {
    return com.intellij.psi.PsiFile.EMPTY_ARRAY;
  }

  protected com.intellij.psi.PsiFile[] _getIncludedFiles(JspFile file) {
    return com.intellij.psi.PsiFile.EMPTY_ARRAY;
  }

  protected com.intellij.psi.tree.IElementType _getJspElementType(JspElementType.Kind kind) {
    return null;
  }

  /** The class path of the module (and of the file's libraries); the stand-in's modules have no output. */
  public static java.util.List<java.net.URL> buildUrls(VirtualFile virtualFile, com.intellij.openapi.module.Module module, boolean includeModuleOutput) {
    return new java.util.ArrayList<>();
  }

  /** The registered implementation (an application service), if any. */
  private static JspSpiUtil getJspSpiUtil() {
    return host.Registry.service(JspSpiUtil.class);
  }

  public static com.intellij.psi.PsiElement resolveMethodPropertyReference(com.intellij.psi.PsiReference reference,
                                                                          com.intellij.psi.PsiClass resolvedClass, boolean readable) {
    JspSpiUtil util = getJspSpiUtil();
    return util == null ? null : util._resolveMethodPropertyReference(reference, resolvedClass, readable);
  }

  public static Object[] getMethodPropertyReferenceVariants(com.intellij.psi.PsiReference reference,
                                                           com.intellij.psi.PsiClass resolvedClass, boolean readable) {
    JspSpiUtil util = getJspSpiUtil();
    return util == null ? new Object[0] : util._getMethodPropertyReferenceVariants(reference, resolvedClass, readable);
  }

  protected com.intellij.psi.PsiElement _resolveMethodPropertyReference(com.intellij.psi.PsiReference reference,
                                                                       com.intellij.psi.PsiClass resolvedClass, boolean readable) {
    return null;
  }

  protected Object[] _getMethodPropertyReferenceVariants(com.intellij.psi.PsiReference reference,
                                                        com.intellij.psi.PsiClass resolvedClass, boolean readable) {
    return new Object[0];
  }
}
