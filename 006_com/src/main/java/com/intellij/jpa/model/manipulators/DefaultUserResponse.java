/*
 * Answers the questions that persistence model edits put to the user, through dialogs, and
 * remembers each answer in one map keyed by a fixed string per question. Later calls on the same
 * instance return the stored answer without opening a dialog again, so one instance gives a single
 * consistent set of answers across the steps of an operation. A stored null counts as an answer,
 * because lookups test for the key and not the value. The mapping-file choice is stored only when
 * it is non-empty, and the listener setup is only flagged as done.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.codeInsight.CodeInsightUtil;
import com.intellij.codeInsight.daemon.impl.quickfix.CreateClassKind;
import com.intellij.codeInsight.intention.impl.CreateClassDialog;
import com.intellij.ide.TypePresentationService;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.actions.GenerateEntityListenerMethods;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.view.EntityListenerBindingsDialog;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiType;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.text.UniqueNameGenerator;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultUserResponse implements UserResponse {
  /**
   * Holds one entry per question key; entries are never removed, so an answer lives as long as
   * this instance.
   */
  private final THashMap<String, Object> myStorage = new THashMap<String, Object>();

  public String getPersistenceUnitName(@NotNull final PersistenceFacet facet) {
    // The key is checked with containsKey, so a cancelled dialog's null is also replayed on later
    // calls instead of asking again.
    final String myKey = "getPersistenceUnitName";
    if (myStorage.containsKey(myKey)) {
      return (String)myStorage.get(myKey);
    }
    else {
      final List<? extends PersistencePackage> list = facet.getPersistenceUnits();
      // Spaces are removed so the presentable type name can serve as an identifier, e.g. a name
      // "Persistence Unit" gives "PersistenceUnit" and a suggested base of "persistenceUnit".
      final String typeName = TypePresentationService.getService().getTypePresentableName(facet.getPersistenceUnitClass()).replace(" ", "");
      // Accepts a name only if it is non-empty and differs from the name of every unit already in
      // the facet; the same check drives both the suggested name and the dialog's validation.
      final Condition<String> condition = new Condition<String>() {
        public boolean value(final String s) {
          if (StringUtil.isEmpty(s)) return false;
          for (PersistencePackage unit : list) {
            if (Comparing.equal(unit.getName().getValue(), s)) {
              return false;
            }
          }
          return true;
        }
      };
      final String initialName = UniqueNameGenerator.generateUniqueName(StringUtil.decapitalize(typeName), condition);
      // Returns null when the user cancels; that null is cached like any other answer.
      final String result = Messages.showInputDialog(facet.getModule().getProject(), JpaMessages.message("prompt.enter.a.name"),
                                                     JpaMessages.message("title.new.persistence.unit", typeName), Messages.getQuestionIcon(),
                                                     initialName, new InputValidator() {
          public boolean checkInput(final String inputString) {
            return condition.value(inputString);
          }

          public boolean canClose(final String inputString) {
            // Closing with OK is allowed only for a name that passes the same uniqueness check, so
            // a duplicate or empty name can't be confirmed.
            return checkInput(inputString);
          }
        });
      myStorage.put(myKey, result);
      return result;
    }
  }

  @NotNull
  public VirtualFile[] getPersistenceMappingFiles(@NotNull final PersistenceFacet facet,
                                                  final String templateName,
                                                  final Class<? extends PersistenceMappings> mappingsClass) {
    // This key differs from the method name but is only used within this method, so it is still
    // unique in the map.
    final String myKey = "getPersistenceMappingsName";
    if (myStorage.containsKey(myKey)) {
      return (VirtualFile[])myStorage.get(myKey);
    }
    else {
      // Files already registered as descriptors of the facet are collected so the chooser can take
      // them into account; descriptors without a virtual file are skipped.
      final THashSet<VirtualFile> existingFiles = new THashSet<VirtualFile>();
      for (ConfigFile configFile : facet.getDescriptors()) {
        ContainerUtil.addIfNotNull(existingFiles, configFile.getVirtualFile());
      }
      final VirtualFile[] result = JpaUtil.chooseXmlFiles(facet.getModule(), templateName, mappingsClass,
                                                          JpaMessages.message("title.new.persistence.mappings"), existingFiles, true);
      // An empty choice is not cached, so a later call opens the chooser again instead of
      // replaying an empty selection.
      if (result.length > 0) {
        myStorage.put(myKey, result);
      }
      return result;
    }
  }

  @Nullable
  public Pair<PsiDirectory, String> getClassName(@NotNull final Module module, final String title, final String helpID) {
    final String myKey = "getClassName";
    if (myStorage.containsKey(myKey)) {
      return (Pair<PsiDirectory, String>)myStorage.get(myKey);
    }
    else {
      final CreateClassDialog dialog = new CreateClassDialog(module.getProject(), title, "", "", CreateClassKind.CLASS, true, module) {
        protected String getHelpId() {
          return helpID;
        }
      };
      dialog.show();
      // The result is null if the dialog was cancelled or no target directory was chosen, and that
      // null is cached.
      final Pair<PsiDirectory, String> result = (dialog.isOK() && dialog.getTargetDirectory() != null ?
                                                 Pair.create(dialog.getTargetDirectory(), dialog.getClassName()) : null);
      myStorage.put(myKey, result);
      return result;
    }
  }

  public void askUserToSetupListener(final PersistenceAction action, final PersistenceFacet facet, final PsiClass psiClass) {
    final String myKey = "askUserToSetupListener";
    if (myStorage.containsKey(myKey)) {
      return;
    }

    // The marker is stored before any UI is shown, so any later call on this instance returns at
    // once.
    myStorage.put("askUserToSetupListener", Boolean.TRUE);

    final Project project = facet.getModule().getProject();
    // The editor may be null, for example if the class can't be opened; then no listener methods
    // are generated, but the bindings dialog is still shown.
    final Editor editor = CodeInsightUtil.positionCursorAtLBrace(project, psiClass.getContainingFile(), psiClass);
    if (editor != null) {
      new GenerateEntityListenerMethods().actionPerformedImpl(project, editor);
    }
    EntityListenerBindingsDialog dialog = new EntityListenerBindingsDialog(project, psiClass.getQualifiedName(), facet);
    dialog.show();
  }

  @Nullable
  public AttributeInfo getAttributeName(final PersistentObject object,
                                        final PersistentAttributeType attributeType,
                                        final RelationshipType relationshipType,
                                        final ModelValidator typeValidator,
                                        final String title, final String defaultName) {
    final String myKey = "getAttributeName";
    if (myStorage.containsKey(myKey)) {
      return (AttributeInfo)myStorage.get(myKey);
    }
    else {
      final AttributeNameDialog dialog = new AttributeNameDialog(object, attributeType, relationshipType, new NullableFunction<PsiType,String>() {
        public String fun(final PsiType type) {
          // Transient attributes are not persisted, so their type is never reported as a problem;
          // for other kinds the validator's message, or null, marks the type as invalid or valid.
          if (attributeType == JpaAttributeType.TRANSIENT) return null;
          return typeValidator.getAttributeTypeProblem(PersistenceCommonUtil.getTypeInfo(type), attributeType, false);
        }
      }, title, defaultName);
      dialog.show();
      final AttributeInfo result;
      // Relationship attributes take the target attribute name and the inverse flag, while plain
      // attributes take the generated flag instead; a cancelled dialog yields null, which is
      // cached.
      if (!dialog.isOK()) {
        result = null;
      }
      else if (relationshipType != null) {
        result = new AttributeInfo(dialog.getAttributeName(), dialog.getAttributeType(), dialog.isFieldAccess(),
                                   dialog.getTargetAttributeName(), dialog.isInverse());
      }
      else {
        result = new AttributeInfo(dialog.getAttributeName(), dialog.getAttributeType(), dialog.isFieldAccess(), dialog.isGenerated());
      }
      myStorage.put(myKey, result);
      return result;
    }
  }
}
