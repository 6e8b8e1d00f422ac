// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model;

import host.Registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BeanService {
  public static BeanService getInstance() {
    return Registry.service(BeanService.class);
  }

  public List<SpringBeanPointer<?>> mapSpringBeans(Collection<? extends CommonSpringBean> beans) {
    List<SpringBeanPointer<?>> pointers = new ArrayList<>();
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
    return mapSpringBeans(java.util.List.of(bean)).get(0);
  }
}
