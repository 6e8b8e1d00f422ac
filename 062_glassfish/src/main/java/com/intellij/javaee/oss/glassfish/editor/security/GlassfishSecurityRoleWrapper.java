package com.intellij.javaee.oss.glassfish.editor.security;

import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.web.WebApp;

import java.util.List;

/** The web module's security roles (its web.xml's), as the root of the roles tree. */
class GlassfishSecurityRoleWrapper {
  private final WebApp myWebApp;

  GlassfishSecurityRoleWrapper(WebApp webApp) {
    myWebApp = webApp;
  }

  List<SecurityRole> getSecurityRoles() {
    return myWebApp.getSecurityRoles();
  }
}
