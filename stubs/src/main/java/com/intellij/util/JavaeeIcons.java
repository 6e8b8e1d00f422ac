// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import javax.swing.Icon;

/** The Java EE icons (blank placeholders here). */
public interface JavaeeIcons {
  Icon ATTRIBUTE_ICON = null;
  Icon RELATIONSHIP_ICON = null;
  Icon ENTITY_BEAN = null;
  Icon EJB_CLASS_ICON = null;
  Icon EJB_HOME_INTERFACE_ICON = null;
  Icon EJB_REMOTE_INTERFACE_ICON = null;
  Icon EJB_LOCAL_HOME_INTERFACE_ICON = null;
  Icon EJB_LOCAL_INTERFACE_ICON = null;
  Icon EJB_INTERCEPTOR_CLASS_ICON = null;

  Icon EJB_MODULE_SMALL = null;
}
