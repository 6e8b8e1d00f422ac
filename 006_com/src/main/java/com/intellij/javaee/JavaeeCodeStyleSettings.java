/*
 * Holds the Java EE naming rules as public string fields: one prefix and one suffix per kind of
 * generated name, plus the default primary key class of entities. EjbType reads the EB and DD
 * pairs of the entity, session and message beans. The object is registered under the name
 * "JavaeeCodeStyleSettings" in the code style container it is built with.
 */
package com.intellij.javaee;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

/**
 * The Java EE naming rules of the code style: the prefix and suffix of each generated class and descriptor name. The
 * settings page reads and writes the fields by their names.
 */
public class JavaeeCodeStyleSettings extends CustomCodeStyleSettings {
  /**
   * An empty string means no prefix or suffix. In every bean kind, both halves of the DD pair are
   * empty by default, so descriptor names get nothing added unless the user sets it.
   */
  public String ENTITY_EB_PREFIX = "";
  public String ENTITY_EB_SUFFIX = "Bean";
  public String ENTITY_HI_PREFIX = "";
  public String ENTITY_HI_SUFFIX = "Home";
  public String ENTITY_RI_PREFIX = "";
  public String ENTITY_RI_SUFFIX = "";
  public String ENTITY_LHI_PREFIX = "";
  public String ENTITY_LHI_SUFFIX = "LocalHome";
  public String ENTITY_LI_PREFIX = "";
  public String ENTITY_LI_SUFFIX = "Local";
  public String ENTITY_DD_PREFIX = "";
  public String ENTITY_DD_SUFFIX = "";
  public String ENTITY_VO_PREFIX = "";
  public String ENTITY_VO_SUFFIX = "VO";
  /**
   * A qualified class name rather than a prefix or suffix; entities get java.lang.String as their
   * key class by default.
   */
  public String ENTITY_PK_CLASS = "java.lang.String";

  public String SESSION_EB_PREFIX = "";
  public String SESSION_EB_SUFFIX = "Bean";
  public String SESSION_HI_PREFIX = "";
  public String SESSION_HI_SUFFIX = "Home";
  public String SESSION_RI_PREFIX = "";
  public String SESSION_RI_SUFFIX = "";
  public String SESSION_LHI_PREFIX = "";
  public String SESSION_LHI_SUFFIX = "LocalHome";
  public String SESSION_LI_PREFIX = "";
  public String SESSION_LI_SUFFIX = "Local";
  public String SESSION_SI_PREFIX = "";
  public String SESSION_SI_SUFFIX = "Service";
  public String SESSION_DD_PREFIX = "";
  public String SESSION_DD_SUFFIX = "";

  public String MESSAGE_EB_PREFIX = "";
  public String MESSAGE_EB_SUFFIX = "Bean";
  public String MESSAGE_DD_PREFIX = "";
  public String MESSAGE_DD_SUFFIX = "";

  /**
   * Servlets and filters have a class pair and a descriptor pair; listeners have only a class
   * pair.
   */
  public String SERVLET_CLASS_PREFIX = "";
  public String SERVLET_CLASS_SUFFIX = "Servlet";
  public String SERVLET_DD_PREFIX = "";
  public String SERVLET_DD_SUFFIX = "";
  public String FILTER_CLASS_PREFIX = "";
  public String FILTER_CLASS_SUFFIX = "Filter";
  public String FILTER_DD_PREFIX = "";
  public String FILTER_DD_SUFFIX = "";
  public String LISTENER_CLASS_PREFIX = "";
  public String LISTENER_CLASS_SUFFIX = "Listener";

  /**
   * The container is the code style settings object that holds this one.
   */
  public JavaeeCodeStyleSettings(CodeStyleSettings container) {
    super("JavaeeCodeStyleSettings", container);
  }
}
