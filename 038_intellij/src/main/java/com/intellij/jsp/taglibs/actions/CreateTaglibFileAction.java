/*
 * Adds a new-file action that builds a .tld descriptor from the "Tag Library Descriptor.tld" J2EE
 * template. The create method looks up the JSP version of the target directory, turns it into
 * template properties, and returns the single element the template produces.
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

public class CreateTaglibFileAction extends CreateFileAction {
  public CreateTaglibFileAction() {
    super("JSP Tag Library Descriptor", "Create new JSP tag library descriptor (.tld file)", AllIcons.FileTypes.Xml);
  }

  protected String getDefaultExtension() {
    return "tld";
  }

  @NotNull
  protected PsiElement[] create(String newName, PsiDirectory directory) throws Exception {
    final FileTemplate template = FileTemplateManager.getInstance(directory.getProject()).getJ2eeTemplate("Tag Library Descriptor.tld");
    final JspVersion jspVersion = JspManager.getInstance(directory.getProject()).getJspVersion(directory);

    final Properties props = new Properties();
    // JSP 2.0 gets minor version 0 and the j2ee namespace, and any other version gets minor
    // version 1 and the javaee namespace.
    props.setProperty("MINOR_VERSION", jspVersion== JspVersion.JSP_2_0?"0":"1");
    props.setProperty("JAVAEE_NS", jspVersion== JspVersion.JSP_2_0?"http://java.sun.com/xml/ns/j2ee":"http://java.sun.com/xml/ns/javaee");

    final PsiElement psiElement = FileTemplateUtil.createFromTemplate(template, getFileName(newName), props, directory);
    // The result array always holds exactly one element.
    return new PsiElement[] { psiElement };
  }
}
