package com.intellij.sql.dialects.base;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlKeywordTokenType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The keyword tokens that a dialect's token class declares (its static keyword fields): {@link #all} of them and the
 * {@link #reserved} ones, which a name cannot be spelt as unquoted.
 */
public final class TokenClasses {
  public final TokenSet all;
  public final TokenSet reserved;

  public TokenClasses(@NotNull Class<?> tokensClass) {
    this(tokensClass, null);
  }

  /** The keywords of the token class, those whose words the test takes reserved (all where it is null). */
  public TokenClasses(@NotNull Class<?> tokensClass, @Nullable Predicate<String> reservedWords) {
    List<IElementType> keywords = new ArrayList<>();
    for (Field field : tokensClass.getFields()) {
      if (!Modifier.isStatic(field.getModifiers())) continue;
      try {
        Object value = field.get(null);
        if (value instanceof SqlKeywordTokenType) keywords.add((IElementType)value);
      }
      catch (IllegalAccessException ignored) {
      }
    }
    all = TokenSet.create(keywords.toArray(new IElementType[0]));
    // a token class declares only the words its lexer takes as keywords: each of them is reserved unless a test says
    reserved = reservedWords == null ? all
             : TokenSet.create(keywords.stream().filter(t -> reservedWords.test(t.toString())).toArray(IElementType[]::new));
  }
}
