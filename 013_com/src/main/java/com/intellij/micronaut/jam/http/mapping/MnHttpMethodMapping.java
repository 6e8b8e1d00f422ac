/*
 * Shared base for the per-verb mapping classes. It holds the common key that their keys derive
 * from, the attribute metas that the verb annotations are built from, and the rule that uri wins
 * over value for the resource path. Each subclass pairs one annotation meta with a verb name and
 * passes that meta back into getResourceValue.
 */
package com.intellij.micronaut.jam.http.mapping;

import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamBooleanAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.micronaut.jam.http.MnHttpUrlPathConverter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.Nullable;

public abstract class MnHttpMethodMapping extends MnMethodUriMapping {

  public static final SemKey<MnHttpMethodMapping> HTTP_METHOD_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("MnHttpMethodMapping");

  /**
   * The uri attribute is read through MnHttpUrlPathConverter rather than as a plain string.
   */
  protected static final JamStringAttributeMeta.Single<String> URI_META = JamAttributeMeta.singleString("uri", new MnHttpUrlPathConverter());

  protected static final JamStringAttributeMeta.Collection<String> PRODUCES_META = JamAttributeMeta.collectionString("produces");
  protected static final JamStringAttributeMeta.Collection<String> CONSUMES_META = JamAttributeMeta.collectionString("consumes");
  protected static final JamStringAttributeMeta.Collection<String> PROCESSES_META = JamAttributeMeta.collectionString("processes");

  /**
   * Defaults to false when the annotation does not set it.
   */
  protected static final JamBooleanAttributeMeta SINGLE_META = JamAttributeMeta.singleBoolean("single", false);

  /**
   * Full attribute set used by Delete, Get, Patch, Post and Put; Head, Trace and Options build
   * narrower ones.
   */
  protected static final JamAnnotationArchetype CRUD_ARCHETYPE = new JamAnnotationArchetype().addAttribute(VALUE_META)
    .addAttribute(URI_META)
    .addAttribute(CONSUMES_META)
    .addAttribute(PRODUCES_META)
    .addAttribute(PROCESSES_META)
    .addAttribute(SINGLE_META);

  public abstract @Nullable String getHttpMethod();

  // "uri" takes precedence over "value" when it is set
  protected String getResourceValue(JamAnnotationMeta meta) {
    // Example: uri "/b" with value "/a" gives "/b"; a null or empty uri falls through to "/a".
    final String s = meta.getAttribute(getPsiElement(), URI_META).getStringValue();
    if (StringUtil.isNotEmpty(s)) return s;

    return meta.getAttribute(getPsiElement(), VALUE_META).getStringValue();
  }
}
