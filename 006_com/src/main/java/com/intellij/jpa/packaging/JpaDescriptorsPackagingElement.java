/*
 * Represents a JPA facet's descriptors inside an artifact, expanding into file copies of its main
 * deployment descriptor and default ORM descriptor. The facet is held through a FacetPointer and
 * persisted only as the pointer's id string through getState and loadState. The project is kept so
 * the pointer can be recreated from that id. Both getSubstitution and the presentation look up the
 * facet through the pointer each time, and yield nothing when it is absent.
 */
package com.intellij.jpa.packaging;

import com.intellij.facet.pointers.FacetPointer;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.ComplexPackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.ui.DelegatedPackagingElementPresentation;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.PackagingElementPresentation;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xmlb.annotations.Attribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaDescriptorsPackagingElement extends ComplexPackagingElement<JpaDescriptorsPackagingElement.JpaDescriptorsPackagingElementState> {
  /**
   * Not final because loadState replaces it; null for an element created with no facet.
   */
  private FacetPointer<JpaFacet> myFacetPointer;
  private final Project myProject;

  public JpaDescriptorsPackagingElement(Project project, JpaFacet jpaFacet) {
    super(JpaDescriptorsPackagingElementType.getInstance());
    myProject = project;
    // A null facet leaves no pointer, so getFacet returns null and substitution is empty.
    myFacetPointer = jpaFacet != null ? FacetPointersManager.getInstance(project).create(jpaFacet) : null;
  }

  /**
   * Each descriptor is copied only if its ConfigFile exists and has a virtual file, to the
   * metadata's directory path and file name with parent directories created. The main descriptor
   * is copied before the ORM one, and with no facet the result is an empty list.
   */
  public List<? extends PackagingElement<?>> getSubstitution(@NotNull final PackagingElementResolvingContext context, @NotNull ArtifactType artifactType) {
    final JpaFacet jpaFacet = getFacet();
    if (jpaFacet != null) {
      final List<PackagingElement<?>> elements = new ArrayList<PackagingElement<?>>();
      final ConfigFile mainDd = jpaFacet.getMainDeploymentDescriptor();
      final ConfigFile defOrmDd = jpaFacet.getDefaultORMDescriptor();
      final VirtualFile persistenceXml = mainDd != null ? mainDd.getVirtualFile() : null;
      final VirtualFile defOrmXml = defOrmDd != null ? defOrmDd.getVirtualFile() : null;
      final PackagingElementFactory factory = PackagingElementFactory.getInstance();
      if (persistenceXml != null) {
        // mainDd is non-null here, because persistenceXml is only non-null when mainDd is.
        final ConfigFileMetaData metaData = mainDd.getMetaData();
        final PackagingElement<?> packagingElement = factory.createFileCopyWithParentDirectories(persistenceXml.getPath(), metaData.getDirectoryPath(), metaData.getFileName());
        elements.add(packagingElement);
      }
      if (defOrmXml != null) {
        final ConfigFileMetaData metaData = defOrmDd.getMetaData();
        final PackagingElement<?> packagingElement = factory.createFileCopyWithParentDirectories(defOrmXml.getPath(), metaData.getDirectoryPath(), metaData.getFileName());
        elements.add(packagingElement);
      }
      return elements;
    }
    return Collections.emptyList();
  }

  @NotNull
  public PackagingElementOutputKind getFilesKind(@Nullable PackagingElementResolvingContext context) {
    return PackagingElementOutputKind.DIRECTORIES_WITH_CLASSES;
  }

  @NotNull
  public PackagingElementPresentation createPresentation(@NotNull ArtifactEditorContext context) {
    return new DelegatedPackagingElementPresentation(new JpaDescriptorsNodePresentation(myFacetPointer));
  }

  /**
   * Equality is by facet pointer; an element without a pointer equals nothing, not even itself.
   */
  public boolean isEqualTo(@NotNull PackagingElement<?> element) {
    return element instanceof JpaDescriptorsPackagingElement 
           && myFacetPointer != null
           && myFacetPointer.equals(((JpaDescriptorsPackagingElement)element).myFacetPointer);
  }

  public JpaDescriptorsPackagingElementState getState() {
    JpaDescriptorsPackagingElementState state = new JpaDescriptorsPackagingElementState();
    // Only the pointer id is saved; with no facet the attribute is left null.
    state.myFacetPointer = myFacetPointer != null ? myFacetPointer.getId() : null;
    return state;
  }

  public void loadState(@NotNull JpaDescriptorsPackagingElementState state) {
    final String facetPointer = state.myFacetPointer;
    myFacetPointer = facetPointer != null ? FacetPointersManager.getInstance(myProject).create(facetPointer) : null;
  }

  @Override
  public String toString() {
    if (myFacetPointer == null) {
      return "jpa-resources:null";
    }
    // For a facet named "JPA" in module "core" this gives "jpa-resources:JPA(core)".
    return "jpa-resources:" + myFacetPointer.getFacetName() + "(" + myFacetPointer.getModuleName() + ")";
  }


  @Nullable
  public JpaFacet getFacet() {
    return myFacetPointer != null ? myFacetPointer.getFacet() : null;
  }

  /**
   * Serialized state: the facet pointer id stored as the "facet" attribute.
   */
  public static class JpaDescriptorsPackagingElementState {
    @Attribute("facet")
    public String myFacetPointer;

  }
}
