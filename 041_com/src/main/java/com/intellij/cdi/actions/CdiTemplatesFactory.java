/*
 * Registers a "CDI" file template group holding two beans.xml templates, one for each schema
 * version. The two name constants are also the keys CreateBeansXmlAction passes to
 * getJ2eeTemplate, so renaming one breaks that lookup.
 */
package com.intellij.cdi.actions;

import com.intellij.cdi.resources.CdiBundle;
import com.intellij.ide.fileTemplates.FileTemplateDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory;

import icons.JavaUltimateIcons;

public class CdiTemplatesFactory implements FileTemplateGroupDescriptorFactory {
  public static final String BEANS_XML_1_0 = "cdi.beans_1_0.xml";
  public static final String BEANS_XML_1_1 = "cdi.beans_1_1.xml";

  @Override
  public FileTemplateGroupDescriptor getFileTemplatesDescriptor() {
    final FileTemplateGroupDescriptor group = new FileTemplateGroupDescriptor("CDI", JavaUltimateIcons.Cdi.Cdi);
    // Adding 1.1 before 1.0 fixes the order of the entries within the group.
    group.addTemplate(new CdiFileTemplateDescriptor(BEANS_XML_1_1));
    group.addTemplate(new CdiFileTemplateDescriptor(BEANS_XML_1_0));
    return group;
  }

  private static class CdiFileTemplateDescriptor extends FileTemplateDescriptor {
    CdiFileTemplateDescriptor(final String fileName) {
      super(fileName, JavaUltimateIcons.Cdi.Cdi);
    }

    @Override
    public String getDisplayName() {
      // Both descriptors return this same localized name, so only their template file names tell
      // them apart.
      return CdiBundle.message("cdi.beans.xml");
    }
  }
}
