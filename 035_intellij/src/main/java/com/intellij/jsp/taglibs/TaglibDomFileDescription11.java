/*
 * Describes 1.1 taglib descriptors, read into the older TldTaglib model. Recognition depends only
 * on the DOCTYPE header, and TaglibDomFileDescription calls the same static check to keep out
 * these files.
 */
package com.intellij.jsp.taglibs;

import com.intellij.jsp.impl.JspMetaDataContributor;
import com.intellij.jsp.taglibs.model10.TldTaglib;
import com.intellij.openapi.module.Module;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileDescription;
import com.intellij.util.xml.DomService;
import com.intellij.util.xml.XmlFileHeader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaglibDomFileDescription11 extends DomFileDescription<TldTaglib> {

  public TaglibDomFileDescription11() {
    super(TldTaglib.class, "taglib", JspMetaDataContributor.TAGLIB_1_1_URIS);
  }

  @Override
  public boolean isMyFile(@NotNull final XmlFile file, @Nullable final Module module) {
    // The module and the superclass check are ignored; the header test alone decides.
    return isMyFile(file);
  }

  // A 1.1 tag library is recognized by the public or system id of its DOCTYPE
  public static boolean isMyFile(@NotNull XmlFile file) {
    // Either id is enough. A missing id compares as not equal to the literal, so a file with no
    // DOCTYPE gives false.
    final XmlFileHeader header = DomService.getInstance().getXmlFileHeader(file);
    return "-//Sun Microsystems, Inc.//DTD JSP Tag Library 1.1//EN".equals(header.getPublicId()) ||
           "http://java.sun.com/j2ee/dtds/web-jsptaglibrary_1_1.dtd".equals(header.getSystemId());
  }
}
