/*
 * Supplies the assembly descriptor tab for an EJB shown as a virtual file. The tab is a table of
 * reference and environment sections for the bean. accept decides whether the editor applies, and
 * createEditor builds the sections around one shared bean value. Some sections hide themselves
 * when the bean's descriptor version is too old for them.
 */
package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.module.view.ejb.references.EjbReferenceSection;
import com.intellij.javaee.module.view.ejb.references.EnvEntriesSection;
import com.intellij.javaee.module.view.ejb.references.MessageDestinationRefSection;
import com.intellij.javaee.module.view.ejb.references.ResourceEnvRefSection;
import com.intellij.javaee.module.view.ejb.references.ResourceRefSection;
import com.intellij.javaee.module.view.ejb.references.SectionTableView;
import com.intellij.javaee.module.view.ejb.references.ServiceRefSection;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ModelMergerUtil;
import com.intellij.util.xml.ui.DomFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditor;
import com.intellij.util.xml.ui.PerspectiveFileEditorProvider;

import org.jetbrains.annotations.NotNull;

public class EjbAssemblyDescriptorEditorProvider extends PerspectiveFileEditorProvider {
  public boolean accept(@NotNull final Project project, @NotNull final VirtualFile file) {
    // Both conditions must hold: the file must be an EjbAsVirtualFile and its element must resolve
    // to an EjbBase implementation. createEditor casts the file to EjbAsVirtualFile and relies on
    // that.
    return file instanceof EjbAsVirtualFile &&
           ModelMergerUtil.getImplementation(((EjbAsVirtualFile)file).findElement(project), EjbBase.class) != null;
  }

  @NotNull
  public PerspectiveFileEditor createEditor(@NotNull final Project project, @NotNull final VirtualFile file) {
    // The lookup is handed over as a supplier instead of being resolved once, and the result is
    // the one bean value shared by every section below.
    final EjbBase ejb = DomManager.getDomManager(project).createStableValue(
      () -> ModelMergerUtil.getImplementation(((EjbAsVirtualFile)file).findElement(project), EjbBase.class));

    final EnvEntriesSection envEntriesSection = new EnvEntriesSection(ejb);
    final EjbReferenceSection.EjbLocalRefSection ejbLocalRefSection = new EjbReferenceSection.EjbLocalRefSection(ejb) {
      public boolean isVisible() {
        // Local EJB references are shown only at descriptor version 2.0 or later, so for a 1.1
        // bean this section is hidden.
        return ejb.getEjbVersion().compareTo(EjbDescriptorVersion.EJB_VERSION_2_0) >= 0;
      }
    };

    // No version check, so plain EJB references are always shown, as are env entries and resource
    // refs.
    final EjbReferenceSection.EjbRefSection ejbRefSection = new EjbReferenceSection.EjbRefSection(ejb);
    final ServiceRefSection serviceRefSection = new ServiceRefSection(ejb){
      public boolean isVisible() {
        // Service references need version 2.1 or later, so a 2.0 bean shows local refs but not
        // this section.
        return ejb.getEjbVersion().compareTo(EjbDescriptorVersion.EJB_VERSION_2_1) >= 0;
      }
    };
    final ResourceRefSection resourceRefSection = new ResourceRefSection(ejb);
    final ResourceEnvRefSection resourceEnvRefSection = new ResourceEnvRefSection(ejb) {
      public boolean isVisible() {
        return ejb.getEjbVersion().compareTo(EjbDescriptorVersion.EJB_VERSION_2_0) >= 0;
      }
    };
    final MessageDestinationRefSection messageDestinationRefSection = new MessageDestinationRefSection(ejb) {
      public boolean isVisible() {
        return ejb.getEjbVersion().compareTo(EjbDescriptorVersion.EJB_VERSION_2_1) >= 0;
      }
    };
    // The table view is built lazily by the supplier, but the sections it lists were already
    // created above, so each view shares the same section objects.
    return DomFileEditor.createDomFileEditor(
      J2EEBundle.message("ejb.module.properties.assembly.descriptor.tab"),
      null,
      ejb,
      () -> new SectionTableView(
            project,
            "newEJBedit_assembly", 
            envEntriesSection,
            ejbLocalRefSection,
            ejbRefSection,
            serviceRefSection,
            resourceRefSection,
            resourceEnvRefSection,
            messageDestinationRefSection)
    );
  }

  public boolean isDumbAware() {
    return false;
  }

  /**
   * Returns 1.0, above the general tab provider's 0.
   */
  public double getWeight() {
    return 1.0;
  }  
}
