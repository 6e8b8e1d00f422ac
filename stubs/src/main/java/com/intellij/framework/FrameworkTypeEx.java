// Stand-in for the host platform: only what the parts call.
package com.intellij.framework;

import com.intellij.openapi.extensions.ExtensionPointName;

/** A framework type of the add-framework page, with its support provider. */
public abstract class FrameworkTypeEx extends FrameworkType {
  public static final ExtensionPointName<FrameworkTypeEx> EP_NAME = ExtensionPointName.create("com.intellij.framework.type", FrameworkTypeEx.class);

  protected FrameworkTypeEx(String id) {
    super(id);
  }

  /** The id of the framework type this one is offered beneath; null for a top-level one. */
  public String getUnderlyingFrameworkTypeId() {
    return null;
  }

  public FrameworkGroup<?> getParentGroup() {
    return null;
  }

  public abstract com.intellij.framework.addSupport.FrameworkSupportInModuleProvider createProvider();
}
