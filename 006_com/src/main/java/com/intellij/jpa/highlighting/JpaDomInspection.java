/*
 * Runs the standard DOM checks on persistence.xml elements and adds a class-extension check for
 * value elements. checkDomElement counts the problems in the holder before and after the base
 * checks. It runs ExtendsClassChecker only when the base pass added nothing, so a value already
 * reported is not flagged again for its class hierarchy.
 */
package com.intellij.jpa.highlighting;

import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.jpa.JpaMessages;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;
import com.intellij.util.xml.impl.ExtendsClassChecker;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JpaDomInspection extends BasicDomElementsInspection<Persistence> {
  public JpaDomInspection() {
    super(Persistence.class);
  }

  @Override
  @NotNull
  public String getGroupDisplayName() {
    return JpaMessages.message("group.names.jpa.issues");
  }

  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.javaee.persistence.xml.display.name");
  }

  @Override
  protected void checkDomElement(final DomElement element, final DomElementAnnotationHolder holder, final DomHighlightingHelper helper) {
    int oldSize = holder.getSize();
    super.checkDomElement(element, holder, helper);
    // For example, a size of 3 before and 3 after means no new problem, so the extends check runs
    // on a GenericDomValue; 3 then 4 skips it.
    if (oldSize == holder.getSize() && element instanceof GenericDomValue) {
      ExtendsClassChecker.checkExtendsClassInReferences((GenericDomValue)element, holder);
    }
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return "JpaDomInspection";
  }
}
