/*
 * Looks up the messaging destinations known in a module, grouped by SpringMessagingType.
 * UrlCollector builds the grouped map lazily on first access, and both query methods then reuse
 * it. Each Variant joins an application prefix, an optional class prefix and a method URL into a
 * display string, then derives a lookup string in which path placeholders become '*'.
 */
package com.intellij.spring.websocket.model.messaging;

import com.intellij.ide.projectView.impl.ProjectRootsUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.spring.model.utils.AntPathMatcher;
import com.intellij.spring.model.utils.PlaceholderTextRanges;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringMessagingModel {

  @NotNull private final NotNullLazyValue<MultiMap<SpringMessagingType, Variant>> myUrls;

  public SpringMessagingModel(@NotNull Module module, @Nullable PsiElement context) {
    // A null context is treated the same as one in test sources.
    boolean test = context == null || ProjectRootsUtil.isInTestSource(context.getContainingFile());
    myUrls = new UrlCollector(module, test);
  }

  @NotNull
  public Collection<? extends Variant> getAllUrls() {
    return myUrls.getValue().values();
  }

  @NotNull
  public Collection<Variant> getUrls(@NotNull SpringMessagingType... types) {
    List<Variant> variants = new ArrayList<>();
    for (SpringMessagingType type : types) {
      // Types are looked up in the order given; a repeated type adds its variants twice, and
      // passing no types yields an empty list.
      variants.addAll(myUrls.getValue().get(type));
    }
    return variants;
  }

  public static class Variant {

    @NotNull public final UrlPointer                      appPrefix;
    @Nullable public final UrlPointer                     classPrefix;
    @NotNull public final UrlPointer                      urlDefinition;
    public final           String                         presentation;
    public final           String                         lookupString;
    public final           boolean                        isPattern;
    public final UrlPointer[] parts;

    public Variant(@NotNull UrlPointer appPrefix, @Nullable UrlPointer classPrefix, @NotNull UrlPointer urlDefinition) {
      this.appPrefix = appPrefix;
      this.classPrefix = classPrefix;
      this.urlDefinition = urlDefinition;
      presentation = buildPresentation();
      lookupString = substitutePathVariables(presentation);
      isPattern = AntPathMatcher.isPattern(lookupString);
      // Keeps the three pieces in join order; the middle slot is null when there is no class
      // prefix.
      parts = new UrlPointer[]{appPrefix, classPrefix, urlDefinition};
    }

    private String buildPresentation() {
      // Traced: app prefix "/app", class prefix "chat" and URL "greeting" give "/app/", then
      // "/app/chat", a connecting slash, then "/app/chat/greeting"; without a class prefix the
      // buffer already ends in "/", so none is added.
      StringBuilder url = new StringBuilder(appPrefix.getUrl()).append("/");

      if (classPrefix != null) url.append(classPrefix.getUrl());

      url.append(connectingSlashNeeded(url)).append(urlDefinition.getUrl());

      return url.toString();
    }

    private static String connectingSlashNeeded(StringBuilder url) {
      return !url.toString().endsWith("/") ? "/" : "";
    }

    @Override
    public String toString() {
      return String.format("%s (%s)", presentation, lookupString);
    }
  }

  // Replaces each {placeholder} with '*'; intersecting placeholders leave the url unchanged.
  private static String substitutePathVariables(String url) {
    Set<TextRange> ranges = PlaceholderTextRanges.getPlaceholderRanges(url, "{", "}");
    if (ranges.isEmpty()) return url;

    if (ranges.size() > 1) {
      Iterator<TextRange> it = ranges.iterator();
      TextRange r = it.next();

      // Compares each range with the one before it in the set's iteration order.
      while (true) {
        TextRange r2 = it.next();
        if (r2.intersects(r)) return url;

        r = r2;
        if (!it.hasNext()) break;
      }
    }

    StringBuilder builder = new StringBuilder(url.length());
    int last = 0;
    for (TextRange range : ranges) {
      builder.append(url, last, range.getStartOffset() - 1);
      builder.append('*');
      last = range.getEndOffset() + 1;
    }
    builder.append(url.substring(last));
    return builder.toString();
  }
}
