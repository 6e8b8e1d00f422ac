/*
 * Creates a JSP tag library descriptor file from the "Tag Library Descriptor.tld" J2EE file
 * template. The values put into that template are chosen by the JSP version that the project's
 * JspManager reports for the target directory.
 */
package com.intellij.jsp.taglibs.actions;

import com.intellij.icons.AllIcons;
import com.intellij.ide.actions.CreateFileAction;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.lang.jsp.JspVersion;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.jsp.JspManager;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class CreateTaglibFileAction extends CreateFileAction
{
  public CreateTaglibFileAction()
  {
    super("JSP Tag Library Descriptor", "Create new JSP tag library descriptor (.tld file)", AllIcons.FileTypes.Xml);
  }

  @Override
  @NotNull
  protected PsiElement[] create(@NotNull String newName, PsiDirectory directory) throws Exception {
    final FileTemplate template = FileTemplateManager.getInstance(directory.getProject()).getJ2eeTemplate("Tag Library Descriptor.tld");
    JspVersion version = JspManager.getInstance(directory.getProject()).getJspVersion(directory);
    final Properties props = new Properties();
    // Only JSP_2_0 gets minor version "0" and the j2ee namespace. Any other version, including a
    // null result, falls to "1" and the javaee namespace.
    props.setProperty("MINOR_VERSION", version == JspVersion.JSP_2_0 ? "0" : "1");
    props.setProperty("JAVAEE_NS", version==JspVersion.JSP_2_0 ? "http://java.sun.com/xml/ns/j2ee" : "http://java.sun.com/xml/ns/javaee");
    // The template is expanded into the directory under the name getFileName builds from the
    // user's input, and that one element is the action's result.
    final PsiElement element = FileTemplateUtil.createFromTemplate(template, getFileName(newName), props, directory);

    return new PsiElement[] {element};
  }

  protected String getDefaultExtension() {
    return "tld";
  }
}
