/*
 * Flags JPA entities that have no attribute reported as an id, searching attributes through a
 * model browser built from the role's facet and persistence unit. The quick fix runs outside a
 * write action, because it first asks through DefaultUserResponse for the new attribute's name,
 * type and access kind; a declined prompt ends it. It then asks the method-creation factories for
 * a bean property and keeps the first action whose text contains "property". After that it looks
 * up the field, or for property access the getter, with that name and adds javax.persistence.Id to
 * the first match. Each edit runs in its own write action through invokeAction.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.codeInspection.IntentionAndQuickFixAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.jpa.model.manipulators.DefaultUserResponse;
import com.intellij.lang.java.beans.PropertyKind;
import com.intellij.lang.jvm.actions.AnnotationRequestsKt;
import com.intellij.lang.jvm.actions.JvmElementActionFactories;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJvmMember;
import com.intellij.psi.PsiMember;
import com.intellij.psi.impl.beanProperties.CreateBeanPropertyRequest;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.util.CommonProcessors;

import java.util.List;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclaration;
import org.jetbrains.uast.UDeclarationKt;
import org.jetbrains.uast.UElementKt;

public class JpaMissingIdInspection extends AbstractUastJpaInspection {

  @Override
  public @Nls @NotNull
  String getDisplayName() {
    return JpaMessages.message("inspection.jpa.object.missing.id");
  }

  @Override
  public @NotNull
  String getShortName() {
    return "JpaMissingIdInspection";
  }

  @Override
  protected void checkClass(UClass aClass, PersistenceClassRole role, ProblemsHolder holder, boolean isOnTheFly) {
    PersistentObject persistentObject = role.getPersistentObject();
    if (persistentObject == null) return;
    // Only ENTITY roles are checked, and their persistent object is cast to PersistentEntity;
    // other roles pass without a report.
    if (role.getType() == PersistenceClassRoleEnum.ENTITY) {
      checkObjectHasId(aClass, (PersistentEntity)persistentObject, role, holder);
    }
  }

  protected static void checkObjectHasId(UClass uClass, PersistentEntity persistentObject, PersistenceClassRole role, ProblemsHolder holder) {
    PsiElement anchor = UDeclarationKt.getAnchorPsi(uClass);
    // Without an anchor element the problem cannot be placed, so nothing is reported.
    if (anchor == null) return;

    PersistenceModelBrowser browser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(role.getFacet(), role.getPersistenceUnit(), null);

    // FindProcessor stops the query once accept returns true, so isFound tells whether any
    // attribute the browser yields is an id.
    CommonProcessors.FindProcessor<PersistentAttribute> idSearcher = new CommonProcessors.FindProcessor<PersistentAttribute>() {
      @Override
      protected boolean accept(PersistentAttribute persistentAttribute) {
        return persistentAttribute.getAttributeModelHelper().isIdAttribute();
      }
    };

    browser.queryAttributes(persistentObject).forEach(idSearcher);

    if (idSearcher.isFound()) {
      return;
    }

    holder.registerProblem(anchor,
                           JpaHighlightingMessages.message("persistent.entity.0.should.have.id", persistentObject.getName().getValue()),
                           createIdFix(role, uClass));
  }

  private static LocalQuickFix createIdFix(PersistenceClassRole role, UClass uClass) {
    return new IntentionAndQuickFixAction() {

      @Override
      public @NotNull String getName() {
        return this.getFamilyName();
      }

      @Override
      public @NotNull
      String getFamilyName() {
        return JpaHighlightingMessages.message("quick.fix.name.add.id.attribute");
      }

      @Override
      public void applyFix(@NotNull final Project project, PsiFile file, @Nullable final Editor editor) {
        // The file and editor passed in are not used; addIdAttribute derives both from the class
        // and from the selected editor.
        addIdAttribute(role, uClass);
      }

      @Override
      public boolean startInWriteAction() {
        // False because addIdAttribute shows a prompt first; its edits take write access
        // themselves in invokeAction.
        return false;
      }
    };
  }

  private static void addIdAttribute(PersistenceClassRole role, UClass uClass) {
    PersistentObject persistentObject = role.getPersistentObject();
    // The fix may run after the model has changed; an invalid persistent object ends it with no
    // edits.
    if (!persistentObject.isValid()) {
      return;
    }

    final UserResponse.AttributeInfo response = new DefaultUserResponse().getAttributeName(
      role.getPersistentObject(),
      JpaAttributeType.ID,
      null,
      role.getFacet().getModelValidator(role.getPersistenceUnit()),
      "Add Id Attribute", "id");

    // A null response means no attribute was chosen, so nothing is generated.
    if (response == null) {
      return;
    }
    final Project project = uClass.getJavaPsi().getProject();
    final Editor editor = FileEditorManager.getInstance(project).getSelectedTextEditor();
    // All edits need the currently selected editor; with none open, the fix stops right after the
    // prompt.
    if (editor == null) return;
    final PsiFile containingFile = uClass.getJavaPsi().getContainingFile();

    final List<IntentionAction> actions =
      JvmElementActionFactories.createMethodActions(uClass, new CreateBeanPropertyRequest(project,
                                                                                          response.name,
                                                                                          PropertyKind.SETTER,
                                                                                          response.type
      ));
    // If no action text contains "property", no property is generated. The annotation step still
    // runs, but it can only reach a member that already has the chosen name.
    IntentionAction action =
      actions.stream()
        .filter(it -> it.getText().contains("property"))
        .findFirst()
        .orElse(null);
    if (action != null) {
      invokeAction(action, project, editor, containingFile);
    }

    // response.fieldAccess decides where the Id annotation goes: on the field itself or on a
    // method whose name matches the getter name.
    StreamEx.of(response.fieldAccess ? (UDeclaration[])uClass.getFields() : uClass.getMethods())
      .filter(m -> {
        PsiMember member = (PsiMember)m.getJavaPsi();
        // For example, with name id, field access compares member names to id and property access
        // compares them to getId.
        return member != null && createMemberName(response.fieldAccess, response.name).equals(member.getName());
      })
      .flatMap(m -> {
        // Only JVM members can take add-annotation actions; any other member contributes no
        // action.
        PsiMember psiMember = UElementKt.getAsJavaPsiElement(m, PsiMember.class);
        if (psiMember instanceof PsiJvmMember) {
          List<IntentionAction> a =
            JvmElementActionFactories
              .createAddAnnotationActions((PsiJvmMember)psiMember, AnnotationRequestsKt.annotationRequest("javax.persistence.Id"));
          return a.stream();
        }
        return Stream.empty();
      })
      .findFirst()
      .ifPresent(annAction -> invokeAction(annAction, project, editor, containingFile));  }

  private static void invokeAction(IntentionAction action, Project project, Editor editor, PsiFile file) {
    ApplicationManager.getApplication().runWriteAction(() -> {
      action.invoke(project, editor, file);
      final TemplateState state = TemplateManagerImpl.getTemplateState(editor);
      if (state != null) {
        // Ending a live template opened by the action lets the following edit start from a
        // finished state.
        state.gotoEnd(false);
      }
    });
  }

  /**
   * Field access keeps the name as entered; otherwise the getter name is built, so id becomes
   * getId.
   */
  private static String createMemberName(boolean fieldAccess, String name) {
    if (fieldAccess) return name;
    return PropertyUtilBase.getAccessorName(name, PropertyKind.GETTER);
  }
}
