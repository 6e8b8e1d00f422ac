// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import javax.swing.Icon;

/** The Java EE icons (blank placeholders here). */
public interface JavaeeIcons {
  /**
   * Every icon here is null, unlike the host, where each of these constants holds a loaded icon.
   */
  Icon ATTRIBUTE_ICON = null;
  Icon PERSISTENCE_UNIT_ICON = null;
  Icon RELATIONSHIP_ICON = null;
  Icon MAPPED_SUPERCLASS_ICON = null;
  Icon ID_ATTRIBUTE_ICON = null;
  Icon ENTITY_LISTENER_ICON = null;
  Icon ENTITY_ICON = null;
  Icon EMBEDDABLE_ICON = null;
  Icon ENTITY_BEAN = null;
  Icon EJB_CLASS_ICON = null;
  Icon EJB_HOME_INTERFACE_ICON = null;
  Icon EJB_REMOTE_INTERFACE_ICON = null;
  Icon DATASOURCE_REMOTE_INSTANCE = null;
  Icon EJB_LOCAL_HOME_INTERFACE_ICON = null;
  Icon EJB_LOCAL_INTERFACE_ICON = null;
  Icon EJB_INTERCEPTOR_CLASS_ICON = null;

  Icon EJB_MODULE_SMALL = null;
  Icon WEB_MODULE_SMALL = null;

  Icon SESSION_BEAN = null;
  Icon APP_MODULE_SMALL = null;
  Icon MESSAGE_BEAN = null;
  Icon EJB_FIELD_PK = null;
  Icon EJB_CMP_FIELD_ICON = null;
  Icon EJB_CMR_FIELD_ICON = null;
  Icon EJB_INTERCEPTOR_METHOD_ICON = null;
  Icon EJB_PRIMARY_KEY_CLASS = null;
  Icon EJBQL_METHOD_GUTTER_ICON = null;
  Icon EJB_JAR = null;
  Icon EJB_REFERENCE = null;
}
