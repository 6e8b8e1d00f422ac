/*
 * Finds the Java EE facets (web, EJB, application) that belong to modules, projects, virtual
 * files, PSI elements and DOM converter contexts. Typed lookups for a file go through FacetFinder.
 * When that finds nothing, the DOM-based overloads fall back to a facet stored as user data on the
 * element's XmlFile by setFacetForMockElement, and that facet is returned only if its type id
 * equals the requested one. Untyped lookups try the three facet types in a fixed order and return
 * the first hit.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.FacetFinder;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeId;
import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.module.view.common.J2EEModuleElementsEditor;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ModulesConfigurator;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeFacetUtilImpl extends JavaeeFacetUtil {
  /**
   * User-data key on an XmlFile; written by setFacetForMockElement and read only by
   * getFacetFromMockElement.
   */
  private static final Key<JavaeeFacet> MOCK_ELEMENT_FACET_KEY = Key.create("MockElementJavaeeFacet");
  private static final Collection<FacetTypeId<? extends JavaeeFacet>> JAVAEE_FACET_TYPES;

  static {
    // LinkedHashSet keeps insertion order, so untyped lookups check web first, then EJB, then
    // application; the unmodifiable wrapper stops callers of getAllJavaeeFacetTypes from changing
    // the shared set.
    Set<FacetTypeId<? extends JavaeeFacet>> types = new LinkedHashSet<FacetTypeId<? extends JavaeeFacet>>();
    types.add(WebFacet.ID);
    types.add(EjbFacet.ID);
    types.add(JavaeeApplicationFacet.ID);
    JAVAEE_FACET_TYPES = Collections.unmodifiableSet(types);
  }

  public JavaeeFacet[] getAllJavaeeFacets(final Module... modules) {
    // A raw list lets the three differently typed facet collections go into one list; the result
    // is ordered module by module, and within each module web, then EJB, then application.
    final List result = new ArrayList();
    for (Module module : modules) {
      result.addAll(WebFacet.getInstances(module));
      result.addAll(EjbFacet.getInstances(module));
      result.addAll(JavaeeApplicationFacet.getInstances(module));
    }
    return (JavaeeFacet[])result.toArray(new JavaeeFacet[result.size()]);

  }

  public <F extends JavaeeFacet> Collection<F> getJavaeeFacets(final FacetTypeId<F> type, final Module... modules) {
    ArrayList<F> result = new ArrayList<F>();
    for (Module module : modules) {
      result.addAll(FacetManager.getInstance(module).getFacetsByType(type));
    }
    return result;
  }

  public <F extends JavaeeFacet> Collection<F> getJavaeeFacets(final FacetTypeId<F> type, final Project project) {
    // A disposed project yields an empty set instead of querying its ModuleManager.
    return project.isDisposed() ? Collections.<F>emptySet() : getJavaeeFacets(type, ModuleManager.getInstance(project).getModules());
  }

  public JavaeeFacet[] getAllJavaeeFacets(final Project project) {
    return getAllJavaeeFacets(ModuleManager.getInstance(project).getModules());
  }

  public Collection<FacetTypeId<? extends JavaeeFacet>> getAllJavaeeFacetTypes() {
    return JAVAEE_FACET_TYPES;
  }

  public Collection<FacetTypeId<? extends JavaeeFacet>> getSingletonCollection(final FacetTypeId<? extends JavaeeFacet> typeId) {
    // Builds a new mutable HashSet on each call, unlike the shared unmodifiable type set.
    Set<FacetTypeId<? extends JavaeeFacet>> result = new HashSet<FacetTypeId<? extends JavaeeFacet>>();
    result.add(typeId);
    return result;
  }

  public <F extends JavaeeFacet> F getJavaeeFacet(final VirtualFile file, final FacetTypeId<F> type, final Project project) {
    return FacetFinder.getInstance(project).findFacet(file, type);
  }

  @Nullable
  public JavaeeFacet getJavaeeFacet(final VirtualFile file, final Project project) {
    // The first type with a match wins: a file covered by both a web and an EJB facet returns the
    // web facet.
    for (FacetTypeId<? extends JavaeeFacet> facetType : JAVAEE_FACET_TYPES) {
      final JavaeeFacet facet = getJavaeeFacet(file, facetType, project);
      if (facet != null) {
        return facet;
      }
    }
    return null;
  }

  public void setFacetForMockElement(final DomElement element, final JavaeeFacet facet) {
    // The facet is stored on the element's XmlFile, so every DOM element in that file resolves to
    // it; a later call replaces the earlier value.
    final XmlFile file = DomUtil.getFile(element);
    file.putUserData(MOCK_ELEMENT_FACET_KEY, facet);
  }

  @Nullable
  public <F extends JavaeeFacet> F getJavaeeFacet(@NotNull final JavaeeModelElement element, final FacetTypeId<F> type) {
    // The real file is tried first, and the mock fallback is reached only when that lookup returns
    // null.
    final PsiFile file = element.getContainingFile();
    if (file != null) {
      final VirtualFile virtualFile = file.getVirtualFile();
      final F facet = getJavaeeFacet(virtualFile, type, element.getPsiManager().getProject());
      if (facet != null) {
        return facet;
      }
    }
    if (element instanceof DomElement) {
      final XmlFile mockElementFile = DomUtil.getFile((DomElement)element);
      return getFacetFromMockElement(type, mockElementFile);
    }
    return null;
  }

  @Nullable
  public <F extends JavaeeFacet> F getJavaeeFacet(@Nullable final PsiElement element, final FacetTypeId<F> type) {
    // A null or invalid element, or one in the default project, yields null.
    if (element != null && element.isValid()) {
      final Project project = element.getProject();
      if (project.isDefault()) {
        return null;
      }

      // Elements with no containing file, such as directories, are resolved through their own
      // virtual file instead.
      PsiFile psiFile = element.getContainingFile();
      if (psiFile == null) {
        final VirtualFile virtualFile = PsiUtilCore.getVirtualFile(element);
        return virtualFile == null ? null : getJavaeeFacet(virtualFile, type, project);
      }
      // getOriginalFile maps a non-physical copy back to the file it was made from, so the lookup
      // uses the real file's virtual file.
      psiFile = psiFile.getOriginalFile();
      VirtualFile file = psiFile.getVirtualFile();
      final F facet = getJavaeeFacet(file, type, project);
      if (facet != null) {
        return facet;
      }
      else if (psiFile instanceof XmlFile) {
        // The mock fallback applies only to XML files that have a DOM file element of
        // CommonDomModelElement type.
        final DomManager domManager = DomManager.getDomManager(project);
        final DomFileElement<CommonDomModelElement> fileElement = domManager.getFileElement((XmlFile)psiFile, CommonDomModelElement.class);
        if (fileElement != null) {
          return getFacetFromMockElement(type, fileElement.getFile());
        }
      }
      return null;
    }
    else {
      return null;
    }
  }

  @Nullable
  public <F extends JavaeeFacet> F getJavaeeFacet(final ConvertContext context, final FacetTypeId<F> typeId) {
    // Goes through the PsiElement overload for the context's file, which already covers that
    // file's mock fallback; the invocation element's file is tried only after that.
    final F facet = getJavaeeFacet(context.getFile(), typeId);
    if (facet != null) {
      return facet;
    }
    else {
      final DomElement invocationElement = context.getInvocationElement();
      final XmlFile mockElementFile = DomUtil.getFile(invocationElement);
      return getFacetFromMockElement(typeId, mockElementFile);
    }
  }

  @Nullable
  private static <F extends JavaeeFacet> F getFacetFromMockElement(FacetTypeId<F> typeId, final XmlFile mockElementFile) {
    final JavaeeFacet facet = mockElementFile.getUserData(MOCK_ELEMENT_FACET_KEY);
    // A stored facet of another type gives null: a web mock facet is never returned for an EJB
    // query. The unchecked cast is guarded by the equal type id.
    if (facet != null && facet.getTypeId().equals(typeId)) {
      return (F)facet;
    }
    return null;
  }

  @Nullable
  public JavaeeFacet getJavaeeFacet(final ConvertContext context) {
    // Tries the types in the same web, EJB, application order as JAVAEE_FACET_TYPES.
    for (FacetTypeId<? extends JavaeeFacet> type : JAVAEE_FACET_TYPES) {
      final JavaeeFacet facet = getJavaeeFacet(context, type);
      if (facet != null) {
        return facet;
      }
    }
    return null;
  }

  public boolean showFacetDescriptorsSettingsEditor(final JavaeeFacet facet) {
    // Opens the facet settings dialog on the editor named for this facet's type and returns the
    // dialog's result.
    return ModulesConfigurator.showFacetSettingsDialog(facet, J2EEModuleElementsEditor.getEditorName(facet.getType()));
  }
}
