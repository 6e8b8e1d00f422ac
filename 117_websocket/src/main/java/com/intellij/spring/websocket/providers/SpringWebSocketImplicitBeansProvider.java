/*
 * Adds implicit beans to an XML Spring context that uses the websocket namespace elements. For a
 * local XML model, a handlers element pulls in the beans of a local annotation model built on the
 * EnableWebSocket annotation class, and a message-broker element those built on
 * EnableWebSocketMessageBroker, both with the context's active profiles. Other model kinds and
 * missing or disposed modules contribute nothing.
 */
package com.intellij.spring.websocket.providers;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.spring.SpringLocalModelFactory;
import com.intellij.spring.contexts.model.LocalAnnotationModel;
import com.intellij.spring.contexts.model.LocalModel;
import com.intellij.spring.contexts.model.LocalXmlModel;
import com.intellij.spring.dom.SpringDomUtils;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.custom.CustomLocalComponentsDiscoverer;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.websocket.model.xml.Handlers;
import com.intellij.spring.websocket.model.xml.MessageBroker;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomFileElement;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringWebSocketImplicitBeansProvider extends CustomLocalComponentsDiscoverer {
  @NotNull
  @Override
  public Collection<CommonSpringBean> getCustomComponents(@NotNull LocalModel model) {
    Module module = model.getModule();
    // Annotation-based and other non-XML models are rejected here, so only XML configuration can
    // bring in these beans.
    if (module == null || module.isDisposed() || !(model instanceof LocalXmlModel)) return Collections.emptySet();

    DomFileElement<Beans> root = ((LocalXmlModel)model).getRoot();
    // A set, so that a bean contributed by both branches, as judged by its equals, is kept only
    // once.
    Set<CommonSpringBean> result = new HashSet<>();
    // A model without a DOM root yields an empty set.
    if (root != null) {
      if (SpringDomUtils.hasElement(root, Handlers.class)) {
        result.addAll(
          getEnabledConfigurationBeans(module, "org.springframework.web.socket.config.annotation.EnableWebSocket", model.getActiveProfiles())
        );
      }
      if (SpringDomUtils.hasElement(root, MessageBroker.class)) {
        result.addAll(
          getEnabledConfigurationBeans(module, "org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker", model.getActiveProfiles())
        );
      }
    }
    return result;

  }

  @NotNull
  private static Collection<CommonSpringBean> getEnabledConfigurationBeans(@NotNull Module module, String fqn, Set<String> profiles) {
    // The annotation class must be found through the module's libraries; if it is not, this branch
    // adds no beans.
    PsiClass clazz = SpringCommonUtils.findLibraryClass(module, fqn);
    if (clazz == null) return Collections.emptySet();
    LocalAnnotationModel model =
      SpringLocalModelFactory.getInstance().getOrCreateLocalAnnotationModel(clazz, module, profiles);
    // Pointers that resolve to no bean are dropped by mapNotNull, and a null annotation model also
    // gives an empty set.
    return model == null ? Collections.emptySet() :
           ContainerUtil.mapNotNull(model.getAllCommonBeans(), SpringBeanPointer::getSpringBean);
  }

}
