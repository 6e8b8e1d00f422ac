/*
 * Represents a class carrying Micronaut's Client annotation as a singleton bean element,
 * registered under a sub-key of the singleton key so lookups by that key can find it. The
 * constructor captures a reference to the annotation once, and the value, id and path getters all
 * read their attribute through that reference. The resource getters combine those attributes:
 * value wins when non-empty, otherwise path is used, optionally prefixed by id.
 */
package com.intellij.micronaut.jam.http;

import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.micronaut.MicronautBundle;
import com.intellij.micronaut.jam.beans.MnSingleton;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see io.micronaut.http.client.annotation.Client
 */
public class MnClient extends MnSingleton {

  private static final JamStringAttributeMeta.Single<String> VALUE_META = JamAttributeMeta.singleString("value", new MnHttpUrlPathConverter());
  private static final JamStringAttributeMeta.Single<String> ID_META = JamAttributeMeta.singleString("id");
  private static final JamStringAttributeMeta.Single<String> PATH_META = JamAttributeMeta.singleString("path", new MnHttpUrlPathConverter());

  /**
   * Value and path are read through the same converter type, while id is read as a plain string.
   */
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("io.micronaut.http.client.annotation.Client",
    new JamAnnotationArchetype()
      .addAttribute(VALUE_META)
      .addAttribute(ID_META)
      .addAttribute(PATH_META));


  private static final SemKey<MnClient> CLIENT_JAM_KEY = SINGLETON_JAM_KEY.subKey("MnClient");

  public static final JamClassMeta<MnClient> META = new JamClassMeta<>(null, MnClient.class, CLIENT_JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  /**
   * Set in the constructor and reused by every attribute getter, so the getters never search the
   * class for the annotation again.
   */
  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;

  public MnClient(@NotNull PsiClass psiClass) {
    super(psiClass);
    myPsiAnnotation = ANNOTATION_META.getAnnotationRef(psiClass);
  }

  public String getValue() {
    return VALUE_META.getJam(myPsiAnnotation).getValue();
  }

  public String getId() {
    return ID_META.getJam(myPsiAnnotation).getValue();
  }

  public String getPath() {
    return PATH_META.getJam(myPsiAnnotation).getValue();
  }

  public @Nullable String getResourceValue() {
    String value = getValue();
    // An empty or null value falls back to path, which may itself be null or empty.
    if (StringUtil.isEmpty(value)) value = getPath();
    return value;
  }

  public @Nullable String getFullResourceValue() {
    String value = getValue();
    // Example: value empty, id "users", path "list" gives "users/list"; with path "/list" no extra
    // slash is added, so the result is still "users/list"; with id empty the result is just
    // "list". If value and path are both empty, value is returned unchanged.
    if (StringUtil.isEmpty(value)) {
      String path = getPath();
      if (StringUtil.isNotEmpty(path)) {
        StringBuilder sb = new StringBuilder();
        String id = getId();
        if (StringUtil.isNotEmpty(id)) {
          sb.append(id);
          if (!path.startsWith("/")) {
            sb.append("/");
          }
        }
        sb.append(path);
        return sb.toString();
      }
    }
    return value;
  }

  public @NotNull Project getProject() {
    return getPsiElement().getProject();
  }

  @Override
  public String getBeanDescription() {
    return MicronautBundle.message("micronaut.http.client.class.tooltip.text");
  }
}
