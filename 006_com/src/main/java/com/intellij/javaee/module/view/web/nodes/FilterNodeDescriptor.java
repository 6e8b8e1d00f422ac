/*
 * Tree node for one filter in the web view. Its label is the filter name, its extra text lists
 * where the filter applies, and its only possible child is a node for the filter class.
 */
package com.intellij.javaee.module.view.web.nodes;

import com.intellij.icons.AllIcons;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.javaee.web.CommonFilter;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class FilterNodeDescriptor extends JavaeeObjectDescriptor<CommonFilter> {

  public FilterNodeDescriptor(final CommonFilter filter, final NodeDescriptor parentDescriptor, final Object params) {
    super(filter, parentDescriptor, params);
  }

  /**
   * URL patterns come first, then servlet names, joined by ';' with empty values skipped. isFirst
   * is shared by both loops, so patterns "/a", "" and "/b" with servlet "Main" give "/a;/b;Main".
   * A filter with no targets gives an empty string.
   */
  protected String getNewNodeTextExt() {
    final StringBuilder sb = new StringBuilder();
    boolean isFirst = true;
    final CommonFilter filter = getJamElement();
    for (final GenericValue<String> value : filter.getUrlPatterns()) {
      final String pattern = value.getStringValue();
      if (StringUtil.isNotEmpty(pattern)) {
        if (!isFirst) {
          sb.append(';');
        }
        isFirst = false;
        sb.append(pattern);
      }
    }
    for (final GenericValue<? extends CommonServlet> value : filter.getServletNames()) {
      final String servletName = value.getStringValue();
      if (StringUtil.isNotEmpty(servletName)) {
        if (!isFirst) {
          sb.append(';');
        }
        isFirst = false;
        sb.append(servletName);
      }
    }
    return sb.toString();
  }

  public String getNewNodeText() {
    return getJamElement().getFilterName().getValue();
  }

  @NotNull
  @Override
  public JavaeeNodeDescriptor[] getChildren() {
    final CommonFilter element = getJamElement();
    // An invalid filter is not asked for its class, and a filter without a resolvable class gets
    // no children.
    final PsiClass psiClass = element.isValid() ? element.getPsiClass() : null;
    if (psiClass != null) {
      return new JavaeeNodeDescriptor[]{new FilterClassNodeDescriptor(psiClass, this, getParameters())};
    }
    return JavaeeNodeDescriptor.EMPTY_ARRAY;
  }

  public int getWeight() {
    // Filters share weight 11 with listener nodes, while servlet nodes use 10.
    return 11;
  }

  public Icon getNewIcon() {
    return AllIcons.General.Filter;
  }
}
