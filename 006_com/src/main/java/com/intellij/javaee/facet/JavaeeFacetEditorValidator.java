/*
 * Checks in the facet editor that the facet's resources are packed into at least one artifact of
 * the types its facet type allows, and offers a quick fix when they are not. When no containing
 * artifact exists, check gathers the existing artifacts of those types, drops any that another of
 * them includes, and chooses between a create-only fix and a popup that offers create or include.
 * Every path ends in doIncludeInArtifact, which edits the artifact layout, rebuilds the artifact
 * editor's trees and selects the artifact in Project Structure. The editor context must be a
 * FacetEditorContextBase, because that is where the artifacts context comes from.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.impl.ui.FacetEditorContextBase;
import com.intellij.facet.ui.FacetConfigurationQuickFix;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorValidator;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.artifact.JavaeeArtifactUtilImpl;
import com.intellij.javaee.ui.packaging.JavaeeFacetClassesPackagingElement;
import com.intellij.openapi.roots.ui.configuration.ProjectStructureConfigurable;
import com.intellij.openapi.roots.ui.configuration.artifacts.ArtifactEditorEx;
import com.intellij.openapi.roots.ui.configuration.artifacts.ArtifactsStructureConfigurableContext;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.elements.ArtifactElementType;
import com.intellij.packaging.impl.elements.ArtifactPackagingElement;
import com.intellij.packaging.ui.ArtifactEditor;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class JavaeeFacetEditorValidator extends FacetEditorValidator {
  /**
   * Cast to FacetEditorContextBase in getArtifactsContext, so any other context type fails with
   * ClassCastException.
   */
  private final FacetEditorContext myContext;
  private final JavaeeFacet myFacet;

  public JavaeeFacetEditorValidator(JavaeeFacet facet, FacetEditorContext context) {
    myFacet = facet;
    myContext = context;
  }

  @NotNull
  public ValidationResult check() {
    ArtifactsStructureConfigurableContext context = getArtifactsContext();
    // The facet type supplies the allowed artifact types, the default directory for classes and
    // the exploded artifact type used for new artifacts.
    JavaeeFacetType<?, ?> facetType = (JavaeeFacetType<?, ?>)myFacet.getType();

    Collection<? extends ArtifactType> artifactTypes = facetType.getArtifactTypes();
    JavaeeArtifactUtilImpl javaeeArtifactUtil = (JavaeeArtifactUtilImpl)JavaeeArtifactUtil.getInstance();
    Collection<Artifact> artifacts = javaeeArtifactUtil.getArtifactsContainingFacet(myFacet, context, artifactTypes, false);
    // A single artifact that already contains the facet is enough for OK; only an empty result
    // produces the warning.
    if (artifacts.isEmpty()) {
      List<Artifact> existingArtifacts = new ArrayList<Artifact>();
      for (ArtifactType type : artifactTypes) {
        existingArtifacts.addAll(context.getArtifactModel().getArtifactsByType(type));
      }

      // artifacts already nested in other artifacts are not offered as targets
      Set<Artifact> includedArtifacts = new HashSet<Artifact>();
      for (Artifact ar : existingArtifacts) {
        // Walks each candidate's packaging tree for artifact-reference elements and records each
        // referenced artifact that resolves in this context, skipping null results. Example: if
        // candidate A contains a reference to candidate B, B is removed and only A is offered.
        ArtifactUtil.processPackagingElements(ar, ArtifactElementType.ARTIFACT_ELEMENT_TYPE, new Processor<ArtifactPackagingElement>() {
          public boolean process(ArtifactPackagingElement artifactPackagingElement) {
            ContainerUtil.addIfNotNull(includedArtifacts, artifactPackagingElement.findArtifact(context));
            return true;
          }
        }, context, true);
      }
      existingArtifacts.removeAll(includedArtifacts);

      FacetConfigurationQuickFix fix;
      // With no candidates left, the only fix offered creates a new artifact; otherwise the popup
      // fix lets the user choose.
      if (existingArtifacts.isEmpty()) {
        fix = new CreateArtifactQuickFix(context, facetType);
      }
      else {
        fix = new IncludeInArtifactQuickFix(existingArtifacts, context, facetType);
      }
      return new ValidationResult("'" + myFacet.getName() + "' Facet resources are not included in an artifact", fix);
    }
    else {
      return ValidationResult.OK;
    }
  }

  private ArtifactsStructureConfigurableContext getArtifactsContext() {
    return ((FacetEditorContextBase)myContext).getArtifactsStructureContext();
  }

  private void doIncludeInArtifact(final Artifact artifact) {
    final ArtifactsStructureConfigurableContext context = getArtifactsContext();
    // Inside editLayout, addOrFindChild adds the resources element to the root, or finds it there,
    // so repeated inclusion does not duplicate it.
    context.editLayout(artifact, new Runnable() {
        public void run() {
          CompositePackagingElement<?> root = context.getRootElement(artifact);
          root.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(myFacet));
          // Application facets get only the resources element; other facet types also get their
          // classes under the type's default directory.
          if (!JavaeeApplicationFacet.ID.equals(myFacet.getTypeId())) {
            String path = ((JavaeeFacetType<?, ?>)myFacet.getType()).getDefaultUriForDirectory();
            PackagingElement<?> facetClasses = JavaeeFacetClassesPackagingElement.createPackagingElementForFacetClasses(myFacet, context);
            // Reuses the directory at that path if it exists and creates it otherwise.
            CompositePackagingElement<?> directory = PackagingElementFactory.getInstance().getOrCreateDirectory(root, path);
            directory.addOrFindChild(facetClasses);
          }
        }
      });
    ArtifactEditor editor = context.getOrCreateEditor(artifact);
    ((ArtifactEditorEx)editor).rebuildTries();
    ProjectStructureConfigurable.getInstance(myContext.getProject()).select(artifact, true);
  }

  private void createArtifact(JavaeeFacetType<?, ?> javaFacetType, ArtifactsStructureConfigurableContext context) {
    // The name is suggested from the module name, the facet name and the facet type id.
    String artifactName = JavaeeUtil.suggestArtifactName(myFacet.getModule().getName(), myFacet.getName(), myFacet.getTypeId());

    // Adds the artifact to the modifiable model as the facet type's exploded artifact type, and
    // then the facet is included in it like an existing artifact.
    ModifiableArtifact artifact = context.getOrCreateModifiableArtifactModel().addArtifact(artifactName, javaFacetType.getExplodedArtifactType());
    doIncludeInArtifact(artifact);
  }

  /**
   * Offers a two-item popup: create a new artifact, or include the facet in one of the existing
   * candidates.
   */
  private class IncludeInArtifactQuickFix extends FacetConfigurationQuickFix {
    private final List<Artifact> myExistingArtifacts;
    private final ArtifactsStructureConfigurableContext myContext;
    private final JavaeeFacetType<?, ?> myFacetType;

    IncludeInArtifactQuickFix(List<Artifact> existingArtifacts, ArtifactsStructureConfigurableContext context, JavaeeFacetType<?, ?> javaFacetType) {
      myExistingArtifacts = existingArtifacts;
      myContext = context;
      myFacetType = javaFacetType;
    }

    public void run(JComponent place) {
      String createTitle = "Create Artifact";
      // With a single candidate named "web", the second item reads "Include in 'web'"; with
      // several, it reads "Include in artifact..." and opens a second list.
      String includeTitle = myExistingArtifacts.size() == 1 ? "Include in '" + myExistingArtifacts.get(0).getName() + "'" : "Include in artifact...";
      JBPopupFactory.getInstance().createListPopup(
        new BaseListPopupStep<String>(null, new String[]{createTitle, includeTitle}) {
          @Override
          public PopupStep onChosen(String selectedValue, boolean finalChoice) {
            // Items are told apart by their title text, so any selection other than the create
            // title means include.
            if (createTitle.equals(selectedValue)) {
              createArtifact(myFacetType, myContext);
              return FINAL_CHOICE;
            }

            return includeInArtifact();
          }
        }).showUnderneathOf(place);
    }

    private PopupStep includeInArtifact() {
      // One candidate is included at once and the popup closes without a second step.
      if (myExistingArtifacts.size() == 1) {
        doIncludeInArtifact(myExistingArtifacts.get(0));
        return PopupStep.FINAL_CHOICE;
      }
      // The second step lists the candidates by name and artifact type icon, and including the
      // chosen one ends the popup.
      return new BaseListPopupStep<Artifact>("Select Artifact", myExistingArtifacts) {
        @Override
        public Icon getIconFor(Artifact aValue) {
          return aValue.getArtifactType().getIcon();
        }

        @Override
        @NotNull
        public String getTextFor(Artifact value) {
          return value.getName();
        }

        @Override
        public PopupStep onChosen(Artifact selectedValue, boolean finalChoice) {
          doIncludeInArtifact(selectedValue);
          return FINAL_CHOICE;
        }
      };
    }
  }

  /**
   * Used when no candidate artifact exists; running it creates and fills a new artifact without
   * showing a popup.
   */
  private class CreateArtifactQuickFix extends FacetConfigurationQuickFix {
    private final ArtifactsStructureConfigurableContext myContext;
    private final JavaeeFacetType<?, ?> myFacetType;

    CreateArtifactQuickFix(ArtifactsStructureConfigurableContext context, JavaeeFacetType<?, ?> javaFacetType) {
      super("Create Artifact");
      myContext = context;
      myFacetType = javaFacetType;
    }

    public void run(JComponent place) {
      createArtifact(myFacetType, myContext);
    }
  }

}
