// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model;

public class SpringModelVisitor {
  protected boolean visitBean(CommonSpringBean bean) {
    return true;
  }
}
