package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.codeInsight.lookup.LookupElementRenderer;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * Presents a JavaScript completion item: its name (with a tail after it where given), the element's icon, and its type and
 * parameters ({@link JSLookupUtilImpl#getTypeAndTailTexts}); only the parameters where asked; a partial item is greyed.
 */
public class JSLookupElementRenderer extends LookupElementRenderer<LookupElement> {
  private final String myName;
  private final JSLookupPriority myPriority;
  private final boolean myPartial;
  private final @Nullable Icon myIcon;
  private final @Nullable String myNameTail;
  private final @Nullable JSTypeSubstitutor mySubstitutor;
  private final boolean myParamsOnly;

  public JSLookupElementRenderer(String name, JSLookupPriority priority, boolean partial, @Nullable JSTypeSubstitutor substitutor) {
    this(name, priority, partial, null, null, substitutor, false);
  }

  public JSLookupElementRenderer(String name, JSLookupPriority priority, boolean partial, @Nullable Icon icon, @Nullable String nameTail,
                                 @Nullable JSTypeSubstitutor substitutor, boolean paramsOnly) {
    myName = name;
    myPriority = priority;
    myPartial = partial;
    myIcon = icon;
    myNameTail = nameTail;
    mySubstitutor = substitutor;
    myParamsOnly = paramsOnly;
  }

  /** The part of the presentation that takes the types to work out: all of it here, as it is worked out at once. */
  public @NotNull LookupElementRenderer<LookupElement> getExpensiveRenderer() {
    return this;
  }

  public @NotNull LookupElementBuilder applyToBuilder(@NotNull LookupElementBuilder builder) {
    return builder.withRenderer(this);
  }

  /** The builder presented as partial or not; the same builder where it already is. */
  public @NotNull LookupElementBuilder applyToBuilderWithPartial(@NotNull LookupElementBuilder builder, boolean partial) {
    if (partial == myPartial) return builder;
    return builder.withRenderer(new JSLookupElementRenderer(myName, myPriority, partial, myIcon, myNameTail, mySubstitutor, myParamsOnly));
  }

  @Override
  public void renderElement(LookupElement element, LookupElementPresentation presentation) {
    presentation.setItemText(myNameTail == null ? myName : myName + myNameTail);
    PsiElement psi = element.getPsiElement();
    presentation.setIcon(myIcon != null ? myIcon : JSLookupUtilImpl.getLookupElementIcon(psi));
    if (psi == null || !psi.isValid()) return;
    JSLookupUtilImpl.TypeAndTail texts = JSLookupUtilImpl.getTypeAndTailTexts(element, psi, mySubstitutor);
    if (texts.tailText != null) presentation.appendTailText(texts.tailText, false);
    if (!myParamsOnly) {
      if (texts.location != null && !texts.location.isEmpty()) presentation.appendTailText(" " + texts.location, true);
      presentation.setTypeText(texts.typeText);
    }
    presentation.setTypeGrayed(myPartial);
  }
}
