/*
 * Quick fix that sets one modifier or visibility keyword on an element that owns a JS attribute
 * list. Its text comes from the shared static builder getSetModifierText, while invoke rewrites
 * the attribute list of the element it is handed.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.presentable.JSNamedElementPresenter;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSInsertModifierFix extends LocalQuickFixAndIntentionActionOnPsiElement {

    private static final Logger LOG = Logger.getInstance(JSInsertModifierFix.class);

    /**
     * Modifier to set; its keyword also appears in the fix text.
     */
    private final JSAttributeList.ModifierType myModifier;

    public JSInsertModifierFix(final JSAttributeListOwner element, final JSAttributeList.ModifierType modifier) {
        super(element);
        myModifier = modifier;
    }

    /**
     * Public and static, so callers can build the same message for any keyword or visibility
     * string; the element is named by its short description.
     */
    public static @IntentionName String getSetModifierText(@NotNull JSAttributeListOwner myClassOrMethod, @NotNull final String modifierOrVisibility) {
      return JavaScriptBundle.message("javascript.fix.set.element.visibility",
                                      new JSNamedElementPresenter(myClassOrMethod).describeWithShortName(), modifierOrVisibility);
    }

    @Override
    @IntentionName
    @NotNull
    public String getText() {
        final JSAttributeListOwner myClassOrMethod = (JSAttributeListOwner)getStartElement();
        // The start element can be null, for example once the element is gone, and then the text
        // is empty.
        return myClassOrMethod == null ? "" : getSetModifierText(myClassOrMethod, getModifier().keyword);
    }

    private JSAttributeList.ModifierType getModifier() {
        return myModifier;
    }

    @Override
    @Nls
    @NotNull
    public String getFamilyName() {
        return JavaScriptBundle.message("javascript.fix.visibility.family");
    }

    @Override
    public void invoke(@NotNull final Project project,
                       @NotNull final PsiFile file,
                       @Nullable final Editor editor,
                       @NotNull final PsiElement startElement,
                       @NotNull final PsiElement endElement) {
      // Acts on endElement and returns silently when it is not an attribute-list owner.
      if (!(endElement instanceof JSAttributeListOwner)) return;
      final JSAttributeListOwner myClassOrMethod = (JSAttributeListOwner)endElement;
      final JSAttributeList attributes = myClassOrMethod.getAttributeList();
      // An owner without an attribute list is reported through the logger as an error and left
      // unchanged.
      if (attributes == null) {
        LOG.error("Attribute list must exist");
        return;
      }
      final JSAttributeListWrapper wrapper = new JSAttributeListWrapper(attributes);
      // The modifier is overridden with true on a wrapper of the current list, and only after that
      // is the wrapper applied back to the owner.
      wrapper.overrideModifier(getModifier(), true);
      wrapper.applyTo(myClassOrMethod);
    }
}
