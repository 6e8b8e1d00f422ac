// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.fileTemplates;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

/** A titled group of templates, as the settings show them. */
public class FileTemplateGroupDescriptor extends FileTemplateDescriptor {
  private final List<FileTemplateDescriptor> myTemplates = new ArrayList<>();

  public FileTemplateGroupDescriptor(String title, Icon icon) {
    super(title, icon);
  }

  public String getTitle() {
    return getFileName();
  }

  public void addTemplate(FileTemplateDescriptor descriptor) {
    myTemplates.add(descriptor);
  }

  public FileTemplateDescriptor[] getTemplates() {
    return myTemplates.toArray(new FileTemplateDescriptor[0]);
  }
}
