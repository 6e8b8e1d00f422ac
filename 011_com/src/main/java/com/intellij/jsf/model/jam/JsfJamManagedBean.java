/*
 * Models a class annotated with javax.faces.bean.ManagedBean as a JAM element, giving the bean's
 * EL name, its @ManagedProperty fields and the navigation target for that name. The constructor
 * stores the class as myClass, which the name lookups read directly, while the other methods go
 * through the framework-supplied getPsiElement. The bean name is the "name" attribute when it is
 * not blank, otherwise the decapitalized class name, and getPsiTarget follows the same rule when
 * choosing between a target on the attribute and an aliasing target on the class.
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

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(typeName = JsfJamManagedBean.MANAGED_BEAN)
public abstract class JsfJamManagedBean implements JamElement {
  public static final SemKey<JsfJamManagedBean> JAM_KEY = JamService.JAM_ALIASING_ELEMENT_KEY.subKey("JsfJamManagedBean");
  /**
   * The POM target producer makes each bean contribute the target returned by getPsiTarget.
   */
  public static final JamClassMeta<JsfJamManagedBean> META =
    new JamClassMeta<JsfJamManagedBean>(null, JsfJamManagedBean.class, JAM_KEY).addPomTargetProducer(
    (jsfManagedBean, consumer) -> consumer.consume(jsfManagedBean.getPsiTarget())
  );

  private static final JamAnnotationMeta myMeta = new JamAnnotationMeta("javax.faces.bean.ManagedBean");
  public static final JamStringAttributeMeta.Single<String> NAME_VALUE_META = JamAttributeMeta.singleString("name");
  /**
   * Finds fields annotated with JsfJamManagedProperty.META and wraps each as a
   * JsfJamManagedProperty.
   */
  private static final JamChildrenQuery<JsfJamManagedProperty> MANAGED_PROPERTIES_QUERY = JamChildrenQuery.annotatedFields(JsfJamManagedProperty.META, JsfJamManagedProperty.class);

  static {
    // This runs after MANAGED_PROPERTIES_QUERY is initialized because static initializers execute
    // in textual order; moving the block above the field would pass null.
    META.addChildrenQuery(MANAGED_PROPERTIES_QUERY);
  }

  public static final String MANAGED_BEAN = "Managed Bean";
  protected final PsiClass myClass;

  public JsfJamManagedBean(final PsiClass aClass) {
    myClass = aClass;
  }

  @NotNull
  public String getName() {
    final String nameValue = getNamedStringAttributeElement().getStringValue();
    // Example: @ManagedBean(name = "cart") gives "cart", while a bare @ManagedBean on ShoppingCart
    // gives "shoppingCart".
    return StringUtil.isEmptyOrSpaces(nameValue) ? getDefaultName() : nameValue;
  }                      

  public List<JsfJamManagedProperty> getManagedProperties() {
    // Wraps the class in a real element ref and lets the registered query find the annotated
    // fields inside it.
    return MANAGED_PROPERTIES_QUERY.findChildren(PsiElementRef.real(getPsiElement()));
  }

  @NotNull
  private JamStringAttributeElement<String> getNamedStringAttributeElement() {
    final JamStringAttributeElement<String> attribute = myMeta.getAttribute(myClass, NAME_VALUE_META);
    assert attribute != null;
    return attribute;
  }

  public String getDefaultName() {
    return decapitalize(myClass.getName());
  }

  private static String decapitalize(final String name) {
    // Null and empty names are returned unchanged, so getDefaultName is null for a class with no
    // name.
    if (name == null || name.length() == 0) return name;

    final char chars[] = name.toCharArray();
    // Only the first character is lowercased: "URLBean" becomes "uRLBean".
    chars[0] = Character.toLowerCase(chars[0]);
    return new String(chars);
  }

  public PsiNamedElement getIdentifyingPsiElement() {
    // The cast requires the PSI wrapper of the target to be a PsiNamedElement; any other element
    // would throw ClassCastException.
    return (PsiNamedElement)PomService.convertToPsi(getProject(), getPsiTarget());
  }

  private Project getProject() {
    return myClass.getProject();
  }

  public PsiTarget getPsiTarget() {
    final JamStringAttributeElement<String> namedAttributeValue = getNamedStringAttributeElement();
    if (StringUtil.isEmptyOrSpaces(namedAttributeValue.getStringValue())) {
      return getAliasingPsiTarget();
    }
    return new JamPomTarget(this, namedAttributeValue);
  }

  private PsiTarget getAliasingPsiTarget() {
    return new AliasingPsiTarget(getPsiElement()) {
      public String getNameAlias(@NotNull final String delegatePsiTargetName) {
        // Uses the same decapitalize as getDefaultName, so the alias always equals the default
        // bean name.
        return decapitalize(delegatePsiTargetName);
      }

      @Override
      @NotNull
      public AliasingPsiTarget setAliasName(@NotNull final String newAliasName) {
        //noinspection ConstantConditions
        AliasingPsiTargetUtil.renameTargets(this, StringUtil.capitalize(newAliasName));
        // The class is renamed to the capitalized alias first, so "orderBean" renames the class to
        // OrderBean, then super records the alias.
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
    return myMeta.getAnnotation(getPsiElement());
  }

  public PsiElementRef<PsiAnnotation> getAnnoRef() {
    // Unlike getAnnotation, returns a reference to the annotation rather than the annotation
    // itself.
    return myMeta.getAnnotationRef(getPsiElement());
  }

}
