// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.scope;

public class SpringBeanScope {
  public SpringBeanScope(String value) {
  }
}
