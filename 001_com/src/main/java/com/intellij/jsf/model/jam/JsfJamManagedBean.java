/*
 * Models a class carrying the javax.faces.bean.ManagedBean annotation as a JAM element and
 * registers it under its own semantic key, with the class's annotated fields attached as
 * managed-property children. The bean name is the annotation's name attribute when that holds
 * non-blank text, and otherwise the class's simple name with its first letter lowered.
 * getPsiTarget makes the same choice: an explicit name gives a target on the attribute, and a
 * default name gives an aliasing target on the class itself. The two abstract methods, marked as
 * JAM connector and validity hooks, supply the underlying class and whether it is still valid.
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
import com.intellij.jam.reflect.JamChildrenQuery;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiTarget;
import com.intellij.psi.targets.AliasingPsiTarget;
import com.intellij.psi.targets.AliasingPsiTargetUtil;
import com.intellij.semantic.SemKey;
import com.intellij.util.Consumer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(typeName = "Managed Bean")
public abstract class JsfJamManagedBean implements JamElement {

  public static final SemKey<JsfJamManagedBean> JAM_KEY =
    JamService.JAM_ALIASING_ELEMENT_KEY.subKey("JsfJamManagedBean");

  /**
   * Each bean reports exactly the target from getPsiTarget, so the search and rename features work
   * through either the name attribute or the class alias.
   */
  public static final JamClassMeta<JsfJamManagedBean> META = new JamClassMeta<>(null, JsfJamManagedBean.class, JAM_KEY).
    addPomTargetProducer((jamElement, p) -> p.consume(jamElement.getPsiTarget()));

  private static final JamAnnotationMeta myMeta = new JamAnnotationMeta("javax.faces.bean.ManagedBean");

  public static final JamStringAttributeMeta.Single<String> NAME_VALUE_META = JamAttributeMeta.singleString("name");

  private static final JamChildrenQuery<JsfJamManagedProperty> MANAGED_PROPERTIES_QUERY =
    JamChildrenQuery.annotatedFields(JsfJamManagedProperty.META, JsfJamManagedProperty.class);

  protected final PsiClass myClass;

  static {
    // Runs after META and the query are both initialized, which makes the annotated fields appear
    // as children of every bean element.
    META.addChildrenQuery(MANAGED_PROPERTIES_QUERY);
  }

  public JsfJamManagedBean(PsiClass psiClass) {
    myClass = psiClass;
  }

  @NotNull
  public String getName() {
    final String nameValue = getNamedStringAttributeElement().getStringValue();
    // With @ManagedBean(name = "cart") on class ShoppingCart, the result is "cart"; with the name
    // omitted or set to "  ", it is "shoppingCart".
    return StringUtil.isEmptyOrSpaces(nameValue) ? getDefaultName() : nameValue;
  }

  public List<JsfJamManagedProperty> getManagedProperties() {
    return MANAGED_PROPERTIES_QUERY.findChildren(PsiElementRef.real(getPsiElement()));
  }

  @NotNull
  private JamStringAttributeElement<String> getNamedStringAttributeElement() {
    // The returned element is never null, but its string value is null when the attribute is
    // absent.
    return myMeta.getAttribute(myClass, NAME_VALUE_META);
  }

  public String getDefaultName() {
    return decapitalize(myClass.getName());
  }

  private static String decapitalize(final String s) {
    // Null or empty input is returned unchanged, so a class with no name gives a null default
    // name. Only the first character changes, so "URLBean" becomes "uRLBean".
    if (s == null || s.length() == 0) return s;
    char chars[] = s.toCharArray();
    chars[0] = Character.toLowerCase(chars[0]);
    return new String(chars);
  }

  public PsiNamedElement getIdentifyingPsiElement() {
    // The cast assumes that the converted target is a named element.
    return (PsiNamedElement) PomService.convertToPsi(getProject(), getPsiTarget());
  }

  private Project getProject() {
    return myClass.getProject();
  }

  public PsiTarget getPsiTarget() {
    final JamStringAttributeElement<String> namedAttributeValue = getNamedStringAttributeElement();
    // Uses the same blank test as getName, so the target always matches the name that getName
    // reports.
    if (StringUtil.isEmptyOrSpaces(namedAttributeValue.getStringValue())) {
      return getAliasingPsiTarget();
    } else {
      return new JamPomTarget(this, namedAttributeValue);
    }
  }

  private PsiTarget getAliasingPsiTarget() {
    return new AliasingPsiTarget(getPsiElement()) {
      // Presents class ShoppingCart under the alias "shoppingCart".
      public String getNameAlias(@NotNull String delegatePsiTargetName) {
        return decapitalize(delegatePsiTargetName);
      }

      @NotNull
      public AliasingPsiTarget setAliasName(@NotNull String newAliasName) {
        // Renaming the alias to "basket" first renames the class to "Basket", then records the new
        // alias through super.
        AliasingPsiTargetUtil.renameTargets(this, StringUtil.capitalize(newAliasName));
        return super.setAliasName(newAliasName);
      }
    };
  }

  @JamPsiConnector
  @NotNull
  public abstract PsiClass getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  @Nullable
  public PsiAnnotation getAnnotation() {
    // Returns null when the class does not carry the annotation.
    return myMeta.getAnnotation(getPsiElement());
  }

  public PsiElementRef<PsiAnnotation> getAnnoRef() {
    return myMeta.getAnnotationRef(getPsiElement());
  }

}
