/*
 * Runs the generic DOM element checks over TldTaglib models and lists them in the JSP inspections
 * group under fixed display and short names.
 */
package com.intellij.jsp.taglibs;

import com.intellij.codeInspection.JspInspectionGroupNames;
import com.intellij.jsp.taglibs.model.TldTaglib;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class TaglibDomModelInspection extends BasicDomElementsInspection<TldTaglib> {
  public TaglibDomModelInspection() {
    // Passing TldTaglib.class ties the checks to files whose DOM root element is TldTaglib.
    super(TldTaglib.class);
  }

  @Nls
  @NotNull
  @Override
  public String getGroupDisplayName() {
    return JspInspectionGroupNames.JSP_INSPECTIONS;
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return "Tag Library Descriptor Inspection";
  }

  @NotNull
  @Override
  public String getShortName() {
    return "TaglibDomModelInspection";
  }
}
