/*
 * Models a class annotated with Micronaut's management Endpoint annotation as a JAM singleton bean
 * and exposes the annotation's value, id and prefix attributes. The static metas describe the
 * annotation and its three attributes, and META binds this class to that annotation under a
 * semantic key. The constructor resolves a reference to the class's annotation once, and every
 * attribute getter reads through that reference when it is called.
 */
package com.intellij.micronaut.jam.management;

import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.micronaut.MicronautBundle;
import com.intellij.micronaut.jam.beans.MnSingleton;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.semantic.SemKey;

import icons.JavaUltimateIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MnManagementEndpoint extends MnSingleton {
  /**
   * The value and id attributes are read through the management URL path converter, while prefix
   * below is read as a plain string with no converter.
   */
  private final static JamStringAttributeMeta.Single<String> VALUE_META = JamAttributeMeta.singleString("value", new MnManagementUrlPathConverter());
  private final static JamStringAttributeMeta.Single<String> ID_META = JamAttributeMeta.singleString("id", new MnManagementUrlPathConverter());
  private final static JamStringAttributeMeta.Single<String> PREFIX_META = JamAttributeMeta.singleString("prefix");
  private static final JamAnnotationArchetype ARCHETYPE = new JamAnnotationArchetype().addAttribute(VALUE_META).addAttribute(ID_META).addAttribute(PREFIX_META);
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("io.micronaut.management.endpoint.annotation.Endpoint", ARCHETYPE);
  /**
   * A sub-key of the inherited singleton key, named after this class, so endpoint elements are
   * stored under their own key beneath the singleton one.
   */
  private final static SemKey<MnManagementEndpoint> ENDPOINT_JAM_KEY = SINGLETON_JAM_KEY.subKey(MnManagementEndpoint.class.getSimpleName());
  public final static JamClassMeta<MnManagementEndpoint> META = new JamClassMeta<>(null, MnManagementEndpoint.class, ENDPOINT_JAM_KEY).addAnnotation(ANNOTATION_META);
  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;

  public MnManagementEndpoint(@NotNull PsiClass psiClass) {
    super(psiClass);
    // Reference to the Endpoint annotation on the given class, shared by the value, id and prefix
    // getters.
    myPsiAnnotation = ANNOTATION_META.getAnnotationRef(psiClass);
  }

  public String getValue() {
    return VALUE_META.getJam(myPsiAnnotation).getValue();
  }

  public String getId() {
    return ID_META.getJam(myPsiAnnotation).getValue();
  }

  public String getPrefix() {
    String prefix = PREFIX_META.getJam(myPsiAnnotation).getValue();
    if (prefix == null) {
      // When the annotation gives no prefix, the literal "endpoints" is used as the default.
      return "endpoints";
    }
    return prefix;
  }

  /**
   * {@code @}Endpoint.{@code value} or {@code id}
   */
  @Nullable
  public String getResourceValue() {
    // The value attribute takes priority over id. For example, value "health" with id "h" gives
    // "health", value absent with id "h" gives "h", and with both absent the result is null.
    String value = getValue();
    if (value == null) {
      value = getId();
    }
    return value;
  }

  @Override
  public String getBeanDescription() {
    // Tooltip text for the bean, taken from the message bundle rather than built from the
    // annotation's attributes.
    return MicronautBundle.message("micronaut.management.endpoint.class.tooltip.text");
  }

  @Override
  public Icon getBeanIcon() {
    return JavaUltimateIcons.Cdi.Gutter.BeanInfrastructure;
  }
}
