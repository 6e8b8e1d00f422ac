// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.web.config;

import com.intellij.javaee.web.CommonServlet;
import com.intellij.psi.PsiFile;
import com.intellij.spring.facet.SpringFacet;
import com.intellij.spring.facet.SpringFileSet;

/** A Spring file set bound to a servlet of the web model. */
public class ServletFileSet extends SpringFileSet {
  private final CommonServlet myServlet;

  public ServletFileSet(String id, String name, CommonServlet servlet, SpringFacet facet) {
    super(id, name, facet);
    myServlet = servlet;
  }

  public CommonServlet getServlet() {
    return myServlet;
  }

  /** Puts the file's virtual file into the set. */
  public static void addInFileset(SpringFileSet fileSet, PsiFile file) {
    if (file != null && file.getVirtualFile() != null) fileSet.addFile(file.getVirtualFile());
  }
}
