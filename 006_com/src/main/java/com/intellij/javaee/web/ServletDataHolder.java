package com.intellij.javaee.web;

import com.intellij.javaee.NewAbstractDataHolder;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CreateClassUtil;

import java.util.Properties;

/** A new servlet: its name and class, written into its web.xml tag. */
public class ServletDataHolder extends NewAbstractDataHolder {
  public ServletDataHolder(WebFacet facet) {
  }

  public void installTo(Servlet servlet) {
    servlet.getServletName().setStringValue(getName());
    servlet.getServletClass().setStringValue(getClassName());
  }

  /** The holder's class made from the named file template in the holder's folder; null where it has none. */
  public static PsiElement createClass(NewAbstractDataHolder holder, String template) {
    PsiDirectory directory = holder.getClassDirectory();
    if (directory == null) return null;
    Properties properties = new Properties();
    properties.setProperty("Entity_Name", holder.getName() == null ? "" : holder.getName());
    return CreateClassUtil.createClassNamed(holder.getClassName(), properties, template, directory);
  }
}
