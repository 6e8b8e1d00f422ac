// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.Map;

/** Makes a file from a template in a folder. */
public class CreateFileFromTemplateAction {
  /** Writes the template's text, its ${NAME} variables filled from the values, as the file of that name in the folder. */
  public static PsiFile createFileFromTemplate(String name, FileTemplate template, PsiDirectory dir, String defaultTemplateProperty,
                                               boolean openFile, Map<String, String> liveTemplateDefaultValues) {
    VirtualFile folder = dir.getVirtualFile();
    if (folder == null) return null;
    String text = template.getText();
    if (liveTemplateDefaultValues != null) {
      for (Map.Entry<String, String> entry : liveTemplateDefaultValues.entrySet()) {
        text = text.replace("${" + entry.getKey() + "}", entry.getValue());
      }
    }
    try {
      VirtualFile file = folder.findChild(name);
      if (file == null) file = folder.createChildData(null, name);
      VfsUtil.saveText(file, text);
      return PsiManager.getInstance(dir.getProject()).findFile(file);
    }
    catch (java.io.IOException e) {
      throw new RuntimeException(e);
    }
  }
}
