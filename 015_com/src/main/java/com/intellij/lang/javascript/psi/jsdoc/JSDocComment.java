package com.intellij.lang.javascript.psi.jsdoc;

import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.psi.PsiComment;
import java.util.Map;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A documentation comment (one that opens with a slash and two stars).
 */
public interface JSDocComment extends PsiComment, com.intellij.psi.PsiLanguageInjectionHost {
  /** The browsers its {@code @browser} tag limits the element to. */
  enum BrowserFamily { ANY }

  /** Its tags, in order. */
  JSDocTag @NotNull [] getTags();

  /** The generic parameters its {@code @template} tags declare, with their written constraint types. */
  @NotNull java.util.List<com.intellij.openapi.util.Pair<@NotNull String, @Nullable String>> getGenericParameters();

  /** The name its tags give the element ({@code @name}, {@code @class Name}), null for none. */
  @Nullable String getExplicitName();

  boolean hasDeprecatedTag();

  boolean hasConstructsTag();

  @NotNull BrowserFamily getBrowserFamily();

  boolean hasAbstractTag();

  boolean hasInstanceTag();

  /** The type texts of its {@code @this}, {@code @enum} and {@code @returns} tags, null for none. */
  @Nullable String getThisType();

  @Nullable String getEnumType();

  @Nullable String getReturnType();

  /** Its typedefs: names (null for the element's own) with their type texts. */
  @NotNull java.util.List<com.intellij.openapi.util.Pair<String, String>> getTypedefs();

  /** The qualified name of the class it documents. */
  @Nullable String findNameOfClassAppliedTo();

  /** The access its tags give ({@code @private}, {@code @protected} …), null for none. */
  @Nullable JSAttributeList.AccessType getAccessType();

  /** The namespace its tags put the element in, null for none. */
  @Nullable JSQualifiedName getNamespace();

  /** Whether a tag names the namespace (not only the place of the comment). */
  boolean isNamespaceExplicitlyDeclared();

  /** The text of the type its {@code @type} tag gives, null for none. */
  @Nullable String getType();

  /** The properties its tags declare, by name, with the text of their types. */
  @Nullable Map<JSQualifiedName, String> getProperties();

  /** Static or instance, as its tags say. */
  @NotNull JSContext getJSContext();

  /** Whether a tag declares a class ({@code @class}, {@code @constructor}). */
  boolean isClassExplicitly();

  /** Whether it has an {@code @interface} tag. */
  boolean hasInterfaceTag();

  /** Whether it has a {@code @namespace} tag. */
  boolean hasNamespaceTag();

  /** The default value its {@code @param [name=value]} tag gives the parameter, null for none. */
  @Nullable String getDefaultValue(@NotNull JSQualifiedName parameterName);

  /** Whether it has a {@code @const} tag. */
  boolean hasConstTag();

  /** The name its {@code @alias} tag gives, null for none. */
  @Nullable String getAlias();
}
