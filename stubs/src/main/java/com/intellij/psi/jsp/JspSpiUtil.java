// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.openapi.vfs.VirtualFile;

public class JspSpiUtil {
  public static boolean isIncludedOrIncludesSomething(JspFile file) {
    com.intellij.psi.impl.source.jsp.JspFileIndex index = com.intellij.psi.impl.source.jsp.JspFileIndex.getInstance(file.getProject());
    return index.getIncludedFiles(file).length > 0 || index.getIncludingFiles(file).length > 0;
  }

  public static String escapeCharsInJspContext(JspFile file, String s) {
    return s;
  }

  /** Escapes the inserted text where the page needs it; gives how far the caret moves. Nothing is escaped here. */
  public static int escapeCharsInJspContext(JspFile file, int offset, String toEscape) {
    return 0;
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
