/*
 * Holds what the tag processor extracts from one documentation comment: package-private fields
 * that the builder in this package writes, and getters that the comment reads. Collections are
 * created up front and handed out live, while parameters, parametersWithOptions and properties
 * stay null until a matching tag appears, so null there means no such tag. Scalar fields keep the
 * value from the last tag that set them.
 */
package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.openapi.util.Pair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a documentation comment's tags say, as {@link JSDocCommentCachedDataBuilder} reads them from its text. */
public class JSDocCommentCachedData {
  /**
   * Template names paired with their constraint type text, which may be null.
   */
  final List<Pair<String, String>> genericParameters = new ArrayList<>();
  /**
   * Typedef name and type pairs; the name may be null, and callback tags add Function as the type.
   */
  final List<Pair<String, String>> typedefs = new ArrayList<>();
  /**
   * Base type texts from extends, implements and mixes tags, in tag order.
   */
  final List<String> baseTypes = new ArrayList<>();
  final List<String> staticBaseTypes = new ArrayList<>();
  /**
   * Qualified names of properties marked optional, either by a default value or by a type ending
   * in =.
   */
  final Set<JSQualifiedName> optionals = new HashSet<>();
  /**
   * Parameter default values, keyed by the parameter's qualified name.
   */
  final Map<JSQualifiedName, String> defaultValues = new HashMap<>();
  /**
   * Null until the first undotted parameter tag; seemsToBeFunction treats a non-null list as a
   * sign of a function.
   */
  @Nullable List<Pair<String, String>> parameters;
  /**
   * Dotted parameter names such as opts.size, kept apart from the plain parameters.
   */
  @Nullable List<Pair<JSQualifiedName, String>> parametersWithOptions;
  @Nullable Map<JSQualifiedName, String> properties;
  @Nullable JSAttributeList.AccessType accessType;
  @Nullable JSQualifiedName className;
  @Nullable JSQualifiedName namespace;
  @Nullable String explicitName, type, returnType, enumType, thisType, alias;
  /**
   * Stays UNKNOWN until a static or instance tag sets it.
   */
  @NotNull JSContext context = JSContext.UNKNOWN;
  boolean classExplicitly, isInterface, deprecated, constructs, namespaceTag, abstractTag, lends, constTag, instanceTag, function, member;

  public @NotNull List<Pair<String, String>> getGenericParameters() { return genericParameters; }
  public @Nullable JSAttributeList.AccessType getAccessType() { return accessType; }
  public @Nullable JSQualifiedName getClassName() { return className; }
  public @Nullable String getExplicitName() { return explicitName; }
  public @Nullable JSQualifiedName getNamespace() { return namespace; }
  /**
   * The builder sets namespace only for a member-of tag, so this is true only when such a tag
   * named one.
   */
  public boolean isNamespaceExplicitlyDeclared() { return namespace != null; }
  public @Nullable String getType() { return type; }
  public @Nullable Map<JSQualifiedName, String> getProperties() { return properties; }
  /**
   * Dropping the map makes getProperties return null again, and a later properties() call starts a
   * fresh map.
   */
  public void clearProperties() { properties = null; }
  public @NotNull Set<JSQualifiedName> getOptionals() { return optionals; }
  public @NotNull JSContext getContext() { return context; }
  public boolean isClassExplicitly() { return classExplicitly; }
  public boolean isInterface() { return isInterface; }
  public boolean hasDeprecatedTag() { return deprecated; }
  public boolean hasConstructsTag() { return constructs; }
  /**
   * Fixed, because no tag changes it and ANY is the enum's only value.
   */
  public @NotNull JSDocComment.BrowserFamily getBrowserFamily() { return JSDocComment.BrowserFamily.ANY; }
  public boolean hasNamespaceTag() { return namespaceTag; }
  public boolean hasAbstractTag() { return abstractTag; }
  public boolean hasLendsTag() { return lends; }
  public boolean hasConstTag() { return constTag; }
  public boolean hasInstanceTag() { return instanceTag; }
  public boolean isMember() { return member; }
  /**
   * Null for a parameter without a default value.
   */
  public @Nullable String getDefaultValue(@NotNull JSQualifiedName parameterName) { return defaultValues.get(parameterName); }
  /** Mutable: the comment resolves each typedef's type in place. */
  public @NotNull List<Pair<String, String>> getTypedefs() { return typedefs; }
  public @NotNull List<String> getBaseTypes() { return baseTypes; }
  public @NotNull List<String> getStaticBaseTypes() { return staticBaseTypes; }
  public @Nullable String getEnumType() { return enumType; }
  public @Nullable List<Pair<String, String>> getParameters() { return parameters; }
  public @Nullable List<Pair<JSQualifiedName, String>> getParametersWithOptions() { return parametersWithOptions; }
  public @Nullable String getReturnType() { return returnType; }
  public @Nullable String getThisType() { return thisType; }
  public @Nullable String getAlias() { return alias; }

  /** A function's comment: it has parameters or a return type, or a function tag. */
  public boolean seemsToBeFunction() {
    // Any one sign is enough: a comment with only @returns {number} counts, but @returns with no
    // type leaves returnType null and does not count.
    return function || parameters != null || returnType != null;
  }

  Map<JSQualifiedName, String> properties() {
    // Created lazily as a LinkedHashMap, so properties keep their tag order and a comment without
    // property tags keeps null.
    if (properties == null) properties = new LinkedHashMap<>();
    return properties;
  }
}
