// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;

import java.util.List;

/** The enterprise-beans of an ejb-jar.xml. */
public interface EnterpriseBeans extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.javaee.model.common.ejb.EnterpriseBeanSet {
  @Override
  List<EntityBean> getEntities();

  @Override
  List<SessionBean> getSessions();

  @Override
  List<MessageDrivenBean> getMessageDrivens();

  default EntityBean addEntity() {
    return null;
  }

  default SessionBean addSession() {
    return null;
  }

  default MessageDrivenBean addMessageDriven() {
    return null;
  }
}
