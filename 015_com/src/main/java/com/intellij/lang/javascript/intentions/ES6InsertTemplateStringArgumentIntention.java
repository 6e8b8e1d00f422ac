/*
 * Inserts an empty `${}` argument into a JavaScript template string at the caret and leaves the
 * caret between the braces. Both isAvailable and invoke use findTemplateString to get the template
 * from the element at the caret. invoke splices a placeholder reference into the template text and
 * swaps the rebuilt expression into the tree. It then finds that placeholder among the new
 * arguments and deletes it.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.JSStringTemplateExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6InsertTemplateStringArgumentIntention extends JavaScriptIntention {

  /**
   * Placeholder name spliced in as `${name}` so that the edited text parses as a template with a
   * reference argument, which invoke can then find by name and remove.
   */
  private static final String TEMP_VAR_NAME = "_$_$ws_temp";

  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    int caretOffset = editor.getCaretModel().getOffset();
    JSStringTemplateExpression templateString = findTemplateString(element);
    // isAvailable only offers the intention when findTemplateString returns a template, so invoke
    // relies on it here.
    assert templateString != null;
    String text = templateString.getText();
    // Caret position relative to the template's own text, e.g. a template at offset 100 with the
    // caret at 105 gives index 5.
    int offsetInTemplate = caretOffset - templateString.getTextOffset();
    // For the text "`ab`" with the caret between a and b (index 2), this builds
    // "`a${_$_$ws_temp}b`".
    String newText = text.substring(0, offsetInTemplate) + "${" + TEMP_VAR_NAME + "}" + text.substring(offsetInTemplate);
    JSStringTemplateExpression newExpression = (JSStringTemplateExpression)templateString
      .replace(JSPsiElementFactory.createJSExpression(newText, element, JSStringTemplateExpression.class));

    for (JSExpression argument : newExpression.getArguments()) {
      if (argument instanceof JSReferenceExpression && TEMP_VAR_NAME.equals(((JSReferenceExpression)argument).getReferenceName())) {
        // The caret is moved to the placeholder's start before deleting it, so it ends up between
        // the now-empty braces.
        editor.getCaretModel().moveToOffset(argument.getTextOffset());
        argument.delete();
        break;
      }
    }
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getFamilyName() {
    return JavaScriptBundle.message("javascript.intention.add.template.argument");
  }

  @NotNull
  @Override
  public String getText() {
    return JavaScriptBundle.message("javascript.intention.add.template.argument");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    return super.isAvailable(project, editor, element) && findTemplateString(element) != null;
  }

  @Nullable
  private static JSStringTemplateExpression findTemplateString(PsiElement element) {
    IElementType elementType = PsiUtilCore.getElementType(element);
    // With the caret on the closing backquote, the string part just before it is checked instead.
    if (elementType == JSTokenTypes.BACKQUOTE) {
      element = element.getPrevSibling();
      elementType = PsiUtilCore.getElementType(element);
    }
    // Only literal template parts qualify, so a caret inside an existing `${...}` argument gets
    // null and the intention is not offered.
    if (elementType != JSTokenTypes.STRING_TEMPLATE_PART) return null;
    return ObjectUtils.tryCast(element.getParent(), JSStringTemplateExpression.class);
  }
}
