/*
 * Generates random credentials with SecureRandom. Usernames are 7 to 15 lowercase letters.
 * Passwords are 10 to 20 characters and contain at least one lowercase letter, one uppercase
 * letter, one digit and one symbol. The rest of each password is drawn from all four sets and then
 * shuffled, so the guaranteed characters do not sit at fixed positions.
 */
package com.intellij.javaee.util;

import com.intellij.openapi.util.text.StringUtil;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public class CredentialsGenerator {
  private static final String LOWER_LETTERS = "abcdefghijklmnopqrstuvwxyz";
  private static final String UPPER_LETTERS = StringUtil.toUpperCase(LOWER_LETTERS);
  private static final String DIGITS = "0123456789";
  private static final String SYMBOLS = "^$*.[]{}()?-!@#%&,><:;|_~";

  private static final String ALL_CHARACTERS = LOWER_LETTERS + UPPER_LETTERS + DIGITS + SYMBOLS;

  @NotNull
  public static String generateUsername() {
    SecureRandom random = new SecureRandom();
    return toString(generateCharacters(random, randomLength(random, 7, 15), LOWER_LETTERS));
  }

  @NotNull
  public static String generatePassword() {
    SecureRandom random = new SecureRandom();
    List<Character> characters = Stream.concat(generateCharacters(random, 1, LOWER_LETTERS),
                                               Stream.concat(generateCharacters(random, 1, UPPER_LETTERS),
                                                             Stream.concat(generateCharacters(random, 1, DIGITS),
                                                                           Stream.concat(generateCharacters(random, 1, SYMBOLS),
                                                                                         generateCharacters(random, randomLength(random, 10, 20) - 4, ALL_CHARACTERS)))))
      .collect(Collectors.toList());
    Collections.shuffle(characters, random);
    return toString(characters.stream());
  }

  private static int randomLength(@NotNull SecureRandom random, int minimum, int maximum) {
    // The upper bound of ints is exclusive, hence maximum + 1. For example, (7, 15) can yield 15.
    return random.ints(1L, minimum, maximum + 1).findFirst().getAsInt();
  }

  @NotNull
  private static Stream<Character> generateCharacters(@NotNull SecureRandom random, int count, @NotNull String characterSet) {
    // Each index is drawn uniformly over the set, with repeats allowed.
    return random.ints(count, 0, characterSet.length()).mapToObj(index -> characterSet.charAt(index));
  }

  @NotNull
  private static String toString(@NotNull Stream<Character> characters) {
    StringBuilder builder = characters.collect(StringBuilder::new, StringBuilder::append, StringBuilder::append);
    return builder.toString();
  }
}
