/*
 * Describes XML files with a "taglib" root in the TAGLIB_POST_1_1_URIS namespaces as TldTaglib DOM
 * models.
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
    super(TldTaglib.class, "taglib",
          JspMetaDataContributor.TAGLIB_POST_1_1_URIS);
  }

  @Override
  public boolean isMyFile(@NotNull final XmlFile file, @Nullable final Module module) {
    // Both checks must pass, so a file that TaglibDomFileDescription11 accepts is turned down here
    // even when its root and namespace match.
    return super.isMyFile(file, module) && !TaglibDomFileDescription11.isMyFile(file);
  }

  @Override
  public int getVersion() {
    // Reports one more than the base class version, so it tracks any change there.
    return 1 + super.getVersion();
  }
}
