/*
 * Offers, when the caret sits on a persistent field or method that is a relationship attribute
 * whose target entity has no attribute for the other side, to generate that inverse attribute.
 * isAvailable screens the caret position and calls getExplanation, which asks queryTargetObjects
 * for at least one (relationship attribute, target entity) pair with no opposite side. invoke
 * commits documents, then generateInverseAttribute finds the member again, merges the pairs and
 * builds a default name. It asks the user to pick a pair when there are several, asks for the
 * attribute name through getTargetName, and runs the PersistenceAction from createAction. That
 * action first adds the attribute to the target entity and then updates the original attribute's
 * mappedBy and inverse settings.
 */
package com.intellij.jpa.intentions;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.ide.DataManager;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.actions.NewGroupPersistence;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.popup.PopupChooserBuilder;
import com.intellij.openapi.util.Pair;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.AbstractPersistenceAction;
import com.intellij.persistence.model.manipulators.ManipulatorsRegistry;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.model.manipulators.PersistentRelationshipAttributeManipulator;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDocCommentOwner;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.javadoc.PsiDocComment;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.components.JBList;
import com.intellij.util.ExecutorsQuery;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.Processor;
import com.intellij.util.Query;
import com.intellij.util.QueryExecutor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.UniqueNameGenerator;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;

import java.util.Collection;
import java.util.Collections;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The intention's text is set dynamically in isAvailable from getExplanation, so it only shows
 * once a missing inverse side has been found.
 */
public class JpaAddInverseAttributeAction extends PsiElementBaseIntentionAction {

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    // Whitespace tokens never offer the intention, even when they sit inside a member.
    if (element instanceof PsiWhiteSpace) return false;

    PsiFile file = element.getContainingFile();
    // The file must be a Java PSI file and also report the Java language itself; both conditions
    // must hold.
    if (!(file instanceof PsiJavaFile) || file.getLanguage() != JavaLanguage.INSTANCE) {
      return false;
    }

    int offset = editor.getCaretModel().getOffset();
    PsiMember member = PsiTreeUtil.getParentOfType(element, PsiMember.class);
    // Only fields and methods qualify; a caret inside a class body but outside any member yields a
    // class or null here and is rejected.
    if (!((member instanceof PsiMethod) || (member instanceof PsiField)) || !member.isValid()) return false;

    // For methods the one-character range starting at the caret must lie inside the declaration
    // range, so a caret in the method body, or just past the last character of that range, does
    // not qualify.
    if (member instanceof PsiMethod && !HighlightNamesUtil.getMethodDeclarationTextRange((PsiMethod) member).containsRange(offset, offset + 1)) return false;
    // Only a direct error child of the member blocks the intention; errors nested deeper are not
    // checked here.
    if (PsiTreeUtil.getChildOfType(member, PsiErrorElement.class) != null) return false;
    // The cast holds because both PsiMethod and PsiField are doc-comment owners; a caret inside
    // the Javadoc is excluded.
    final PsiDocComment docComment = ((PsiDocCommentOwner) member).getDocComment();
    if (docComment != null && docComment.getTextRange().containsRange(offset, offset + 1)) return false;

    // A null explanation means the member is not a candidate, so availability and the displayed
    // text are decided together.
    String text = getExplanation(member);
    if (text != null) {
      setText(text);
      return true;
    }
    return false;
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return JpaMessages.message("intention.persistence.add.inverse.attribute.family");
  }

  /**
   * Returns null when the member's class holds no PersistentEntityBase or when no target lacks an
   * inverse attribute. findFirst lets the query stop at the first hit.
   */
  @Nullable
  public static String getExplanation(PsiMember member) {
    if (JpaUtil.getFirstPersistentObjectOfClass(member.getContainingClass(), PersistentEntityBase.class) == null) return null;
    if (queryTargetObjects(member).findFirst() != null) {
      return JpaMessages.message("intention.persistence.add.inverse.attribute.text");
    }
    return null;
  }

  /**
   * Wraps the search in a lazy Query so callers can take just the first result or collect all of
   * them. The executor reads the captured member, which is the same object passed as the query
   * parameter.
   */
  public static Query<Pair<PersistentRelationshipAttribute, PersistentObject>> queryTargetObjects(final PsiMember member) {
    return new ExecutorsQuery<>(member, Collections.<QueryExecutor<Pair<PersistentRelationshipAttribute, PersistentObject>, PsiMember>>singletonList(new QueryExecutor<Pair<PersistentRelationshipAttribute, PersistentObject>, PsiMember>() {
      @Override
      public boolean execute(@NotNull final PsiMember queryParameters, @NotNull final Processor<? super Pair<PersistentRelationshipAttribute, PersistentObject>> consumer) {
        for (PersistentAttribute attributeBase : PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceAttributes(member)) {
          // Only relationship attributes whose owner is an entity-like object are considered;
          // basic attributes and those of other persistent objects are skipped.
          if (attributeBase instanceof PersistentRelationshipAttribute && attributeBase.getPersistentObject() instanceof PersistentEntityBase) {
            // The browser is limited to the persistence units that contain the member, so targets
            // from unrelated units are not offered.
            PersistenceModelBrowser browser = PersistenceCommonUtil.createSameUnitsModelBrowser(member);
            final PersistentRelationshipAttribute relationshipAttribute = (PersistentRelationshipAttribute) attributeBase;
            for (PersistentObject persistentObject : browser.queryTargetPersistentObjects(relationshipAttribute)) {
              // Each target is expanded into its filtered implementations, since one model object
              // may merge several sources. Only entity-based ones can receive a new attribute.
              for (PersistentObject object : ModelMergerUtil.getFilteredImplementations(persistentObject)) {
                if (!(object instanceof PersistentEntityBase)) continue;

                // A pair is produced only when no opposite-side attribute already exists in that
                // implementation; otherwise there is nothing to add.
                final PersistentRelationshipAttribute attribute = browser.queryTheOtherSideAttributes(relationshipAttribute, false, object).findFirst();
                if (attribute == null) {
                  // When the consumer returns false, for instance after findFirst gets its one
                  // result, the search stops.
                  if (!consumer.process(Pair.create(relationshipAttribute, object))) {
                    return false;
                  }
                }
              }
            }
          }
        }
        return true;
      }
    }));
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // Committing first makes the PSI match the editor text before the member is found again from
    // the caret offset.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    generateInverseAttribute(project, editor, element.getContainingFile());
  }

  private static void generateInverseAttribute(final Project project, final Editor editor, final PsiFile file) throws IncorrectOperationException {
    int offset = editor.getCaretModel().getOffset();
    // The member is looked up again from the file at the caret instead of reusing the passed
    // element. The assertion relies on the checks made in isAvailable.
    PsiElement element = file.findElementAt(offset);
    PsiMember member = PsiTreeUtil.getParentOfType(element, PsiMember.class);
    assert member instanceof PsiField || member instanceof PsiMethod;

    // Pairs count as equal when the relationship types match and the targets are equal, so two
    // attributes of the same type pointing at the same entity give one entry. The hash adds the
    // two parts' hashes, which is consistent with this equality.
    Collection<Pair<PersistentRelationshipAttribute, PersistentObject>> pairs = new THashSet<Pair<PersistentRelationshipAttribute, PersistentObject>>(
        queryTargetObjects(member).findAll(), new TObjectHashingStrategy<Pair<PersistentRelationshipAttribute, PersistentObject>>() {
      @Override
      public int computeHashCode(final Pair<PersistentRelationshipAttribute, PersistentObject> object) {
        return object.getFirst().getAttributeModelHelper().getRelationshipType().hashCode() + object.getSecond().hashCode();
      }

      @Override
      public boolean equals(final Pair<PersistentRelationshipAttribute, PersistentObject> o1, final Pair<PersistentRelationshipAttribute, PersistentObject> o2) {
        return o1.getFirst().getAttributeModelHelper().getRelationshipType() == o2.getFirst().getAttributeModelHelper().getRelationshipType() &&
               o1.getSecond().equals(o2.getSecond());
      }
    });
    assert !pairs.isEmpty();

    // Names of every attribute in every candidate target are collected, so neither the default nor
    // the user-entered name can clash with any of them. Null names are skipped.
    final THashSet<String> existingNames = new THashSet<String>();
    for (Pair<PersistentRelationshipAttribute, PersistentObject> pair : pairs) {
      for (PersistentAttribute attribute : PersistenceHelper.getHelper().getSharedModelBrowser().queryAttributes(pair.getSecond()).findAll()) {
        ContainerUtil.addIfNotNull(existingNames, attribute.getName().getValue());
      }
    }

    final PersistentRelationshipAttribute firstAttr = pairs.iterator().next().getFirst();
    PsiClassType entityClassType = JavaPsiFacade.getInstance(file.getProject()).getElementFactory().createType(member.getContainingClass());
    // The suggested type comes only from the first pair's relationship type: a Collection of the
    // member's class when isMany(false) holds, else the class itself. This holds even if the user
    // later picks a pair of another type.
    PsiType psiType = firstAttr.getAttributeModelHelper().getRelationshipType().isMany(false)
                      ? JavaContainerType.COLLECTION.createCollectionType(member, entityClassType, null) : entityClassType;
    final SuggestedNameInfo suggestedNameInfo = JavaCodeStyleManager.getInstance(file.getProject()).suggestVariableName(VariableKind.LOCAL_VARIABLE, "", null, psiType);
    // The first suggested variable name is made unique against existingNames; if it is already
    // taken, the generator produces a variant that is not.
    final String defaultName = UniqueNameGenerator.generateUniqueName(suggestedNameInfo.names[0], candidate -> !existingNames.contains(candidate));

    // With several distinct pairs the user picks one in a popup; with exactly one the name prompt
    // follows at once.
    if (pairs.size() > 1) {
      final JList list = new JBList(pairs.toArray());
      list.setCellRenderer(new ColoredListCellRenderer() {
        @Override
        protected void customizeCellRenderer(@NotNull JList list,
                                             Object value,
                                             int index,
                                             boolean selected,
                                             boolean hasFocus) {
          final Pair<PersistentRelationshipAttribute, PersistentObject> pair = (Pair<PersistentRelationshipAttribute, PersistentObject>)value;
          PersistentObject object = pair.getSecond();
          setIcon(ElementPresentationManager.getIcon(object));
          // Each row shows the entity name, or the class text when the object is not a
          // PersistentEntity, then the inverse relationship's attribute type and, in gray, the
          // file name.
          String entityName = object instanceof PersistentEntity ? ((PersistentEntity)object).getName().getValue() : object.getClazz().getStringValue();
          final String typeName = AttributeType.getAttributeType(pair.getFirst().getAttributeModelHelper().getRelationshipType().getInverseType()).getTypeName();
          final PsiFile containingFile = object.getContainingFile();
          if (entityName != null) {
            append(entityName, SimpleTextAttributes.REGULAR_ATTRIBUTES);
          }
          append(": " + typeName, SimpleTextAttributes.REGULAR_ATTRIBUTES);
          if (containingFile != null) {
            append("  [" + containingFile.getName() + "]", SimpleTextAttributes.GRAY_ATTRIBUTES);
          }
        }
      });
      new PopupChooserBuilder(list)
        .setTitle(JpaMessages.message("title.choose.persistent.object"))
        .setItemChoosenCallback(new Runnable() {
          @Override
          public void run() {
            Object value = list.getSelectedValue();
            final Pair<PersistentRelationshipAttribute, PersistentObject> selectedPair = (Pair<PersistentRelationshipAttribute, PersistentObject>)value;
            // A null selection does nothing; cancelling the name dialog returns null and also
            // aborts without changes.
            if (selectedPair != null) {
              final String selectedTargetName = getTargetName(project, existingNames, defaultName);
              if (selectedTargetName == null) return;
              final PersistenceAction action = createAction(selectedPair, selectedTargetName);
              NewGroupPersistence.runAction(project, DataManager.getInstance().getDataContext(editor.getContentComponent()), action);
            }
          }
        })
        .createPopup()
        .showInBestPositionFor(editor);
    } else {
      final String targetName = getTargetName(project, existingNames, defaultName);
      if (targetName == null) return;
      final PersistenceAction action = createAction(pairs.iterator().next(), targetName);
      NewGroupPersistence.runAction(project, DataManager.getInstance().getDataContext(editor.getContentComponent()), action);
    }
  }

  /**
   * Returning false lets the popup and the input dialog run before any modification; the change
   * itself goes through NewGroupPersistence.runAction.
   */
  @Override
  public boolean startInWriteAction() {
    return false;
  }

  /**
   * Returns the entered name, or null when cancelled. A name is accepted only if no target
   * attribute already uses it and it is an identifier at the highest language level. canClose
   * repeats the check, so OK cannot close the dialog with an invalid name.
   */
  private static String getTargetName(final Project project, final THashSet<String> existingNames, final String defaultName) {
    return Messages.showInputDialog(project,
                                                       JpaMessages.message("intention.persistence.add.inverse.attribute.input.name.text"),
                                                       JpaMessages.message("intention.persistence.add.inverse.attribute.input.name.title"),
                                                       Messages.getQuestionIcon(), defaultName, new InputValidator() {
      @Override
      public boolean checkInput(String inputString) {
        return !existingNames.contains(inputString) && PsiNameHelper.getInstance(project).isIdentifier(inputString, LanguageLevel.HIGHEST);
      }

      @Override
      public boolean canClose(String inputString) {
        return checkInput(inputString);
      }
    });
  }

  /**
   * Returns null when no PersistentObjectManipulator is registered for the target object.
   */
  private static PersistenceAction createAction(final Pair<PersistentRelationshipAttribute, PersistentObject> pair, final String targetName) {
    final ManipulatorsRegistry manipulatorsRegistry = PersistenceHelper.getHelper().getManipulatorsRegistry();
    final PersistentRelationshipAttribute attribute = pair.getFirst();
    // The cast holds because queryTargetObjects emits only PersistentEntityBase targets.
    final PersistentEntityBase persistentObject = (PersistentEntityBase)pair.getSecond();
    final PersistentObjectManipulator<PersistentEntityBase> persistenceManipulator = manipulatorsRegistry.getManipulator(persistentObject, PersistentObjectManipulator.class);
    if (persistenceManipulator == null) {
      return null;
    }
    return new AbstractPersistenceAction<PersistentObjectManipulator<PersistentEntityBase>>(persistenceManipulator, JpaMessages.message("intention.persistence.add.inverse.attribute.text"), JpaMessages.message("intention.persistence.add.inverse.attribute.text"), JavaeeIcons.ATTRIBUTE_ICON) {
      protected PsiElement getTargetElement() {
        return persistentObject.getIdentifyingPsiElement();
      }

      @Override
      public void invokeAction(@NotNull final Collection result) throws IncorrectOperationException {
        // The target's class must exist before an attribute can be added to it.
        getManipulator().ensureClassExists();
        final RelationshipType thisType = attribute.getAttributeModelHelper().getRelationshipType();
        // A one-to-many side always counts as inverse; any other type counts as inverse only if
        // the helper reports it as the inverse side.
        final boolean thisInverse = thisType == RelationshipType.ONE_TO_MANY || attribute.getAttributeModelHelper().isInverseSide();
        // The new attribute points back at the original attribute's owner, uses the inverse
        // relationship type, and records the original attribute's name. It receives the opposite
        // of thisInverse.
        getManipulator().addRelationshipAttribute((PersistentEntityBase)attribute.getPersistentObject(), thisType.getInverseType(), JavaContainerType.COLLECTION, targetName, attribute.getName().getValue(), !thisInverse, false, null,
                                                  Collections.emptyList(), persistentObject.getObjectModelHelper().getDefaultAccessMode());
        // The original attribute is updated only after the inverse exists: it gets the new name as
        // mappedBy and keeps thisInverse. Without a registered manipulator this step is skipped.
        final PersistentRelationshipAttributeManipulator manipulator = manipulatorsRegistry.getManipulator(attribute, PersistentRelationshipAttributeManipulator.class);
        if (manipulator != null) {
          manipulator.setMappedByAndInverse(targetName, thisInverse);
        }
      }

      @Override
      public int getGroupId() {
        return 50;
      }

      @Override
      public void addAffectedElements(@NotNull final Collection<PsiElement> affectedElements) {
        // The affected elements cover both ends, the original attribute's member and identifying
        // element plus the target's identifying element and class; null values are left out.
        ContainerUtil.addIfNotNull(affectedElements, attribute.getPsiMember());
        ContainerUtil.addIfNotNull(affectedElements, attribute.getIdentifyingPsiElement());

        ContainerUtil.addIfNotNull(affectedElements, persistentObject.getIdentifyingPsiElement());
        ContainerUtil.addIfNotNull(affectedElements, persistentObject.getClazz().getValue());
      }
    };
  }
}
