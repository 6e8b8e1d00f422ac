// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model;

import host.Registry;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class BeanService {
  public static BeanService getInstance() {
    return Registry.service(BeanService.class);
  }

  @SuppressWarnings("rawtypes")
  public Set<SpringBeanPointer> mapSpringBeans(Collection<? extends CommonSpringBean> beans) {
    Set<SpringBeanPointer> pointers = new LinkedHashSet<>();
    for (CommonSpringBean bean : beans) {
      pointers.add(new SpringBeanPointer<CommonSpringBean>() {
        @Override
        public CommonSpringBean getSpringBean() {
          return bean;
        }
      });
    }
    return pointers;
  }

  public SpringBeanPointer<?> createSpringBeanPointer(CommonSpringBean bean) {
    return mapSpringBeans(java.util.List.of(bean)).iterator().next();
  }
}
