// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** An init-method of a session bean: its bean method and the create method it stands for. */
public interface InitMethod extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  NamedMethod getBeanMethod();

  NamedMethod getCreateMethod();
}
