// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.fileTemplates;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

import java.util.Properties;

public class FileTemplateUtil {
  /** The file of that name made in the folder from the template's text, with each \${NAME} replaced by its property. */
  public static PsiElement createFromTemplate(FileTemplate template, String fileName, Properties props, PsiDirectory directory)
    throws Exception {
    String text = template.getText();
    if (props != null) for (String name : props.stringPropertyNames()) text = text.replace("${" + name + "}", props.getProperty(name));
    com.intellij.openapi.vfs.VirtualFile file = directory.getVirtualFile().createChildData(FileTemplateUtil.class, fileName);
    com.intellij.openapi.vfs.VfsUtil.saveText(file, text);
    return com.intellij.psi.PsiManager.getInstance(directory.getProject()).findFile(file);
  }

  /** As above, with the properties given as a map (the last argument is not used here). */
  public static PsiElement createFromTemplate(FileTemplate template, String fileName, java.util.Map<String, Object> props,
                                              PsiDirectory directory, Object unused) throws Exception {
    Properties properties = new Properties();
    if (props != null) props.forEach((key, value) -> properties.setProperty(key, String.valueOf(value)));
    return createFromTemplate(template, fileName, properties, directory);
  }
}
