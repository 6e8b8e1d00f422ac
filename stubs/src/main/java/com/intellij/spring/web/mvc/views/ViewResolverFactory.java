// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.web.mvc.views;

import com.intellij.psi.PsiClass;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.CommonSpringBean;

import java.util.Set;

/** Turns a view resolver bean of a Spring model into the resolvers the IDE uses. */
public abstract class ViewResolverFactory {
  protected String getBeanClass() {
    return null;
  }

  protected boolean isMine(CommonSpringBean bean, PsiClass beanClass) {
    return false;
  }

  protected Set<ViewResolver> createViewResolvers(CommonSpringBean bean, CommonSpringModel model) {
    return Set.of();
  }
}
