/*
 * Packaging element type that adds the compiled classes of a chosen Java EE facet to an artifact.
 * It is offered only for web and EJB facets whose own source root lists leave out at least one
 * production source root of their module. chooseAndCreate shows a dialog listing those facets and
 * creates one element for each facet picked, while canCreate repeats the same scan to decide
 * whether the action is available.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.application.facet.JavaeeApplicationFacetType;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootModel;
import com.intellij.openapi.roots.ui.configuration.ModulesProvider;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementType;
import com.intellij.packaging.ui.ArtifactEditorContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JavaeeFacetClassesElementType extends PackagingElementType<JavaeeFacetClassesPackagingElement> {
  @NonNls
  public static final String TYPE_ID = "javaee-facet-classes";

  public static JavaeeFacetClassesElementType getInstance() {
    return PackagingElementType.getInstance(JavaeeFacetClassesElementType.class);
  }

  public JavaeeFacetClassesElementType() {
    super(TYPE_ID, "JavaEE Facet Classes");
  }

  @Override
  @NotNull
  public List<? extends JavaeeFacetClassesPackagingElement> chooseAndCreate(@NotNull ArtifactEditorContext context, @NotNull Artifact artifact,
                                                                            @NotNull CompositePackagingElement<?> parent) {
    final Collection<? extends JavaeeFacet> facets = getJavaeeFacetsWithModifiedSourceRoots(context);
    final ChooseFacetsDialog dialog = new ChooseFacetsDialog(context.getProject(), new ArrayList<>(facets), "Choose Facets", "");
    dialog.show();
    List<JavaeeFacetClassesPackagingElement> elements = new ArrayList<>();
    if (dialog.isOK()) {
      // A cancelled dialog gives an empty list, so nothing is added.
      for (JavaeeFacet facet : dialog.getChosenElements()) {
        elements.add(new JavaeeFacetClassesPackagingElement(facet));
      }
    }
    return elements;
  }

  /**
   * Example: a module with roots src and gen whose web facet lists only src is included; if the
   * facet lists both, it is not. A module with no production source roots never adds a facet,
   * since containsAll on an empty list is true. A facet that is both web and EJB-typed would be
   * listed twice, but each loop reads only its own type.
   */
  private static List<JavaeeFacet> getJavaeeFacetsWithModifiedSourceRoots(ArtifactEditorContext context) {
    List<JavaeeFacet> facets = new ArrayList<>();
    final ModulesProvider modulesProvider = context.getModulesProvider();
    for (Module module : modulesProvider.getModules()) {
      final List<String> moduleSourceRoots = getModuleProductionSourceRootUrls(modulesProvider.getRootModel(module));
      final Collection<WebFacet> webFacets = context.getFacetsProvider().getFacetsByType(module, WebFacet.ID);
      for (WebFacet webFacet : webFacets) {
        if (!webFacet.getWebSourceRootUrls().containsAll(moduleSourceRoots)) {
          facets.add(webFacet);
        }
      }

      for (EjbFacet ejbFacet : context.getFacetsProvider().getFacetsByType(module, EjbFacet.ID)) {
        if (!ejbFacet.getEjbSourceRootUrls().containsAll(moduleSourceRoots)) {
          facets.add(ejbFacet);
        }
      }
    }
    return facets;
  }

  @NotNull
  public static List<String> getModuleProductionSourceRootUrls(final ModuleRootModel rootModel) {
    // Passing false excludes test source roots, so only production roots are compared.
    return Arrays.asList(rootModel.getSourceRootUrls(false));
  }

  @Override
  @NotNull
  public JavaeeFacetClassesPackagingElement createEmpty(@NotNull Project project) {
    // Creates an element with no facet chosen yet, built from the project alone.
    return new JavaeeFacetClassesPackagingElement(project);
  }

  @Override
  public Icon getCreateElementIcon() {
    return JavaeeApplicationFacetType.getInstance().getIcon();
  }

  @Override
  public boolean canCreate(@NotNull ArtifactEditorContext context, @NotNull Artifact artifact) {
    // Runs the full scan over every module and facet on each call.
    return !getJavaeeFacetsWithModifiedSourceRoots(context).isEmpty();
  }
}
