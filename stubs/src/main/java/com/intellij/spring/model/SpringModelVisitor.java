// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model;

public class SpringModelVisitor {
  protected boolean visitBean(CommonSpringBean bean) {
    return true;
  }

  /** Hands the bean to the visitor; false where the visitor stops the walk. */
  public static boolean visitBean(SpringModelVisitor visitor, CommonSpringBean bean) {
    return visitor.visitBean(bean);
  }
}
