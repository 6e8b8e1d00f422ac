// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.JspFileIndex;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;

import java.util.HashSet;
import java.util.Set;

public class BaseJspUtil {
  public static final String JSP_URI = "http://java.sun.com/JSP/Page";

  /** The directive a tag stands for: "<%@ page %>" or "jsp:directive.page" gives PAGE. */
  public static JspDirectiveKind getDirectiveKindByTag(XmlTag tag) {
    String name = tag.getLocalName();
    if (name == null) return null;
    if (name.startsWith("directive.")) {
      if (!JSP_URI.equals(tag.getNamespace())) return null;
      name = name.substring("directive.".length());
    }
    else if (!(tag instanceof com.intellij.psi.impl.source.jsp.jspXml.JspDirective)) {
      return null;
    }
    return getDirectiveKindByName(name);
  }

  public static JspDirectiveKind getDirectiveKindByName(String name) {
    for (JspDirectiveKind kind : JspDirectiveKind.values()) {
      if (kind.name().equalsIgnoreCase(name)) return kind;
    }
    return null;
  }

  public static String getDirectiveAttributeName(JspDirectiveKind kind, BaseJspFile file) {
    return "directive." + kind.name().toLowerCase(java.util.Locale.ROOT);
  }

  public static BaseJspFile getJspFile(PsiElement element) {
    PsiFile file = element instanceof PsiFile ? (PsiFile)element : element.getContainingFile();
    return file instanceof BaseJspFile ? (BaseJspFile)file : null;
  }

  public static boolean isInJspFile(PsiElement element) {
    return element != null && getJspFile(element) != null;
  }

  /** Visits the files that the file includes, and theirs, each once. */
  @SuppressWarnings("unchecked")
  public static <T extends BaseJspFile> void visitAllIncludedFilesRecursively(T file, Processor<T> processor) {
    Set<BaseJspFile> seen = new HashSet<>();
    seen.add(file);
    visit(file, processor, seen);
  }

  @SuppressWarnings("unchecked")
  private static <T extends BaseJspFile> boolean visit(T file, Processor<T> processor, Set<BaseJspFile> seen) {
    for (BaseJspFile included : JspFileIndex.getInstance(file.getProject()).getIncludedFiles(file)) {
      if (seen.add(included) && (!processor.process((T)included) || !visit((T)included, processor, seen))) return false;
    }
    return true;
  }

  /** A file shipped with the class's plug-in; the stand-in ships none. */
  public static com.intellij.psi.xml.XmlFile getResource(String name, com.intellij.openapi.project.Project project, Class<?> aClass) {
    return null;
  }
}
