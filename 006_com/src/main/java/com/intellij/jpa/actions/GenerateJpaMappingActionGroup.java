/*
 * An action group that rebuilds its children on every update. When a persistence facet is in
 * context, it instantiates each importer class reflectively and adds a GenerateJpaMappingAction
 * for each one that accepts the context. The group hides itself when nothing was added. As
 * DumbAware, its update also runs during indexing.
 */
package com.intellij.jpa.actions;

import com.intellij.jpa.generation.DatabaseSchemaImporter;
import com.intellij.jpa.generation.EjbImporter;
import com.intellij.jpa.generation.HibernateImporter;
import com.intellij.jpa.generation.JpaMappingGenerator;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbAware;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;

import org.jetbrains.annotations.NotNull;

public class GenerateJpaMappingActionGroup extends DefaultActionGroup implements DumbAware {
  /**
   * Each class needs an accessible no-argument constructor and must be a JpaMappingGenerator.
   */
  private static final Class[] ourImporterClasses =
    new Class[]{HibernateImporter.class, EjbImporter.class, DatabaseSchemaImporter.class};
  
  @Override
  public void update(@NotNull AnActionEvent event) {
    super.update(event);
    // Clearing first keeps children from piling up across repeated update calls.
    removeAll();
    final Presentation presentation = event.getPresentation();
    final DataContext dataContext = event.getDataContext();
    
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    
    if (facet != null) {
      for (Class aClass : ourImporterClasses) {
        JpaMappingGenerator generator;
        try {
          final Object o = aClass.newInstance();
          assert o instanceof JpaMappingGenerator;
          generator = (JpaMappingGenerator)o;
        }
        catch (Exception e) {
          // With assertions disabled, a class that fails to instantiate is skipped silently.
          assert false : e;
          continue;
        }
        if (generator.isAvailableOnDataContext(dataContext)) {
          add(new GenerateJpaMappingAction(generator));
        }
      }
    }

    // With no facet nothing is added, so the count is zero and the group is hidden.
    final boolean enabled = getChildrenCount() > 0;
    presentation.setEnabled(enabled);
    presentation.setVisible(enabled);
  }

}
