// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.web.mvc.views;

import com.intellij.psi.PsiClass;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.CommonSpringBean;

import java.util.Set;

/** Turns a view resolver bean of a Spring model into the resolvers the IDE uses. */
public abstract class ViewResolverFactory {
  /** The factories that parts register (under the host type's name). */
  public static final com.intellij.openapi.extensions.ExtensionPointName<ViewResolverFactory> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create(ViewResolverFactory.class.getName(), ViewResolverFactory.class);

  protected String getBeanClass() {
    return null;
  }

  /** A bean of the factory's bean class or a subclass of it. */
  protected boolean isMine(CommonSpringBean bean, PsiClass beanClass) {
    String mine = getBeanClass();
    return mine != null && beanClass != null && com.intellij.psi.util.InheritanceUtil.isInheritor(beanClass, false, mine);
  }

  protected Set<ViewResolver> createViewResolvers(CommonSpringBean bean, CommonSpringModel model) {
    return Set.of();
  }
}
