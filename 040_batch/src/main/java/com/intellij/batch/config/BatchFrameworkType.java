/*
 * Registers the batch framework as a library-based framework in the Java EE group, with an
 * optional dependency on "web". When support is added to a module, two checkboxes decide whether
 * batch.xml and a sample batch-jobs/job.xml are generated under a META-INF folder of a source
 * root. Each generation step is deferred until the project is initialized. It then runs inside a
 * write command that fills a J2EE template with the project's default properties. Only files that
 * do not yet exist are written.
 */
package com.intellij.batch.config;

import com.intellij.batch.resources.BatchBundle;
import com.intellij.framework.FrameworkGroup;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.framework.library.DownloadableLibraryService;
import com.intellij.framework.library.LibraryBasedFrameworkSupportProvider;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableModelsProvider;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.libraries.CustomLibraryDescription;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BatchFrameworkType extends LibraryBasedFrameworkType {
  protected BatchFrameworkType() {
    // The id "BatchApplications" matches the names BatchLibraryType registers, which ties the
    // framework to that library type.
    super("BatchApplications", BatchLibraryType.class);
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return BatchBundle.message("batch.jsr.name");
  }

  @Override
  public @Nullable FrameworkGroup<?> getParentGroup() {
    return JavaeeFrameworkGroup.INSTANCE;
  }

  @NotNull
  @Override
  public FrameworkSupportInModuleProvider createProvider() {
    return new LibraryBasedFrameworkSupportProvider(this, getLibraryTypeClass()) {
      @NotNull
      @Override
      public FrameworkSupportInModuleConfigurable createConfigurable(@NotNull FrameworkSupportModel model) {
        return new MyGenerateConfigurable();
      }

      @Override
      public List<FrameworkDependency> getDependenciesFrameworkIds() {
        // The framework can be added without "web"; the dependency only matters when that
        // framework is also chosen.
        return Collections.singletonList(FrameworkDependency.optional("web"));
      }
    };
  }

  // Prefers a source root that already contains META-INF, otherwise falls back to the last source root
  @Nullable
  private static String getMetaInfPath(@NotNull final ModifiableRootModel rootModel) {
    // The result is a URL string ending in "/META-INF/", not a file path, so callers convert it
    // with urlToPath. With roots A (no META-INF), B (has one) and C, it returns B's URL. With only
    // A and C, it returns C's URL. With no roots, it returns null.
    VirtualFile[] sourceRoots = rootModel.getSourceRoots();
    String metaInfAbsent = null;
    for (VirtualFile sourceRoot : sourceRoots) {
      final String path = sourceRoot.getUrl() + "/META-INF/";
      if (sourceRoot.findChild("META-INF") != null) return path;
      // This is overwritten on every root without META-INF, so the last such root wins when none
      // has the folder.
      metaInfAbsent = path;
    }
    return metaInfAbsent;
  }

  private static void createBatchXmlInWriteCommandAction(final @NotNull Module module,
                                                         final @NotNull String path,
                                                         final @NotNull String fileTemplate,
                                                         final @NotNull Properties properties) {
    // The VFS refresh and the text save must happen inside a write action. Running them as a
    // command also groups them for undo.
    WriteCommandAction.writeCommandAction(module.getProject()).run(() -> {
      try {
        final File file = new File(FileUtil.toSystemDependentName(path));
        // An existing file is never overwritten; the template text is only written into a file
        // created here.
        if (!file.exists()) {
          final FileTemplate template = FileTemplateManager.getInstance(module.getProject()).getJ2eeTemplate(fileTemplate);
          FileUtil.createIfDoesntExist(file);
          // The refresh makes the newly created disk file visible to the VFS. If it still cannot
          // be found, the file stays empty.
          final VirtualFile virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
          if (virtualFile != null) {
            final String text = template.getText(properties);
            VfsUtil.saveText(virtualFile, text);
          }
        }
      } catch (IOException ignored) {
      }
    });
  }

  /**
   * Both checkboxes start unselected, so nothing is generated unless the user ticks one.
   */
  private class MyGenerateConfigurable extends FrameworkSupportInModuleConfigurable {
    private final JCheckBox myCreateBatchXml = new JCheckBox(BatchBundle.message("create.batch.xml"));
    private final JCheckBox myCreateSampleJobXml = new JCheckBox(BatchBundle.message("create.sample.job.xml"));

    @Override
    public JComponent createComponent() {
      JPanel panel = new JPanel(new GridBagLayout());
      // A RELATIVE gridy stacks each checkbox below the previous one. NORTHWEST anchoring with
      // NONE fill keeps them top-left at their natural size.
      final GridBagConstraints gc = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
                                                           GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, JBUI.emptyInsets(),
                                                           0, 0);
      panel.add(myCreateBatchXml, gc);
      panel.add(myCreateSampleJobXml, gc);
      return panel;
    }

    @Override
    public void addSupport(@NotNull final Module module,
                           @NotNull final ModifiableRootModel rootModel,
                           @NotNull final ModifiableModelsProvider modifiableModelsProvider) {
      final Project project = module.getProject();
      if (myCreateBatchXml.isSelected()) {
        // The rootModel captured now is read later, when the deferred task runs after project
        // initialization.
        StartupManager.getInstance(project).runWhenProjectIsInitialized(() -> {
          final String path = getMetaInfPath(rootModel);
          if (path != null) {
            // For example, ".../src/META-INF/" becomes the path ".../src/META-INF/batch.xml".
            final String batchXmlPath = VfsUtilCore.urlToPath(path + "batch.xml");
            createBatchXmlInWriteCommandAction(module, batchXmlPath,
                                               "batch.xml", FileTemplateManager.getInstance(project)
                                                 .getDefaultProperties());
          }
        });
      }
      if (myCreateSampleJobXml.isSelected()) {
        // Each option schedules its own task and looks up the META-INF location independently, so
        // either option works without the other.
        StartupManager.getInstance(project).runWhenProjectIsInitialized(() -> {
          final String path = getMetaInfPath(rootModel);
          if (path != null) {
            final String batchXmlPath = VfsUtilCore.urlToPath(
              path + "batch-jobs" + "/" + "job.xml");
            final Properties properties = FileTemplateManager.getInstance(project).getDefaultProperties();
            // The sample job gets the fixed id "myJob", filling the same JOB_ID placeholder that
            // the new-file action sets from the typed name.
            properties.setProperty("JOB_ID", "myJob");
            createBatchXmlInWriteCommandAction(module, batchXmlPath,
                                               "job.xml", properties);
          }
        });
      }
    }

    @Override
    public CustomLibraryDescription createLibraryDescription() {
      // The library offered for download is described by the same BatchLibraryType passed to the
      // constructor.
      return DownloadableLibraryService.getInstance().createDescriptionForType(getLibraryTypeClass());
    }
  }
}
