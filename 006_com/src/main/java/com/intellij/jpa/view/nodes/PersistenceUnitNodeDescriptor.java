/*
 * Builds the project-view children for a persistence unit node and answers context lookups for it.
 * getChildren checks the tree parameters and the unit's validity, then asks the enclosing facet
 * for the unit's merged entity mappings. Mapping files always become file nodes. Persistent
 * objects and entity listeners are added only when merged mappings exist. Every candidate child is
 * kept only if parameters.isNodeEnabled accepts it, and getWeight gives this node and its file
 * children fixed weights.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.javaee.module.view.nodes.FileNodeDescriptor;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiFile;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class PersistenceUnitNodeDescriptor extends PersistenceNodeDescriptor<PersistencePackage> {
  public PersistenceUnitNodeDescriptor(PersistencePackage unit, NodeDescriptor parentDescriptor, Object parameters) {
    super(unit, parentDescriptor, parameters);
  }

  public PersistenceUnitNodeDescriptor(PersistencePackage unit, Object parameters) {
    // Used when there is no parent descriptor, so the project is taken from the unit's PSI manager
    // instead.
    super(unit, unit.getPsiManager().getProject(), parameters);
  }

  @NotNull
  public JamNodeDescriptor[] getChildren() {
    // The cast assumes the parameters object passed at construction is a JamTreeParameters,
    // otherwise a ClassCastException is thrown here.
    final JamTreeParameters parameters = (JamTreeParameters) getParameters();
    // With members hidden the unit has no children at all, not even its mapping files.
    if (!parameters.showMembers()) {
      return JamNodeDescriptor.EMPTY_ARRAY;
    }

    final List<JamNodeDescriptor> children = new ArrayList<JamNodeDescriptor>();
    final PersistencePackage unit = getElement();
    if (!unit.isValid()) {
      return JamNodeDescriptor.EMPTY_ARRAY;
    }

    final PersistenceFacet facet = this.getParentElementOfType(PersistenceFacet.class);
    // If no enclosing facet is found, entityMappings stays null and the unit falls back to listing
    // only its declared mapping files.
    PersistenceMappings entityMappings = facet == null? null : facet.getEntityMappings(unit);

    if (entityMappings == null) {
      // no merged mappings available: list the unit's mapping files directly
      List<? extends GenericValue<PersistenceMappings>> domMappings = unit.getModelHelper().getMappingFiles(PersistenceMappings.class);
      for (GenericValue<PersistenceMappings> domMapping : domMappings) {
        PersistenceMappings mappings = domMapping.getValue();
        PsiFile file = mappings != null? mappings.getContainingFile() : null;
        if (file == null) {
          continue;
        }
        final FileNodeDescriptor nodeDescriptor = createFileDescriptor(parameters, file);
        if (parameters.isNodeEnabled(nodeDescriptor)) {
          children.add(nodeDescriptor);
        }
      }
    } else {
      // The merged model is split back into its per-file implementations so each underlying
      // mapping file still gets its own node.
      for (PersistenceMappings mappings : ModelMergerUtil.getFilteredImplementations(entityMappings)) {
        PsiFile file = mappings.getContainingFile();
        if (file == null) {
          continue;
        }
        final FileNodeDescriptor nodeDescriptor = createFileDescriptor(parameters, file);
        if (parameters.isNodeEnabled(nodeDescriptor)) {
          children.add(nodeDescriptor);
        }
      }
    }

    // Objects and listeners come only from the merged model, so a unit without facet mappings
    // shows files alone.
    if (entityMappings != null) {
      PersistenceCommonUtil.queryPersistentObjects(entityMappings).forEach(persistentObject -> {
        final PersistentObjectNodeDescriptor nodeDescriptor = new PersistentObjectNodeDescriptor<>(persistentObject, this, parameters);
        if (parameters.isNodeEnabled(nodeDescriptor)) {
          children.add(nodeDescriptor);
        }
        // Returning true keeps the query going so every persistent object is visited, not just the
        // first.
        return true;
      });


      final List<? extends PersistenceListener> listeners = entityMappings.getModelHelper().getPersistentListeners();
      for (PersistenceListener listener : listeners) {
        // Only EntityListener instances get nodes, and any other PersistenceListener kind is
        // skipped without notice.
        if (!(listener instanceof EntityListener)) {
          continue;
        }
        final EntityListenerNodeDescriptor nodeDescriptor = new EntityListenerNodeDescriptor((EntityListener)listener, this,
                                                                                             parameters);
        if (parameters.isNodeEnabled(nodeDescriptor)) {
          children.add(nodeDescriptor);
        }
      }
    }

    // Children are collected as files first, then persistent objects, then entity listeners.
    return children.toArray(JamNodeDescriptor.EMPTY_ARRAY);
  }

  private FileNodeDescriptor createFileDescriptor(final JamTreeParameters parameters, final PsiFile file) {
    return new FileNodeDescriptor(file, this, parameters) {
        // File children get weight 0, below the 10 used by persistent object nodes and the 20 of
        // this unit node.
        public int getWeight() {
          return 0;
        }
      };
  }

  public int getWeight() {
    return 20;
  }

  public Object getData(@NotNull String dataId) {
    // Both unit keys resolve to the same element, so actions asking for either the unit or its
    // context get this unit.
    if (PersistenceDataKeys.PERSISTENCE_UNIT.is(dataId) || PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT.is(dataId)) {
      return getElement();
    }
    if (PersistenceDataKeys.PERSISTENCE_FACET.is(dataId)) {
      return getParentElementOfType(PersistenceFacet.class);
    }

    return super.getData(dataId);
  }

  public String getNewNodeText() {
    // An invalid unit yields null text instead of reading the name of a stale model element.
    if (!getElement().isValid()) {
      return null;
    }
    return getElement().getName().getValue();
  }

  public Icon getNewIcon() {
    return ElementPresentationManager.getIcon(getElement());
  }
}
