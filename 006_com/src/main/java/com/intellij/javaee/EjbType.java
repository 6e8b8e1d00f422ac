package com.intellij.javaee;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EnterpriseBeans;

/**
 * The kinds of enterprise beans: entity, session and message-driven, with the name prefixes and suffixes that the Java EE
 * code style gives each kind's bean class (EB) and bean name in the descriptor (DD).
 */
public enum EjbType {
  Entity {
    @Override
    public String getClassNamePrefix(JavaeeCodeStyleSettings settings) { return settings.ENTITY_EB_PREFIX; }
    @Override
    public String getClassNameSuffix(JavaeeCodeStyleSettings settings) { return settings.ENTITY_EB_SUFFIX; }
    @Override
    public String getNamePrefix(JavaeeCodeStyleSettings settings) { return settings.ENTITY_DD_PREFIX; }
    @Override
    public String getNameSuffix(JavaeeCodeStyleSettings settings) { return settings.ENTITY_DD_SUFFIX; }
    @Override
    public EjbBase createEjb(EnterpriseBeans beans) { return beans.addEntity(); }
  },
  Session {
    @Override
    public String getClassNamePrefix(JavaeeCodeStyleSettings settings) { return settings.SESSION_EB_PREFIX; }
    @Override
    public String getClassNameSuffix(JavaeeCodeStyleSettings settings) { return settings.SESSION_EB_SUFFIX; }
    @Override
    public String getNamePrefix(JavaeeCodeStyleSettings settings) { return settings.SESSION_DD_PREFIX; }
    @Override
    public String getNameSuffix(JavaeeCodeStyleSettings settings) { return settings.SESSION_DD_SUFFIX; }
    @Override
    public EjbBase createEjb(EnterpriseBeans beans) { return beans.addSession(); }
  },
  Message {
    @Override
    public String getClassNamePrefix(JavaeeCodeStyleSettings settings) { return settings.MESSAGE_EB_PREFIX; }
    @Override
    public String getClassNameSuffix(JavaeeCodeStyleSettings settings) { return settings.MESSAGE_EB_SUFFIX; }
    @Override
    public String getNamePrefix(JavaeeCodeStyleSettings settings) { return settings.MESSAGE_DD_PREFIX; }
    @Override
    public String getNameSuffix(JavaeeCodeStyleSettings settings) { return settings.MESSAGE_DD_SUFFIX; }
    @Override
    public EjbBase createEjb(EnterpriseBeans beans) { return beans.addMessageDriven(); }
  };

  public abstract String getClassNamePrefix(JavaeeCodeStyleSettings settings);

  public abstract String getClassNameSuffix(JavaeeCodeStyleSettings settings);

  public abstract String getNamePrefix(JavaeeCodeStyleSettings settings);

  public abstract String getNameSuffix(JavaeeCodeStyleSettings settings);

  /** Adds a bean of the kind to the descriptor's beans. */
  public abstract EjbBase createEjb(EnterpriseBeans beans);

  /** The kind of the bean; a bean of none of the three kinds has none. */
  public static EjbType getEjbType(EnterpriseBean ejb) {
    if (ejb instanceof EntityBean) return Entity;
    if (ejb instanceof SessionBean) return Session;
    if (ejb instanceof MessageDrivenBean) return Message;
    return null;
  }
}
