/*
 * Describes JPA persistence descriptor XML files with a "persistence" root tag so they map onto
 * the Persistence DOM model and are annotated by JpaDomAnnotator. Cached DOM data for a file is
 * tied to its module's JPA facet modification tracker when a facet exists.
 */
package com.intellij.jpa;

import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.highlighting.JpaDomAnnotator;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileDescription;
import com.intellij.util.xml.highlighting.DomElementsAnnotator;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PersistenceDomFileDescription extends DomFileDescription<Persistence> {

  public PersistenceDomFileDescription() {
    super(Persistence.class, "persistence");
  }

  @Override
  public DomElementsAnnotator createAnnotator() {
    return new JpaDomAnnotator();
  }

  @Override
  public boolean isMyFile(@NotNull XmlFile file, final Module module) {
    final String tagNS = JavaeeUtil.getRootTagNS(file, "persistence");
    // Because && binds tighter than ||, a root tag with an empty namespace or either of the two
    // persistence namespaces is accepted; a null namespace is rejected.
    return tagNS != null && tagNS.isEmpty() || "http://java.sun.com/xml/ns/persistence".equals(tagNS)
           || "http://xmlns.jcp.org/xml/ns/persistence".equals(tagNS);
  }

  @NotNull
  @Override
  public Set<?> getDependencyItems(XmlFile file) {
    final JpaFacet facet = JpaUtil.getJpaFacet(ModuleUtil.findModuleForPsiElement(file));
    // With no JPA facet on the file's module, the default dependency items are used.
    return facet != null ? Collections.singleton(facet.getModificationTracker()) : super.getDependencyItems(file);
  }

  @Override
  public boolean isAutomaticHighlightingEnabled() {
    return false;
  }
}
