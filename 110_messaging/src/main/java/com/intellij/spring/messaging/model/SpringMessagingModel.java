/*
 * Collects messaging destination URLs for a module from every registered provider extension and
 * answers lookups by messaging type. The constructor asks each provider for its lazily computed
 * map right away, but those maps are merged only on the first query and then reused. Each URL is
 * held as a Variant that joins an application prefix, an optional class prefix and a definition
 * into display text. It then turns brace placeholders into '*' to get an Ant-style lookup string
 * and notes whether that string is a pattern.
 */
package com.intellij.spring.messaging.model;

import com.intellij.ide.projectView.impl.ProjectRootsUtil;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.spring.model.utils.AntPathMatcher;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.PlaceholderTextRanges;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpringMessagingModel {

  /**
   * Merged map from messaging type to URL variants, built from all providers on the first
   * getValue() call and reused after that.
   */
  private final @NotNull NotNullLazyValue<MultiMap<SpringMessagingType, Variant>> myUrls;


  public SpringMessagingModel(final @NotNull Module module, @Nullable PsiElement context) {
    // Test-scope URLs are included when there is no context element or when the context's file
    // sits in a test source root; otherwise they are left out.
    final boolean includeTestScope = context == null ||
                                     ProjectRootsUtil.isInTestSource(context.getContainingFile());
    final List<NotNullLazyValue<MultiMap<SpringMessagingType, Variant>>> values = ContainerUtil.map(EP_NAME.getExtensionList(),
                                                                                                    provider -> provider.create(module, includeTestScope));

    myUrls = new NotNullLazyValue<MultiMap<SpringMessagingType, Variant>>() {
      @Override
      protected @NotNull MultiMap<SpringMessagingType, Variant> compute() {
        final MultiMap<SpringMessagingType, Variant> result = new MultiMap<>();
        // Each provider's values are appended under their type, so one type supplied by several
        // providers accumulates variants and nothing is replaced.
        for (NotNullLazyValue<MultiMap<SpringMessagingType, Variant>> value: values) {
          result.putAllValues(value.getValue());
        }
        return result;
      }
    };
  }

  public @NotNull Collection<? extends @NotNull Variant> getAllUrls() {
    return myUrls.getValue().values();
  }

  public @NotNull Collection<@NotNull Variant> getUrls(@NotNull SpringMessagingType @NotNull ... types) {
    final List<Variant> result = new ArrayList<>();
    // Results follow the order of the given types; passing a type twice adds its variants twice,
    // and passing no types gives an empty list.
    for (SpringMessagingType type : types) {
      result.addAll(myUrls.getValue().get(type));
    }
    return result;
  }

  private static @NotNull String substitutePathVariables(@NotNull String mapping) {
    Set<TextRange> variableRanges = PlaceholderTextRanges.getPlaceholderRanges(mapping, "{", "}");
    if (!variableRanges.isEmpty()) {
      if (variableRanges.size() > 1) {
        Iterator<TextRange> iterator = variableRanges.iterator();
        TextRange prev = iterator.next();
        while (iterator.hasNext()) {
          TextRange next = iterator.next();
          // A range that intersects the one before it, as with nested braces, makes the whole
          // mapping be returned unchanged.
          if (next.intersects(prev)) {
            return mapping;
          }
          prev = next;
        }
      }
    }
    else {
      return mapping;
    }

    StringBuilder sb = new StringBuilder(mapping.length());
    int lastIndex = 0;
    for (TextRange vr : variableRanges) {
      sb.append(mapping, lastIndex, vr.getStartOffset() - 1);
      sb.append('*');
      lastIndex = vr.getEndOffset() + 1;
    }
    sb.append(mapping.substring(lastIndex));
    mapping = sb.toString();
    return mapping;
  }

  public static class Variant {

    public final @NotNull UrlPointer appPrefix;
    public final @Nullable UrlPointer classPrefix;
    public final @NotNull UrlPointer urlDefinition;
    public final String presentation;
    public final String lookupString;
    public final boolean isPattern;

    /**
     * The three pointers in fixed order: app prefix, class prefix, definition; the middle entry is
     * null when there is no class prefix.
     */
    public final UrlPointer[] parts;

    public Variant(@NotNull UrlPointer appPrefix, @Nullable UrlPointer classPrefix, @NotNull UrlPointer urlDefinition) {
      this.appPrefix = appPrefix;
      this.classPrefix = classPrefix;
      this.urlDefinition = urlDefinition;
      presentation = buildPresentation();
      lookupString = substitutePathVariables(presentation);
      isPattern = AntPathMatcher.isPattern(lookupString);
      parts = new UrlPointer[]{appPrefix, classPrefix, urlDefinition};
    }

    /**
     * Joins the prefixes with single slashes. Example: app "" and class "chat" give "/chat", a
     * slash is added, then "send" yields "/chat/send"; with app "app" and no class, "app/" already
     * ends in a slash, giving "app/send".
     */
    private @NotNull String buildPresentation() {
      StringBuilder builder = new StringBuilder(appPrefix.getUrl()).append("/");
      if (classPrefix != null) {
        builder.append(classPrefix.getUrl());
      }

      builder.append(connectingSlashNeeded(builder));

      builder.append(urlDefinition.getUrl());
      return builder.toString();
    }

    private static @NotNull String connectingSlashNeeded(StringBuilder builder) {
      return !builder.toString().endsWith("/") ? "/" : "";
    }

    @Override
    public String toString() {
      return String.format("%s (%s)", presentation, lookupString);
    }
  }

  /**
   * Extension point whose providers each supply a lazy URL map for a module and a test-scope flag.
   */
  private final static ExtensionPointName<SpringMessagingUrlProvider> EP_NAME =
      ExtensionPointName.create("com.intellij.spring.messaging.urlProvider");
}
