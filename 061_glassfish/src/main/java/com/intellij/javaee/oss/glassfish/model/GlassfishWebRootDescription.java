package com.intellij.javaee.oss.glassfish.model;

import com.intellij.openapi.module.Module;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomFileDescription;

/** The DOM file kind of a web module's GlassFish descriptor: root {@code glassfish-web-app} (or the older {@code sun-web-app}). */
public class GlassfishWebRootDescription extends DomFileDescription<GlassfishWebRoot> {
  public GlassfishWebRootDescription() {
    super(GlassfishWebRoot.class, "glassfish-web-app");
  }

  @Override
  public boolean isMyFile(XmlFile file, Module module) {
    XmlDocument document = file.getDocument();
    XmlTag root = document == null ? null : document.getRootTag();
    return root != null && ("glassfish-web-app".equals(root.getLocalName()) || "sun-web-app".equals(root.getLocalName()));
  }
}
