/*
 * Maps JSF 2.2 namespace URIs to taglib file names, resolves those names to classpath resources in
 * the ee7 taglib folder, and applies only when the XML file's module is detected as JSF 2.2.
 */
package com.intellij.jsf.schemas;

import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.xml.XmlFile;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class JsfSchemaProvider_JavaEE7 extends JsfSchemaProvider {
  private static final Map<String, String> JSF_2_2 = new HashMap<>();

  static {
    JSF_2_2.put("http://xmlns.jcp.org/jsf/html", "html_basic.taglib.xml");
    JSF_2_2.put("http://xmlns.jcp.org/jsf/core", "facelets_jsf_core.taglib.xml");
    JSF_2_2.put("http://xmlns.jcp.org/jsf/composite", "composite.taglib.xml");
    JSF_2_2.put("http://xmlns.jcp.org/jsf/passthrough", "");
  }

  @Override
  public @NotNull Map<String, String> getLibs() {
    // Returns the same static map on every call, filled once by the static block.
    return JSF_2_2;
  }

  @Override
  protected @NotNull URL getSchemaResource(final @NotNull String fileName) {
    // The leading slash resolves from the classpath root, so html_basic.taglib.xml becomes
    // /resources/schemas/ee7/taglib/html_basic.taglib.xml.
    return JsfSchemaProvider_JavaEE7.class.getResource("/resources/schemas/ee7/taglib/" + fileName);
  }

  @Override
  public boolean isAvailable(final @NotNull XmlFile file) {
    // Availability is decided by the file's module, not by the file's contents.
    return JsfCommonUtils.isJsf_2_2(ModuleUtilCore.findModuleForPsiElement(file));
  }
}
