/*
 * Warns when a persistence.xml file is not registered as the persistence descriptor of any JPA
 * facet in the modules related to its own, and offers fixes that register it. checkFileElement
 * gathers JPA facets from every module that getAllDependentModules returns. With no facets at all
 * it offers AddFacetFix; with facets that do not list the file it offers
 * AddToFacetConfigurationFix. Both fixes share doFix, which acts directly when the target is
 * unambiguous and otherwise asks the user through a popup of modules and facets. doAddToFacet
 * creates a facet when needed and sets its persistence.xml descriptor to the file URL inside a
 * write command. It then drops cached DOM annotations and restarts the daemon so the warning is
 * evaluated again.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInspection.IntentionAndQuickFixAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetConfiguration;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementAnnotationsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaDomFacetInspection extends BasicDomElementsInspection<Persistence> {
  public JpaDomFacetInspection() {
    super(Persistence.class);
  }

  @Override
  @NotNull
  public String getGroupDisplayName() {
    return JpaMessages.message("group.names.jpa.issues");
  }

  @Override
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.javaee.persistence.persistence.xml.facet");
  }

  @Override
  @NotNull
  @NonNls
  public String getShortName() {
    return "JpaConfigDomFacetInspection";
  }

  @Override
  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }

  @Override
  public void checkFileElement(DomFileElement<Persistence> domFileElement, DomElementAnnotationHolder holder) {
    final Module module = domFileElement.getModule();
    // Files that belong to no module are not checked.
    if (module == null) return;

    final VirtualFile xmlFile = domFileElement.getFile().getVirtualFile();
    assert xmlFile != null;
    boolean isInList = false;
    final Module[] modulesToLookAt = JamCommonUtil.getAllDependentModules(module);
    // An empty module list produces no report at all, not even the missing-facet warning.
    if (modulesToLookAt.length == 0) return;
    final List<JpaFacet> facets = collectFacets(modulesToLookAt);
    for (JpaFacet facet : facets) {
      for (ConfigFile file : facet.getDescriptors()) {
        // A descriptor matches only when its meta data is the persistence.xml kind, compared by
        // identity, and it points at this exact file; the loop keeps running after a match, which
        // does not change the result.
        if (JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA == file.getMetaData() && xmlFile.equals(file.getVirtualFile())) {
          isInList = true;
        }
      }
    }

    // No facets leads to the create-facet fix; facets that all miss the file lead to the
    // add-to-configuration fix; a file listed by any facet is not reported.
    if (facets.isEmpty()) {
      holder.createProblem(domFileElement, HighlightSeverity.WARNING,
                           JpaMessages.message("warning.cfg.xml.not.in.any.facet"), createAddFacetQuickFix(modulesToLookAt));
    }
    else if (!isInList) {
      holder.createProblem(domFileElement, HighlightSeverity.WARNING,
                           JpaMessages.message("warning.cfg.xml.not.in.any.facet"), new AddToFacetConfigurationFix(modulesToLookAt));
    }
  }

  private static List<JpaFacet> collectFacets(final Module[] modules) {
    // Concatenates the JpaFacet-typed facets of each module in array order into one list.
    return ContainerUtil.concat(modules, module -> FacetManager.getInstance(module).getFacetsByType(JpaFacet.ID));
  }

  public static LocalQuickFix[] createAddFacetQuickFix(Module[] modules) {
    return new LocalQuickFix[]{new AddFacetFix(modules)};
  }

  private static class AddToFacetConfigurationFix extends IntentionAndQuickFixAction {
    /**
     * Modules the user may target, taken from the inspection's dependent-module lookup.
     */
    private final Module[] myModules;

    AddToFacetConfigurationFix(Module[] modules) {
      myModules = modules;
    }

    @Override
    @NotNull
    public String getName() {
      return JpaMessages.message("name.fix.add.to.facet.configuration");
    }

    @Override
    @NotNull
    public String getFamilyName() {
      return JpaMessages.message("jpa.quickfix.family");
    }

    @Override
    public boolean startInWriteAction() {
      // False because doFix may show a popup; the actual change is made in doAddToFacet's own
      // write command.
      return false;
    }

    @Override
    public void applyFix(@NotNull Project project, PsiFile file, @Nullable Editor editor) {
      doFix(project, file.getVirtualFile(), editor);
    }

    private void doFix(Project project, final VirtualFile file, final Editor editor) {
      final String url = file.getUrl();
      final List<JpaFacet> facets = collectFacets(myModules);
      // Unambiguous case: one module with at most one facet, so the file goes to that facet or to
      // a newly created one. One module with two facets falls through to the popup.
      if (myModules.length == 1 && (facets.isEmpty() || facets.size() == 1)) {
        doAddToFacet(myModules[0], facets.isEmpty() ? null : facets.get(0), url);
        return;
      }

      // Popup items are every module and every facet; the module owning each facet is then
      // removed, so a module with a facet is offered only through its facet.
      final List<Object> items = new ArrayList<>();
      ContainerUtil.addAll(items, myModules);
      items.addAll(facets);
      for (JpaFacet facet : facets) {
        items.remove(facet.getModule());
      }
      // Items are sorted by display name, so a module named app comes before a facet shown as
      // app/JPA.
      Collections.sort(items, (o1, o2) -> Comparing.compare(getItemName(o1), getItemName(o2)));
      JBPopupFactory.getInstance().createPopupChooserBuilder(items).setRenderer(SimpleListCellRenderer.create((label, value, index) -> {
        label.setIcon(value instanceof Module ? ModuleType.get((Module)value).getIcon() : ((Facet)value).getType().getIcon());
        label.setText(getItemName(value));
      })).setTitle(JpaMessages.message("popup.title.choose.module.and.facet")).setMovable(true)
        .setItemChosenCallback(value -> {
          // Choosing a module means creating a new facet in it (null facet); choosing a facet
          // means adding the file to that facet in its module.
          final Module module = value instanceof Module? (Module)value : ((Facet)value).getModule();
          final JpaFacet selectedFacet = value instanceof Module? null : (JpaFacet)value;
          doAddToFacet(module, selectedFacet, url);
        }).setNamerForFiltering(obj -> getItemName(obj)).createPopup().showCenteredInCurrentWindow(project);
    }

    private static String getItemName(final Object obj) {
      // Modules are shown by name and facets as module/facet; the same text drives rendering,
      // sorting and filtering.
      return obj instanceof Module? ((Module)obj).getName() : ((Facet)obj).getModule().getName() + "/" + ((Facet)obj).getName();
    }

    private void doAddToFacet(@NotNull final Module module, @Nullable final JpaFacet facet, final String url) {
      WriteCommandAction.writeCommandAction(module.getProject()).withName(getName()).run(() -> {
        // A null facet makes a new JpaFacet with the default name; the chosen or created facet's
        // persistence.xml descriptor entry is then set to this url via replaceConfigFile.
        final JpaFacet actualFacet = facet != null ? facet : FacetManager.getInstance(module).addFacet(JpaFacetType.getInstance(),
                                                                                                       JpaFacetType.getInstance().getDefaultFacetName(), null);
        actualFacet.getConfiguration().getDescriptorsConfiguration()
          .replaceConfigFile(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, url);
      });
      // Runs after the write command so the dropped cache and daemon restart see the updated facet
      // configuration and can clear the warning.
      final DomElementAnnotationsManager manager = DomElementAnnotationsManager.getInstance(module.getProject());
      manager.dropAnnotationsCache();
      DaemonCodeAnalyzer.getInstance(module.getProject()).restart();
    }
  }

  /**
   * Behaves exactly like its parent and changes only the displayed name; it is offered when no
   * facet exists, so doFix normally ends up creating one.
   */
  private static class AddFacetFix extends AddToFacetConfigurationFix {

    AddFacetFix(Module[] modules) {
      super(modules);
    }

    @Override
    @NotNull
    public String getName() {
      return JpaMessages.message("name.fix.create.facet.and.add.to.facet.configuration");
    }
  }
}
