// Stand-in for the host platform: only what the parts call.
package com.intellij.spring;

import com.intellij.spring.model.SpringBeanPointer;

import javax.swing.Icon;

public class SpringPresentationProvider {
  public static Icon getSpringIcon(Object bean) {
    return null;
  }
}
