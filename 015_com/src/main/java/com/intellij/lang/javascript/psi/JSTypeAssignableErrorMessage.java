package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One message of the chain that tells why a type is not assignable to another. A check puts its messages into the
 * chain kept in the processing context, once tracking has been started there.
 */
public interface JSTypeAssignableErrorMessage {
  Key<List<JSTypeAssignableErrorMessage>> NOT_ASSIGNABLE_CHAIN_KEY = Key.create("js.type.not.assignable.chain");

  @NotNull String getText();

  /** The range to report in the checked element, null for the whole element. */
  default @Nullable TextRange getCustomErrorRange(@NotNull PsiElement element) {
    return null;
  }

  /** The bundle key of the message and its arguments as text, null where it has none. */
  default @Nullable Pair<String, String[]> getProblemKeyAndArgs() {
    return null;
  }

  static void startTracking(@NotNull ProcessingContext context) {
    context.put(NOT_ASSIGNABLE_CHAIN_KEY, new ArrayList<>());
  }

  /** Adds the bundle's message of the key to the chain; nothing while tracking is off. */
  static void addMessageToContext(@Nullable ProcessingContext context, @NotNull String key, Object @NotNull ... params) {
    addMessageToContext(context, element -> null, key, params);
  }

  /** As {@link #addMessageToContext(ProcessingContext, String, Object...)}, with the range to report in the element. */
  static void addMessageToContext(@Nullable ProcessingContext context, @NotNull Function<PsiElement, TextRange> range,
                                  @NotNull String key, Object @NotNull ... params) {
    List<JSTypeAssignableErrorMessage> chain = context == null ? null : context.get(NOT_ASSIGNABLE_CHAIN_KEY);
    if (chain == null) return;
    String text = JavaScriptBundle.message(key, params);
    chain.add(new JSTypeAssignableErrorMessage() {
      @Override
      public @NotNull String getText() {
        return text;
      }

      @Override
      public @Nullable TextRange getCustomErrorRange(@NotNull PsiElement element) {
        return range.apply(element);
      }

      @Override
      public Pair<String, String[]> getProblemKeyAndArgs() {
        return Pair.create(key, ContainerUtil.map2Array(params, String.class, String::valueOf));
      }
    });
  }
}
