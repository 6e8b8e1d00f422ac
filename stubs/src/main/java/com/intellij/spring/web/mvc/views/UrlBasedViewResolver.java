// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.web.mvc.views;

import com.intellij.openapi.module.Module;

/** A view resolver that finds a view at prefix + name + suffix under a location. */
public class UrlBasedViewResolver extends ViewResolver {
  private final Module myModule;
  private final String myID;
  private final String myPath;
  private final String myPrefix;
  private final String mySuffix;

  public UrlBasedViewResolver(Module module, String id, String path, String prefix, String suffix) {
    myModule = module;
    myID = id;
    myPath = path;
    myPrefix = prefix;
    mySuffix = suffix;
  }

  public Module getModule() {
    return myModule;
  }

  @Override
  public String getID() {
    return myID;
  }

  public String getPath() {
    return myPath;
  }

  public String getPrefix() {
    return myPrefix;
  }

  public String getSuffix() {
    return mySuffix;
  }

  /** The folders that views are looked up in. */
  public java.util.Collection<com.intellij.psi.PsiFileSystemItem> getRoots() {
    return java.util.List.of();
  }

  public boolean isAbsolutePathRequired() {
    return false;
  }
}
