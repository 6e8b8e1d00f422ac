// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import javax.swing.Icon;

/**
 * Each icon here is either null or blank, unlike the host, where every constant holds a real icon
 * that paints.
 */
public interface PlatformIcons {
  Icon COPY_ICON = new javax.swing.ImageIcon();
  Icon ANNOTATION_TYPE_ICON = new javax.swing.ImageIcon();
  Icon SELECT_ALL_ICON = new javax.swing.ImageIcon();
  Icon UNSELECT_ALL_ICON = new javax.swing.ImageIcon();
  Icon SYNCHRONIZE_ICON = new javax.swing.ImageIcon();
  Icon FILE_ICON = new javax.swing.ImageIcon();
  Icon LIBRARY_ICON = new javax.swing.ImageIcon();
  Icon IMPORT_ICON = null;
  Icon CLASS_ICON = com.intellij.util.ui.EmptyIcon.ICON_16;
  Icon INTERFACE_ICON = com.intellij.util.ui.EmptyIcon.ICON_16;
  Icon ABSTRACT_METHOD_ICON = null;
  Icon EXPORT_ICON = null;

  javax.swing.Icon VARIABLE_ICON = null;

  javax.swing.Icon FUNCTION_ICON = null;

  javax.swing.Icon JSP_ICON = null;

  javax.swing.Icon METHOD_ICON = null;
  javax.swing.Icon XML_TAG_ICON = null;
  javax.swing.Icon PARAMETER_ICON = null;
  javax.swing.Icon FOLDER_ICON = null;

  Icon FIELD_ICON = null;
  Icon JAR_ICON = null;
  Icon CONTENT_ROOT_ICON_CLOSED = null;
  Icon PROPERTY_ICON = null;
  Icon PUBLIC_ICON = null;
  Icon PRIVATE_ICON = null;
  Icon PROTECTED_ICON = null;
  Icon PACKAGE_LOCAL_ICON = null;
  Icon EDIT_IN_SECTION_ICON = new javax.swing.ImageIcon();
  Icon DELETE_ICON = new javax.swing.ImageIcon();
}
