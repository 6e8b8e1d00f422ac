package com.intellij.webcore.resourceRoots;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/** The icon of a folder marked as a resource root. */
public final class ResourceRootIconProvider {
  public static final Icon RESOURCE_ROOT_ICON = IconLoader.getIcon("/icons/webcore/resourceRoot.svg", ResourceRootIconProvider.class);
}
