/*
 * Describes taglib descriptors using the post-1.1 namespace URIs as a DOM model of TldTaglib. It
 * defers to TaglibDomFileDescription11 so a file is never claimed by both descriptions.
 */
package com.intellij.jsp.taglibs;

import com.intellij.jsp.impl.JspMetaDataContributor;
import com.intellij.jsp.taglibs.model.TldTaglib;
import com.intellij.openapi.module.Module;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileDescription;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaglibDomFileDescription extends DomFileDescription<TldTaglib> {

  public TaglibDomFileDescription() {
    super(TldTaglib.class, "taglib", JspMetaDataContributor.TAGLIB_POST_1_1_URIS);
  }

  @Override
  public boolean isMyFile(@NotNull final XmlFile file, @Nullable final Module module) {
    // A file whose DOCTYPE marks it as a 1.1 taglib is rejected even if the superclass would
    // accept it.
    return super.isMyFile(file, module) && !TaglibDomFileDescription11.isMyFile(file);
  }
}
