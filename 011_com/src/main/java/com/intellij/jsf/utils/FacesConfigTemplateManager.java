/*
 * Registers the JSF file templates with the IDE template system and renders the faces-config.xml
 * template for a requested JSF version. Each FacesConfigVersion pairs a template file name with a
 * version label. The static map accepts both dotted and underscored version text, and getVersion
 * falls back to 2.2 when nothing matches, before the template text is produced.
 */
package com.intellij.jsf.utils;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.openapi.fileTypes.StdFileTypes;

import icons.JsfIcons;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesConfigTemplateManager implements FileTemplateGroupDescriptorFactory {
  /**
   * Supported faces-config versions: the template name is looked up in the J2EE template set, and
   * the version name is the dotted label.
   */
  public enum FacesConfigVersion {
    VERSION_1_0("faces-config.1_0.xml", "1.0"),
    VERSION_1_1("faces-config.1_1.xml", "1.1"),
    VERSION_1_2("faces-config.1_2.xml", "1.2"),
    VERSION_2_0("faces-config.2_0.xml", "2.0"),
    VERSION_2_2("faces-config.2_2.xml", "2.2");

    private final String myTemplateName;
    private final String myVersionName;

    FacesConfigVersion(@NonNls String fileName, @NonNls String versionName) {
      myTemplateName = fileName;
      myVersionName = versionName;
    }

    public String getTemplateName() {
      return myTemplateName;
    }

    public String getVersionName() {
      return myVersionName;
    }
  }

  @NonNls public static final String FACELETS_TEMPLATE_NAME = "facelets.xhtml";
  @NonNls public static final String FACES_JSP_TEMPLATE_NAME = "faces.jsp";
  @NonNls public static final String JSF_XHTML_TEMPLATE_NAME = "jsf.xhtml";

  @NonNls public static final FacesConfigVersion DEFAULT_FACES_VERSION = FacesConfigVersion.VERSION_2_2;
  /**
   * Maps both spellings of each version, such as "1.2" and "1_2", to one constant. Every key is
   * three characters long, so no key is a prefix of another, and the prefix match in getVersion
   * does not depend on HashMap iteration order.
   */
  private static final Map<String, FacesConfigVersion> myVersions = new HashMap<>();

  static {
    myVersions.put("2.2", FacesConfigVersion.VERSION_2_2);
    myVersions.put("2_2", FacesConfigVersion.VERSION_2_2);
    myVersions.put("2.0", FacesConfigVersion.VERSION_2_0);
    myVersions.put("2_0", FacesConfigVersion.VERSION_2_0);
    myVersions.put("1.2", FacesConfigVersion.VERSION_1_2);
    myVersions.put("1_2", FacesConfigVersion.VERSION_1_2);
    myVersions.put("1.1", FacesConfigVersion.VERSION_1_1);
    myVersions.put("1_1", FacesConfigVersion.VERSION_1_1);
    myVersions.put("1.0", FacesConfigVersion.VERSION_1_0);
    myVersions.put("1_0", FacesConfigVersion.VERSION_1_0);
  }

  @Override
  public FileTemplateGroupDescriptor getFileTemplatesDescriptor() {
    // The group lists the five faces-config templates with the faces file icon, then the Facelets,
    // JSP and JSF XHTML page templates with icons taken from their file types.
    final FileTemplateGroupDescriptor group = new FileTemplateGroupDescriptor(FacesBundle.message("template.group.jsf.config.files.title"), JsfIcons.FacesConfig);
    for (FacesConfigVersion v : FacesConfigVersion.values()) {
      group.addTemplate(new FileTemplateDescriptor(v.myTemplateName, JsfIcons.FacesFile));
    }
    group.addTemplate(new FileTemplateDescriptor(FACELETS_TEMPLATE_NAME, StdFileTypes.XHTML.getIcon()));
    group.addTemplate(new FileTemplateDescriptor(FACES_JSP_TEMPLATE_NAME, StdFileTypes.JSP.getIcon()));
    group.addTemplate(new FileTemplateDescriptor(JSF_XHTML_TEMPLATE_NAME, StdFileTypes.XHTML.getIcon()));
    return group;
  }

  public static @NotNull String getFacesConfigTemplateText(@Nullable String version) throws IOException {
    FacesConfigVersion facesVersion = getVersion(version);
    // The template is read from the J2EE template set and filled with the default properties only;
    // an IOException from getText propagates to the caller.
    FileTemplate t = FileTemplateManager.getDefaultInstance().getJ2eeTemplate(facesVersion.myTemplateName);
    return t.getText(FileTemplateManager.getDefaultInstance().getDefaultProperties());
  }

  /**
   * Prefix match, so "1.2.1" resolves to VERSION_1_2 and "2_0-beta" to VERSION_2_0. Null, "2.1" or
   * "3.0" match no key and yield DEFAULT_FACES_VERSION, which is 2.2.
   */
  private static @NotNull FacesConfigVersion getVersion(@Nullable String version) {
    if (version != null) {
      for (String v : myVersions.keySet()) {
        if (version.startsWith(v)) {
          return myVersions.get(v);
        }
      }
    }
    return DEFAULT_FACES_VERSION;
  }
}
