/*
 * Wraps one JpaMappingGenerator as an action titled by that generator. The action is visible only
 * when a persistence facet is in context and the generator accepts the context. Running it works
 * on a clone rather than the held instance. runGenerateAction lets the generator prepare, which
 * can cancel, and defers generate() until indexing is done.
 */
package com.intellij.jpa.actions;

import com.intellij.jpa.generation.JpaMappingGenerator;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;

import org.jetbrains.annotations.NotNull;

public class GenerateJpaMappingAction extends AnAction {
  
  private final JpaMappingGenerator myGenerator;
  
  public GenerateJpaMappingAction(final JpaMappingGenerator generator) {
    // The title serves as both text and description; no icon is set.
    super(generator.getTitle(), generator.getTitle(), null);
    myGenerator = generator;
  }
  
  @Override
  public void update(@NotNull AnActionEvent e) {
    final Presentation presentation = e.getPresentation();
    final DataContext dataContext = e.getDataContext();
    final PersistenceFacet persistenceFacet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    final boolean enabled = persistenceFacet != null && myGenerator.isAvailableOnDataContext(dataContext);
    presentation.setEnabled(enabled);
    presentation.setVisible(enabled);
  }
  
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    runGenerateAction(myGenerator.clone(), e.getDataContext());
  }

  public static void runGenerateAction(JpaMappingGenerator generator, DataContext context) {
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(context);
    // This static method can be called with any context, so the facet and availability checks are
    // repeated here.
    if (facet != null && generator.isAvailableOnDataContext(context)) {
      // A false result from beforeGenerate skips generation entirely.
      if (generator.beforeGenerate(context)) {
        final Project project = facet.getModule().getProject();
        // runWhenSmart runs the task at once outside dumb mode; otherwise it queues the task until
        // indexing finishes, since generation needs indexes.
        DumbService.getInstance(project).runWhenSmart(() -> generator.generate());
      }
    }
  }
}
