// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.web.mvc.views;

/** Resolves view names of a Spring MVC model to files. */
public abstract class ViewResolver {
  public String getID() {
    return "";
  }
}
