/*
 * Models a Java class annotated with javax.faces.convert.FacesConverter as a JAM element, exposing
 * the converter id and forClass attributes. The framework supplies the abstract getPsiElement and
 * isPsiValid through the connector and validity annotations, and every other method reads the
 * annotation from that class via the shared myMeta. getPsiTarget and getIdentifyingElement apply
 * the same rule: a non-blank "value" attribute yields a POM target on that attribute, while a null
 * or blank one falls back to the class itself, named by a decapitalized alias.
 */
package com.intellij.jsf.model.jam;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamPomTarget;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.jsf.model.common.JsfCommonConverter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.references.PomService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiTarget;
import com.intellij.psi.PsiType;
import com.intellij.psi.targets.AliasingPsiTarget;
import com.intellij.psi.targets.AliasingPsiTargetUtil;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JsfJamConverter implements JamElement, JsfCommonConverter {
  public static final SemKey<JsfJamConverter> JAM_KEY = JamService.JAM_ALIASING_ELEMENT_KEY.subKey("JsfJamConverter");
  /**
   * Registers the element under JAM_KEY with a POM target producer, so each converter contributes
   * the single target that getPsiTarget returns.
   */
  public static final JamClassMeta<JsfJamConverter> META = new JamClassMeta<JsfJamConverter>(null, JsfJamConverter.class, JAM_KEY).addPomTargetProducer(
    (jsfManagedBean, consumer) -> consumer.consume(jsfManagedBean.getPsiTarget())
  );

  /**
   * Shared by all attribute lookups below; "value" and "forClass" are resolved against this
   * annotation on the connected class.
   */
  private static final JamAnnotationMeta myMeta = new JamAnnotationMeta("javax.faces.convert.FacesConverter");
  public static final JamStringAttributeMeta.Single<String> CONVERTER_ID_META = JamAttributeMeta.singleString("value");
  public static final JamClassAttributeMeta.Single FOR_CLASS_META = JamAttributeMeta.singleClass("forClass");

  @JamPsiConnector
  @NotNull
  public abstract PsiClass getPsiElement();
  @JamPsiValidity
  public abstract boolean isPsiValid();

  @NotNull
  private JamStringAttributeElement<String> getConverterIdAttributeElement() {
    final JamStringAttributeElement<String> attribute = myMeta.getAttribute(getPsiElement(), CONVERTER_ID_META);
    // Callers rely on a non-null element; this assert is the only check and runs only with
    // assertions enabled.
    assert attribute != null;
    return attribute;
  }

  @NotNull
  private JamClassAttributeElement getForClassAttributeElement() {
    final JamClassAttributeElement attribute = myMeta.getAttribute(getPsiElement(), FOR_CLASS_META);
    assert attribute != null;
    return attribute;
  }

  @Nullable
  public PsiAnnotation getAnnotation() {
    // Null when the connected class does not carry FacesConverter.
    return myMeta.getAnnotation(getPsiElement());
  }

  public String getConverterId() {
    return getConverterIdAttributeElement().getValue();
  }

  public PsiType getForClass() {
    // The attribute holds a class literal; when it yields no class the method returns null rather
    // than a type.
    final PsiClass psiClass = getForClassAttributeElement().getValue();
    if (psiClass == null) return null;
    // Turns the class into a PsiType through the project's element factory.
    return JavaPsiFacade.getElementFactory(psiClass.getProject()).createType(psiClass);
  }

  public PsiTarget getPsiTarget() {
    final JamStringAttributeElement<String> namedAttributeValue = getConverterIdAttributeElement();
    // Example: @FacesConverter("money") gives a JamPomTarget on the "money" attribute, while
    // @FacesConverter(forClass = Money.class) with no value falls back to the aliasing target on
    // the class.
    if (StringUtil.isEmptyOrSpaces(namedAttributeValue.getStringValue())) {
      return getAliasingPsiTarget();
    }
    return new JamPomTarget(this, namedAttributeValue);
  }

  private PsiTarget getAliasingPsiTarget() {
    // The alias is derived from the class name, so a class MoneyConverter is known as
    // "moneyConverter".
    return new AliasingPsiTarget(getPsiElement()) {
      @NotNull
      public String getNameAlias(@NotNull final String delegatePsiTargetName) {
        return StringUtil.decapitalize(delegatePsiTargetName);
      }

      @Override
      @NotNull
      public AliasingPsiTarget setAliasName(@NotNull final String newAliasName) {
        //noinspection ConstantConditions
        AliasingPsiTargetUtil.renameTargets(this, StringUtil.capitalize(newAliasName));
        // Renaming the alias first renames the class to the capitalized form, so "euroConverter"
        // turns the class into EuroConverter, and only then records the alias via super.
        return super.setAliasName(newAliasName);
      }
    };
  }

  public PsiElement getIdentifyingElement() {
    final JamStringAttributeElement<String> namedAttributeValue = getConverterIdAttributeElement();
    // Mirrors getPsiTarget so the identifying element and the target agree: the class name
    // identifier for a blank id, otherwise the PSI form of the attribute target.
    if (StringUtil.isEmptyOrSpaces(namedAttributeValue.getStringValue())) {
      return getPsiElement().getNameIdentifier();
    }
    return PomService.convertToPsi(new JamPomTarget(this, namedAttributeValue));
  }
}
