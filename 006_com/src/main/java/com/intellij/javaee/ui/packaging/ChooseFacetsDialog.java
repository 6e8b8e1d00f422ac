/*
 * Lets the user pick Java EE facets from a given list, showing each one with its module name and
 * its facet type's icon.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.ide.util.ChooseElementsDialog;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.project.Project;

import java.util.List;

import javax.swing.Icon;

public class ChooseFacetsDialog extends ChooseElementsDialog<JavaeeFacet> {

  public ChooseFacetsDialog(Project project, final List<? extends JavaeeFacet> items, final String title, final String description) {
    super(project, items, title, description, true);
  }

  @Override
  protected String getItemText(JavaeeFacet item) {
    // List text is the facet named together with its module, as formatted by `JavaeeUtil`.
    return JavaeeUtil.getFacetWithModuleName(item);
  }

  @Override
  protected Icon getItemIcon(JavaeeFacet item) {
    // Each entry shows the icon of its facet type.
    return item.getType().getIcon();
  }
}
