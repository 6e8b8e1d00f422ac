/*
 * Per-module service that finds classes carrying JSF annotations and wraps them as JAM elements.
 * Each getter pairs a JAM class meta with the fully qualified annotation name and delegates to
 * getJamClassElements. That method asks the project's JamService for the elements within a scope
 * built around this module. The includeLibraries flag decides whether library classes are searched
 * along with the module and its dependencies.
 */
package com.intellij.jsf.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jsf.model.jam.event.JsfJamListenerFor;
import com.intellij.jsf.model.jam.event.JsfJamListenersFor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleServiceManager;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JsfJamModel {
  private final Module myModule;

  /**
   * Returns the instance kept by the module service container, so callers share one model per
   * module instead of using the constructor.
   */
  public static JsfJamModel getModel(@NotNull final Module module) {
    return ModuleServiceManager.getService(module, JsfJamModel.class);
  }

  public JsfJamModel(@NotNull final Module module) {
    myModule = module;
  }

  public List<JsfJamManagedBean> getManagedBeans(final boolean includeLibraries) {
    return getJamClassElements(JsfJamManagedBean.META, "javax.faces.bean.ManagedBean", includeLibraries);
  }

  public List<JsfJamConverter> getConverters(final boolean includeLibraries) {
    return getJamClassElements(JsfJamConverter.META, "javax.faces.convert.FacesConverter", includeLibraries);
  }

  public List<JsfJamComponent> getComponents(final boolean includeLibraries) {
    return getJamClassElements(JsfJamComponent.META, "javax.faces.component.FacesComponent", includeLibraries);
  }

  public List<JsfJamRenderer> getRenderers(final boolean includeLibraries) {
    return getJamClassElements(JsfJamRenderer.META, "javax.faces.render.FacesRenderer", includeLibraries);
  }

  public List<JsfJamValidator> getValidators(final boolean includeLibraries) {
    return getJamClassElements(JsfJamValidator.META, "javax.faces.validator.FacesValidator", includeLibraries);
  }

  public List<JsfJamListenerFor> getListenerFors(final boolean includeLibraries) {
    return getJamClassElements(JsfJamListenerFor.META, "javax.faces.event.ListenerFor", includeLibraries);
  }

  public List<JsfJamListenersFor> getListenersFors(final boolean includeLibraries) {
    return getJamClassElements(JsfJamListenersFor.META, "javax.faces.event.ListenersFor", includeLibraries);
  }

  /**
   * The annotation name must be the annotation that the given meta's element type models;
   * otherwise the found classes are wrapped in the wrong element type.
   */
  public <T extends JamElement> List<T> getJamClassElements(final JamClassMeta<T> clazz,
                                                            final String anno,
                                                            final boolean includeLibraries) {
    final JamService service = JamService.getJamService(myModule.getProject());
    GlobalSearchScope scope = getScope(includeLibraries);
    return service.getJamClassElements(clazz, anno, scope);
  }

  private GlobalSearchScope getScope(final boolean includeLibraries) {
    // True searches the module, its dependencies and libraries; false leaves library classes out.
    return includeLibraries
           ? GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule)
           : GlobalSearchScope.moduleWithDependenciesScope(myModule);
  }
}
