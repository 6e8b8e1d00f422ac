/*
 * Checks EJB deployment descriptor DOM trees rooted at EjbJar. Each element first goes through an
 * EJB-specific highlighting visitor. Only when that visitor adds no problems do the base
 * inspection's generic checks run, so an element gets either the specific reports or the generic
 * ones, not both.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.codeInsight.daemon.GroupNames;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbJarHighlightingVisitor;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class EjbDomInspection extends BasicDomElementsInspection<EjbJar> {
  @Override
  protected void checkDomElement(DomElement element, DomElementAnnotationHolder holder, DomHighlightingHelper helper) {
    // Comparing the holder's size before and after the visitor shows whether it recorded anything.
    // For example, a size of 3 both before and after means nothing was found, so the base checks
    // run.
    int initialSize = holder.getSize();
    element.accept(new EjbJarHighlightingVisitor(holder));
    if (initialSize == holder.getSize()) {
      super.checkDomElement(element, holder, helper);
    }
  }

  public EjbDomInspection() {
    super(EjbJar.class);
  }

  @NotNull
  public String getGroupDisplayName() {
    return GroupNames.JAVAEE_GROUP_NAME;
  }

  @NotNull
  public String getDisplayName() {
    return J2EEBundle.message("inspection.ejb.xml.display.name");
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return "EjbDomInspection";
  }

}
