/*
 * Tree node for one servlet in the web view, handling any CommonServlet. The label is the servlet
 * name, with its URL patterns as extra text. Children are the servlet class and, for descriptor
 * Servlet entries, a mapped JSP file. Navigation and the virtual-file data key both go through
 * getFile, which finds the backing file according to the servlet's kind.
 */
package com.intellij.javaee.module.view.web.nodes;

import com.intellij.icons.AllIcons;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.model.jam.JamServlet;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.module.view.nodes.FileNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.javaee.module.view.web.editor.ServletAsVirtualFileImpl;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.WebUtil;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.JspFile;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ServletNodeDescriptor extends JavaeeObjectDescriptor<CommonServlet> {

  public ServletNodeDescriptor(final CommonServlet servlet, final NodeDescriptor parentDescriptor, final Object params) {
    super(servlet, parentDescriptor, params);
  }

  protected String getNewNodeTextExt() {
    // Non-empty URL patterns are joined with ';', so "/a", "" and "/b" give "/a;/b". Unlike
    // filters, no servlet names are appended.
    final StringBuilder sb = new StringBuilder();
    boolean isFirst = true;
    final CommonServlet servlet = getJamElement();
    for (final GenericValue<String> value : servlet.getUrlPatterns()) {
      final String pattern = value.getStringValue();
      if (StringUtil.isNotEmpty(pattern)) {
        if (!isFirst) {
          sb.append(';');
        }
        isFirst = false;
        sb.append(pattern);
      }
    }
    return sb.toString();
  }

  public String getNewNodeText() {
    return getJamElement().getServletName().getValue();
  }

  @NotNull
  @Override
  public JavaeeNodeDescriptor[] getChildren() {
    final CommonServlet servlet = getJamElement();
    // An invalid servlet gets no children, and each child is added only if its PSI is present and
    // still valid.
    if (!servlet.isValid()) return JavaeeNodeDescriptor.EMPTY_ARRAY;
    final List<JavaeeNodeDescriptor> list = new ArrayList<JavaeeNodeDescriptor>();
    final PsiClass servletClass = servlet.getPsiClass();
    if (servletClass != null && servletClass.isValid()) {
      list.add(new ServletClassNodeDescriptor(servletClass, this, getParameters()));
    }
    // Only descriptor Servlet entries are looked up for a JSP file; other CommonServlet kinds get
    // at most the class node.
    if (servlet instanceof Servlet) {
      final WebUtil webUtil = WebUtil.getWebUtil();
      final JspFile jspFile = webUtil.getJspFile((Servlet) servlet);
      if (jspFile != null && jspFile.isValid()) {
        final FileNodeDescriptor fileNodeDescriptor = new FileNodeDescriptor(jspFile, this, getParameters());
        list.add(fileNodeDescriptor);
      }
    }
    return list.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }

  /**
   * Prefers the servlet's identifying PSI element when it is itself Navigatable. Otherwise it
   * opens the backing file, and it returns null when no file is found.
   */
  protected final Navigatable getNavigatable() {
    final PsiElement identifyingPsiElement = getJamElement().getIdentifyingPsiElement();
    if (identifyingPsiElement instanceof Navigatable) {
      return (Navigatable) identifyingPsiElement;
    }
    final VirtualFile file = getFile();
    return file == null ? null : new OpenFileDescriptor(myProject, file);
  }

  public int getWeight() {
    return 10;
  }

  public Object getData(@NotNull final String dataName) {
    // Only the virtual-file key is intercepted and answered with getFile; other keys go to the
    // superclass.
    return CommonDataKeys.VIRTUAL_FILE.getName().equals(dataName) ? getFile() : super.getData(dataName);
  }

  @Nullable
  private VirtualFile getFile() {
    final CommonServlet servlet = getJamElement();
    // For a JamServlet the file is the one containing its PSI element. Any other servlet is looked
    // up through ServletAsVirtualFileImpl.findFile, which may yield null.
    if (servlet instanceof JamServlet) {
      final PsiElement psi = ((JamServlet)servlet).getPsiElement();
      return psi.getContainingFile().getVirtualFile();
    }
    return ServletAsVirtualFileImpl.findFile(servlet);
  }

  public Icon getNewIcon() {
    return AllIcons.Nodes.Servlet;
  }
}
