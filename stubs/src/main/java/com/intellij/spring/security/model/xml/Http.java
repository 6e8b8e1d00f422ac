// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.security.model.xml;

import com.intellij.util.xml.DomElement;

import java.util.List;

public interface Http extends DomElement {
  List<FormLogin> getFormLogins();

  List<Logout> getLogouts();
}
