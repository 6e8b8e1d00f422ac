// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.util;

import com.intellij.psi.xml.XmlDocument;

public class HtmlUtil {

  public static String getTagPresentation(com.intellij.psi.xml.XmlTag p0) {
    return "";
  }

  public static XmlDocument getRealXmlDocument(com.intellij.psi.xml.XmlDocument p0) {
    return null;
  }

  /** Whether the element is in a file of HTML: an HTML or XHTML file, or a page whose template text is HTML. */
  public static boolean isHtmlTagContainingFile(com.intellij.psi.PsiElement element) {
    com.intellij.psi.PsiFile file = element == null ? null : element.getContainingFile();
    if (file == null) return false;
    if (com.intellij.psi.jsp.BaseJspUtil.getJspFile(file) != null) return true;
    com.intellij.lang.Language language = file.getLanguage();
    return language != null && (language.getID().equals("HTML") || language.getID().equals("XHTML"));
  }

  /** Whether the location is written with an HTML-ish prefix: "http:", "https:" or "//". */
  public static boolean hasHtmlPrefix(String location) {
    return location != null && (location.startsWith("http://") || location.startsWith("https://") || location.startsWith("//"));
  }

  /** Whether the tag is in an HTML5 page: a file whose text starts with the doctype "<!DOCTYPE html>". */
  public static boolean isHtml5Context(com.intellij.psi.xml.XmlTag tag) {
    com.intellij.psi.PsiFile file = tag == null ? null : tag.getContainingFile();
    String text = file == null ? null : file.getText();
    return text != null && text.stripLeading().toLowerCase(java.util.Locale.ROOT).startsWith("<!doctype html>");
  }

  /** Whether the element's file is an HTML or XHTML file. */
  /** Whether the file is of the HTML or XHTML type (by its file type's name). */
  public static boolean isHtmlFile(com.intellij.openapi.vfs.VirtualFile file) {
    String type = file == null || file.getFileType() == null ? null : file.getFileType().getName();
    return "HTML".equals(type) || "XHTML".equals(type);
  }

  public static boolean isHtmlFile(com.intellij.psi.PsiElement element) {
    com.intellij.psi.PsiFile file = element == null ? null : element.getContainingFile();
    com.intellij.lang.Language language = file == null ? null : file.getLanguage();
    return language != null && (language.getID().equals("HTML") || language.getID().equals("XHTML"));
  }
}
