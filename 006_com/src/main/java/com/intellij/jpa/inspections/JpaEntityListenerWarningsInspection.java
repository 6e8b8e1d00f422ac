/*
 * Reports classes that act as JPA entity listeners but have no listener callback method, and
 * offers a quick fix that adds them. The fix first creates a public void method with one Object
 * parameter named o and the type's annotation, for each EntityListenerMethodType whose
 * decapitalized name no one-parameter method already uses. It then rebuilds the UAST class from
 * its source PSI, because the old UClass does not show the new methods. Last, it adds the
 * annotation to any method of a matching name that still lacks it. Every edit goes through
 * runAction, which commits the document after each one.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.codeInspection.IntentionAndQuickFixAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.jpa.highlighting.JpaInspectionUtil;
import com.intellij.jpa.requests.SimpleAnnotatedMethodRequest;
import com.intellij.lang.jvm.JvmModifier;
import com.intellij.lang.jvm.actions.AnnotationRequestsKt;
import com.intellij.lang.jvm.actions.JvmElementActionFactories;
import com.intellij.lang.jvm.actions.ParametersKt;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Attachment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJvmSubstitutor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.TypeConversionUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UDeclarationKt;
import org.jetbrains.uast.UElementKt;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UastContextKt;

public class JpaEntityListenerWarningsInspection extends AbstractUastJpaInspection {

  @Override
  public @Nls @NotNull
  String getDisplayName() {
    return JpaMessages.message("inspection.jpa.entity.listener.warnings");
  }

  @Override
  public @NotNull
  String getShortName() {
    return "JpaEntityListenerWarningsInspection";
  }

  @Override
  protected void checkClass(UClass aClass, PersistenceClassRole role, ProblemsHolder holder, boolean isOnTheFly) {
    // Only classes whose role has an entity listener are checked; other persistence roles are
    // skipped.
    if (role.getEntityListener() == null) return;

    checkNoListenerMethodsDefinedWarning(aClass, holder);
  }

  private static void checkNoListenerMethodsDefinedWarning(UClass aClass, ProblemsHolder holder) {
    // findAny is enough, because one annotated callback method of any type suppresses the warning.
    Optional<Map.Entry<EntityListenerMethodType, UMethod>> anyAnnotatedMethod =
      JpaInspectionUtil.findEntityListenerMethods(aClass).findAny();

    if (anyAnnotatedMethod.isPresent()) {
      return;
    }

    PsiElement anchorPsi = UDeclarationKt.getAnchorPsi(aClass);
    // Without an anchor PSI element there is nothing to highlight, so no problem is reported.
    if (anchorPsi == null) return;

    holder.registerProblem(anchorPsi,
                           JpaHighlightingMessages.message("entity.listener.class.has.no.annotated.methods", aClass.getName()),
                           createMethodsFix(aClass));
  }

  private static LocalQuickFix createMethodsFix(UClass aClass) {
    // The fix keeps the UClass captured at inspection time; createEntityListenerMethods refreshes
    // it after its own edits.
    return new IntentionAndQuickFixAction() {
      @Override
      public @NotNull String getName() {
        return getFamilyName();
      }

      @Override
      public @NotNull
      String getFamilyName() {
        return JpaHighlightingMessages.message("intention.family.generate.entity.listener.methods");
      }

      @Override
      public void applyFix(@NotNull Project project, PsiFile file, @Nullable Editor editor) {
        createEntityListenerMethods(aClass, project, file, editor);
      }
    };
  }

  private static void createEntityListenerMethods(UClass aClass, Project project, PsiFile file, Editor editor) {
    // Each generated action is invoked against the editor and file, so when the fix is applied
    // without them it does nothing.
    if (file == null || editor == null) {
      return;
    }
    // java.lang.Object in the class's resolve scope is both the generated parameter type and the
    // filter for existing callback candidates.
    final PsiClassType objectType = PsiType.getJavaLangObject(aClass.getJavaPsi().getManager(), aClass.getJavaPsi().getResolveScope());
    Map<String, UMethod> methods = findExistingListenerMethods(aClass, objectType);
    for (EntityListenerMethodType type : EntityListenerMethodType.values()) {
      // Names are derived as in createMethodAction, so a type name such as PostLoad would map to
      // postLoad. A method of that name with zero or two parameters does not count, so a new one
      // is created beside it.
      if (methods.get(StringUtil.decapitalize(type.getTypeName())) == null) {
        // getFirstItem yields null for an empty action list, and runAction treats null as nothing
        // to do.
        runAction(ContainerUtil.getFirstItem(createMethodAction(aClass, type, objectType)), project, editor, file);
      }
    }

    //updating UAst
    UClass updatedUClass = UastContextKt.toUElement(aClass.getSourcePsi(), UClass.class);
    if (updatedUClass != null) {
      aClass = updatedUClass;
    } else {
      // If the refresh fails, the error carries the file's name and text and the stale UClass is
      // kept, so the second pass may not see the methods just generated.
      LOG.error("Wasn't able to update uClass", new Attachment(file.getName(), file.getText()));
    }
    methods = findExistingListenerMethods(aClass, objectType);

    for (EntityListenerMethodType type : EntityListenerMethodType.values()) {
      final UMethod method = methods.get(StringUtil.decapitalize(type.getTypeName()));
      // Methods that already carry the annotation are left alone, so this pass mostly affects
      // existing same-named methods that the first loop skipped.
      if (method != null && method.findAnnotation(type.getMethodAnnotation())==null) {
        final PsiMethod psiMethod = UElementKt.getAsJavaPsiElement(method, PsiMethod.class);
        // Members without a Java PSI form cannot take the add-annotation action and are skipped.
        if(psiMethod == null) continue;
        final List<IntentionAction> actions =
          JvmElementActionFactories.createAddAnnotationActions(psiMethod, AnnotationRequestsKt.annotationRequest(type.getMethodAnnotation()));
        final IntentionAction action = ContainerUtil.getFirstItem(actions);
        runAction(action, project, editor, file);
      }
    }
  }

  /**
   * Keys are plain method names; when two one-parameter overloads share a name, the first one
   * found is kept.
   */
  private static Map<String, UMethod> findExistingListenerMethods(UClass aClass, PsiClassType objectType) {
    return StreamEx.of(aClass.getMethods())
      .filter(m -> m.getUastParameters().size() == 1)
      .filter(m -> TypeConversionUtil.isAssignable(objectType, m.getUastParameters().get(0).getType()))
      .toMap(m -> m.getName(), m -> m, (first, second) -> first);
  }

  private static void runAction(final IntentionAction action, final Project project, final Editor editor,
                                final PsiFile file) {
    if (action == null) return;
    // The action, the template cleanup and the commit share one write action.
    ApplicationManager.getApplication().runWriteAction(() -> {
      action.invoke(project, editor, file);
      final TemplateState state = TemplateManagerImpl.getTemplateState(editor);
      if (state != null) {
        // A created method may open a live template; ending it here keeps the next generated
        // action from running while that template is still active.
        state.gotoEnd(false);
      }
      // Committing makes PSI match the document, which the later findExistingListenerMethods call
      // and the UAST refresh both read.
      PsiDocumentManager.getInstance(project).commitDocument(PsiDocumentManager.getInstance(project).getDocument(file));
    });
  }

  /**
   * Builds a request for public void name(Object o) carrying the type's annotation, with an empty
   * substitutor. The factories may return several actions, and callers take only the first.
   */
  private static List<IntentionAction> createMethodAction(UClass aClass, EntityListenerMethodType type, PsiClassType objectType) {
    return JvmElementActionFactories.createMethodActions(
      aClass,
      new SimpleAnnotatedMethodRequest(
        StringUtil.decapitalize(type.getTypeName()),
        Collections.singletonList(JvmModifier.PUBLIC),
        PsiType.VOID,
        AnnotationRequestsKt.annotationRequest(type.getMethodAnnotation()),
        ParametersKt.expectedParameter(objectType, "o"),
        new PsiJvmSubstitutor(aClass.getJavaPsi().getProject(), PsiSubstitutor.EMPTY)
      )
    );
  }

  private static final Logger LOG = Logger.getInstance("#com.intellij.jpa.inspections.JpaEntityListenerWarningsInspection");
}
