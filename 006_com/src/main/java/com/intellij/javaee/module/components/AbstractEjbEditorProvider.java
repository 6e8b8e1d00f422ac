package com.intellij.javaee.module.components;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.view.AbstractJavaeeFileEditorProvider;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The EJB facet's editor tabs: they edit the facet's ejb-jar.xml, opened as the file itself or as
 * the facet.
 */
public abstract class AbstractEjbEditorProvider extends AbstractJavaeeFileEditorProvider<EjbJar, EjbFacet> {
  protected AbstractEjbEditorProvider() {
    super(EjbJar.class, EjbFacet.ID);
  }

  @Override
  @Nullable
  protected EjbJar getEditedElement(@NotNull EjbFacet ejbFacet, VirtualFile file) {
    return ejbFacet.getXmlRoot();
  }
}
