/*
 * Base for the artifact types tied to the EJB facet. It fixes the EJB artifact icon and the
 * default output location for each kind of packaging element; the id, title and archive flag come
 * from subclasses.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.packaging.elements.PackagingElementOutputKind;

import icons.J2EEIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class EjbArtifactType extends JavaeeArtifactTypeBase {
  protected EjbArtifactType(@NonNls String id, String title, final boolean isArchive) {
    super(id, title, isArchive, EjbFacet.ID);
  }

  @NotNull
  @Override
  public Icon getIcon() {
    return J2EEIcons.Ejb_artifact;
  }

  @Override
  public String getDefaultPathFor(@NotNull PackagingElementOutputKind kind) {
    // Kinds that contain JAR files get no default path (null); every other kind defaults to the
    // artifact root "/".
    return kind.containsJarFiles() ? null : "/";
  }
}
