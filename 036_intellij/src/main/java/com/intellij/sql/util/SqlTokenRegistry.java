package com.intellij.sql.util;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlTokenType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/** The SQL element types by name: one composite type a name, shared by every dialect; the tokens by their text. */
public final class SqlTokenRegistry {
  private static final Map<String, IElementType> ourCompositeTypes = new ConcurrentHashMap<>();
  private static final Map<String, IElementType> ourTokenTypes = new ConcurrentHashMap<>();

  private SqlTokenRegistry() {
  }

  private static final Object ourLock = new Object();
  /** 0: the shared tables not loaded, 1: being loaded (by the thread that holds the lock), 2: loaded. */
  private static volatile int ourSharedState;

  /** Loads (so registers) the shared tables before the first lookup by name. */
  private static void ensureSharedLoaded() {
    if (ourSharedState == 2) return;
    synchronized (ourLock) {
      if (ourSharedState != 0) return;
      ourSharedState = 1;
      Object[] tables = {com.intellij.sql.psi.SqlCommonKeywords.SQL_SELECT, com.intellij.sql.psi.SqlCommonTokens.SQL_COMMA,
        com.intellij.sql.psi.SqlTokens.SQL_IDENT, com.intellij.sql.psi.SqlCompositeElementTypes.SQL_REFERENCE};
      ourSharedState = tables.length > 0 ? 2 : 0;
    }
  }

  /** Keeps a new composite type under its name (the first one made under a name stays). */
  public static void registerComposite(@NotNull IElementType type) {
    ourCompositeTypes.putIfAbsent(type.toString(), type);
  }

  /** Keeps a new token under its text (the first one made under a text stays). */
  public static void registerToken(@NotNull IElementType type) {
    ourTokenTypes.putIfAbsent(type.toString(), type);
  }

  public static @NotNull SqlCompositeElementType getCompositeType(@NonNls @NotNull String name) {
    return (SqlCompositeElementType)getCompositeType(name, SqlCompositeElementType::new);
  }

  /** The composite type of this name, made by the factory the first time. */
  public static @NotNull IElementType getCompositeType(@NonNls @NotNull String name,
                                                       @NotNull Function<? super String, ? extends IElementType> factory) {
    IElementType type = ourCompositeTypes.get(name);
    if (type != null) return type;
    ensureSharedLoaded();
    type = ourCompositeTypes.get(name);
    if (type != null) return type;
    type = factory.apply(name);
    IElementType old = ourCompositeTypes.putIfAbsent(name, type);
    return old != null ? old : type;
  }

  public static @Nullable IElementType findCompositeType(@NonNls @NotNull String name) {
    ensureSharedLoaded();
    return ourCompositeTypes.get(name);
  }

  /** The token of this text (a keyword's in any case). */
  public static @Nullable IElementType findTokenType(@Nullable String text) {
    if (text == null) return null;
    ensureSharedLoaded();
    IElementType type = ourTokenTypes.get(text);
    return type != null ? type : ourTokenTypes.get(StringUtil.toUpperCase(text));
  }

  /** The token of the set spelt as the text (in any case), or null. */
  public static @NotNull com.intellij.util.NullableFunction<String, IElementType> getTokenProvider(@NotNull com.intellij.psi.tree.TokenSet tokens) {
    Map<String, IElementType> byText = new java.util.HashMap<>();
    for (IElementType type : tokens.getTypes()) byText.put(StringUtil.toUpperCase(type.toString()), type);
    return text -> text == null ? null : byText.get(StringUtil.toUpperCase(text));
  }

  /** Registers the tokens a token class declares (its static token fields) under their texts, and puts them in the map where one is given. */
  public static void initTypeMap(@NotNull Class<?> tokensClass, @Nullable Map<String, IElementType> typeMap) {
    for (IElementType type : tokensOf(tokensClass).getTypes()) {
      registerToken(type);
      if (typeMap != null) typeMap.put(type.toString(), type);
    }
  }

  /** The token of the token class spelt as the text (in any case), or null. */
  public static @NotNull com.intellij.util.NullableFunction<String, IElementType> getTokenProvider(@NotNull Class<?> tokensClass) {
    return getTokenProvider(tokensOf(tokensClass));
  }

  /** The tokens of a token class's static token fields. */
  private static com.intellij.psi.tree.TokenSet tokensOf(@NotNull Class<?> tokensClass) {
    java.util.List<IElementType> tokens = new java.util.ArrayList<>();
    for (java.lang.reflect.Field field : tokensClass.getFields()) {
      if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
      try {
        if (field.get(null) instanceof SqlTokenType token) tokens.add(token);
      }
      catch (IllegalAccessException ignored) {
      }
    }
    return com.intellij.psi.tree.TokenSet.create(tokens.toArray(IElementType.EMPTY_ARRAY));
  }

  /** The texts of the set's tokens. */
  public static @NotNull java.util.Set<String> getTokens(@NotNull com.intellij.psi.tree.TokenSet tokens) {
    java.util.Set<String> texts = new java.util.LinkedHashSet<>();
    for (IElementType type : tokens.getTypes()) texts.add(type.toString());
    return java.util.Collections.unmodifiableSet(texts);
  }
}
