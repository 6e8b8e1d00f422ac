/*
 * Models a class annotated with FacesComponent as a JAM element registered under JAM_KEY. META
 * supplies each element's PSI target as its POM target. The component name is read from the
 * annotation's single string value. getPsiTarget picks the named value when it is non-blank, and
 * otherwise falls back to an alias of the class itself. That alias is the class name
 * decapitalized. Renaming the alias renames the class to the capitalized form, so the two stay in
 * step.
 */
package com.intellij.jsf.model.jam;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamPomTarget;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiTarget;
import com.intellij.psi.targets.AliasingPsiTarget;
import com.intellij.psi.targets.AliasingPsiTargetUtil;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(typeName = "@FacesComponent")
public abstract class JsfJamComponent implements JamElement {
  /**
   * Derived from the aliasing element key, so these elements are found alongside other aliasing
   * JAM elements.
   */
  public static final SemKey<JsfJamComponent> JAM_KEY = JamService.JAM_ALIASING_ELEMENT_KEY.subKey("JsfJamComponent");
  /**
   * The producer hands consumers the same target that getPsiTarget returns: either the named value
   * or the class alias.
   */
  public static final JamClassMeta<JsfJamComponent> META =
    new JamClassMeta<JsfJamComponent>(null, JsfJamComponent.class, JAM_KEY).addPomTargetProducer((element, consumer) -> consumer.consume(element.getPsiTarget()));

  @JamPsiConnector
  @NotNull
  public abstract PsiClass getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  /**
   * Reads the annotation's single string attribute named value.
   */
  private static final JamStringAttributeMeta.Single<String> NAME_VALUE_META = JamAttributeMeta.singleString("value");

  private static final JamAnnotationMeta myMeta = new JamAnnotationMeta("javax.faces.component.FacesComponent").addAttribute(NAME_VALUE_META);

  @Nullable
  public PsiAnnotation getAnnotation() {
    // Null when the class does not carry the annotation.
    return myMeta.getAnnotation(getPsiElement());
  }

  @Nullable
  private JamStringAttributeElement<String> getNamedStringAttributeElement() {
    return myMeta == null ? null : myMeta.getAttribute(getPsiElement(), NAME_VALUE_META);
  }

  @Nullable
  public String getComponentName() {
    final JamStringAttributeElement<String> namedStringAttributeElement = getNamedStringAttributeElement();
    // Null when the annotation or its value attribute is missing.
    return namedStringAttributeElement == null ? null : namedStringAttributeElement.getStringValue();
  }

  @NotNull
  public PsiElement getIdentifyingPsiElement() {
    // Turns whichever target getPsiTarget chooses into a PSI element for navigation and
    // references.
    return PomService.convertToPsi(getPsiElement().getProject(), getPsiTarget());
  }

  public PsiTarget getPsiTarget() {
    final JamStringAttributeElement<String> namedAttributeValue = getNamedStringAttributeElement();
    // A blank value, such as value = "  ", is treated like no value and falls back to the class
    // alias.
    if (namedAttributeValue != null && !StringUtil.isEmptyOrSpaces(namedAttributeValue.getStringValue())) {
      return new JamPomTarget(this, namedAttributeValue);
    }
    return getAliasingPsiTarget();
  }

  private PsiTarget getAliasingPsiTarget() {
    return new AliasingPsiTarget(getPsiElement()) {
      public String getNameAlias(@NotNull String delegatePsiTargetName) {
        // For example, a class named MyInput is exposed under the alias myInput.
        return StringUtil.decapitalize(delegatePsiTargetName);
      }

      @Override
      @NotNull
      public AliasingPsiTarget setAliasName(@NotNull String newAliasName) {
        // Renaming the alias to fancyInput first renames the class to FancyInput, and only then
        // updates the alias.
        AliasingPsiTargetUtil.renameTargets(this, StringUtil.capitalize(newAliasName));
        return super.setAliasName(newAliasName);
      }
    };
  }
}
