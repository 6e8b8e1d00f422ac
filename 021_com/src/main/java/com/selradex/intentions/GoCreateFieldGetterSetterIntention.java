/*
 * Offers one intention that generates both accessor methods for a struct field and inserts them as
 * a live template right after the enclosing type declaration. Both isAvailable and invoke find the
 * field and its FieldInfo through GoCreateFieldAccessorIntention helpers, and the intention is
 * offered only when canCreateAccessor accepts both the getter name and the setter name. invoke
 * then checks which accessors already exist. If both exist, it jumps to the getter and shows a
 * hint. If neither exists, it builds the getter and then the setter in one template. If only one
 * exists, it generates the missing one and shows a hint about the other once the template
 * finishes.
 */
package com.selradex.intentions;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.refactor.template.GoTemplate;
import com.intellij.codeInsight.hint.HintManager;
import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class GoCreateFieldGetterSetterIntention extends GoBaseIntentionAction implements HighPriorityAction {
  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    // The base check runs first, so the PSI lookups below are skipped when the base class already
    // rules the intention out.
    if (!super.isAvailable(project, editor, element)) return false;
    GoFieldDefinition field = GoCreateFieldAccessorIntention.findUnexportedFieldDefinition(element);
    // info is null both when no field is found and when getFieldInfo yields nothing, and either
    // case makes the intention unavailable.
    GoCreateFieldAccessorIntention.FieldInfo info = field != null ? GoCreateFieldAccessorIntention.getFieldInfo(field) : null;
    return info != null &&
           GoCreateFieldAccessorIntention.canCreateAccessor(project, field, info.getGetterName()) &&
           GoCreateFieldAccessorIntention.canCreateAccessor(project, field, info.getSetterName());
  }

  @Override
  protected boolean isAvailableInCodeFragment() {
    return false;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // Nothing is carried over from isAvailable, so the lookup is repeated here, and a null info
    // ends the call without changes.
    GoFieldDefinition field = GoCreateFieldAccessorIntention.findUnexportedFieldDefinition(element);
    GoCreateFieldAccessorIntention.FieldInfo info = field != null ? GoCreateFieldAccessorIntention.getFieldInfo(field) : null;
    if (info == null) return;

    GoNamedSignatureOwner existingGetter = GoCreateFieldAccessorIntention.findExistingAccessor(field, info.getGetterName());
    GoNamedSignatureOwner existingSetter = GoCreateFieldAccessorIntention.findExistingAccessor(field, info.getSetterName());

    // With both accessors present there is nothing to generate, so the user is taken to the getter
    // instead.
    if (existingGetter != null && existingSetter != null) {
      VirtualFile virtualFile = existingGetter.getContainingFile().getVirtualFile();
      // The virtual file can be null, and then only the hint is shown. navigate(true) also
      // requests focus for the opened editor.
      if (virtualFile != null) new OpenFileDescriptor(project, virtualFile, existingGetter.getTextOffset()).navigate(true);
      HintManager.getInstance().showInformationHint(editor, GoBundle.message("go.intention.getter.and.setter.already.exist.error.message"));
      return;
    }

    // Generated code goes at the end offset of the whole type declaration, not the type spec, so
    // it lands after a grouped type (...) block as well as after a single type declaration. If the
    // field is not inside both, nothing is done.
    GoTypeSpec type = PsiTreeUtil.getParentOfType(field, GoTypeSpec.class);
    GoTypeDeclaration declaration = PsiTreeUtil.getParentOfType(type, GoTypeDeclaration.class);
    if (type == null || declaration == null) return;
    int end = declaration.getTextRange().getEndOffset();

    if (existingGetter == null && existingSetter == null) {
      // The getter is built as the primary accessor, passing true. The "\n\n" separator puts a
      // blank line between the two methods. The setter is appended with primary=false, so it
      // reuses the receiver variables the getter already declared.
      GoTemplate template = GoCreateFieldGetterIntention.createGetter(info, type, true);
      template.addTextSegment("\n\n");
      GoCreateFieldSetterIntention.appendSetter(info, type, template, false);
      template.startTemplate(editor, end, GoBundle.message("go.intention.create.field.getter.and.setter.name"), null, null);
    }
    else if (existingGetter == null) {
      GoTemplate template = GoCreateFieldGetterIntention.createGetter(info, type, true);
      // The hint is raised from a finish listener, so it appears only after the template session
      // ends, not over the active template.
      onFinish(template, () -> HintManager.getInstance().showInformationHint(editor, GoBundle.message("go.intention.setter.already.exists.error.message")));
      template.startTemplate(editor, end, GoBundle.message("go.intention.create.field.getter.name"), null, null);
    }
    else {
      // Only the setter is missing, so createSetter makes it the primary accessor of its own
      // template.
      GoTemplate template = GoCreateFieldSetterIntention.createSetter(info, type);
      onFinish(template, () -> HintManager.getInstance().showInformationHint(editor, GoBundle.message("go.intention.getter.already.exists.error.message")));
      template.startTemplate(editor, end, GoBundle.message("go.intention.create.field.setter.name"), null, null);
    }
  }
  
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.intention.create.field.getter.and.setter.name");
  }

  /**
   * Registers a listener that runs action when the template finishes. brokenOff is ignored, so the
   * action also runs when editing is cancelled.
   */
  private static void onFinish(@NotNull GoTemplate template, @NotNull Runnable action) {
    template.addListener(new TemplateEditingAdapter() {
      @Override
      public void templateFinished(@NotNull Template template, boolean brokenOff) {
        action.run();
      }
    });
  }
}
