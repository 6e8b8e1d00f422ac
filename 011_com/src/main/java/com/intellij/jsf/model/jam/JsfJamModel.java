/*
 * Per-module service listing JSF annotated classes found through the JAM service. Each getter
 * pairs a JAM class meta with the fully qualified name of its annotation and delegates to
 * getJamClassElements, which searches the module plus its dependencies, and libraries too when
 * includeLibraries is true. getModel looks the instance up as a module service rather than
 * constructing one.
 */
package com.intellij.jsf.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jsf.model.jam.event.JsfJamListenerFor;
import com.intellij.jsf.model.jam.event.JsfJamListenersFor;
import com.intellij.openapi.module.Module;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JsfJamModel {
  private final Module myModule;

  public static JsfJamModel getModel(@NotNull Module module) {
    return module.getService(JsfJamModel.class);
  }

  public JsfJamModel(@NotNull Module module) {
    myModule = module;
  }


  public List<JsfJamManagedBean> getManagedBeans(boolean includeLibraries) {
    // The annotation name repeats the one in JsfJamManagedBean's annotation meta, so both strings
    // have to change together.
    return getJamClassElements(JsfJamManagedBean.META, "javax.faces.bean.ManagedBean", includeLibraries);
  }

  public List<JsfJamConverter> getConverters(boolean includeLibraries) {
    return getJamClassElements(JsfJamConverter.META, "javax.faces.convert.FacesConverter", includeLibraries);
  }

  public List<JsfJamComponent> getComponents(boolean includeLibraries) {
    return getJamClassElements(JsfJamComponent.META, "javax.faces.component.FacesComponent", includeLibraries);
  }

  public List<JsfJamRenderer> getRenderers(boolean includeLibraries) {
    return getJamClassElements(JsfJamRenderer.META, "javax.faces.render.FacesRenderer", includeLibraries);
  }

  public List<JsfJamValidator> getValidators(boolean includeLibraries) {
    return getJamClassElements(JsfJamValidator.META, "javax.faces.validator.FacesValidator", includeLibraries);
  }

  public List<JsfJamListenerFor> getListenerFors(boolean includeLibraries) {
    return getJamClassElements(JsfJamListenerFor.META, "javax.faces.event.ListenerFor", includeLibraries);
  }
  
  public List<JsfJamListenersFor> getListenersFors(boolean includeLibraries) {
    return getJamClassElements(JsfJamListenersFor.META, "javax.faces.event.ListenersFor", includeLibraries);
  }

  /**
   * No caching happens here; each call asks the project's JAM service for a fresh result over the
   * chosen scope.
   */
  public <T extends JamElement> List<T> getJamClassElements(JamClassMeta<T> clazz, final String anno, boolean includeLibraries) {
    JamService service = JamService.getJamService(myModule.getProject());
    GlobalSearchScope scope = getScope(includeLibraries);
    return service.getJamClassElements(clazz, anno, scope);
  }

  private GlobalSearchScope getScope(boolean includeLibraries) {
    // Example: with includeLibraries false, beans declared only in library jars are left out and
    // only module and dependency sources are searched.
    return (includeLibraries) ? 
      GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule) :
      GlobalSearchScope.moduleWithDependenciesScope(myModule);
  }
}
