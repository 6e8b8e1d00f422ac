package com.intellij.spring.data.commons.util.parser;

import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.util.parser.domain.PropertyPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One criterion of a derived query's method name, such as "AgeGreaterThan": a property path and the kind of
 * comparison its keyword names (a plain property compares for equality).
 */
public final class Part {
  private static final String[] IGNORE_CASE = {"IgnoreCase", "IgnoringCase"};

  private final String mySource;
  private final int myOffset;
  private final Type myType;
  private final PropertyPath myProperty;
  private final boolean myIgnoreCase;

  public Part(@NotNull String source, @Nullable PsiClass domainClass) {
    this(source, domainClass, 0);
  }

  Part(@NotNull String source, @Nullable PsiClass domainClass, int offset) {
    mySource = source;
    myOffset = offset;
    String text = source;
    boolean ignoreCase = false;
    for (String suffix : IGNORE_CASE) {
      if (text.endsWith(suffix) && text.length() > suffix.length()) {
        text = text.substring(0, text.length() - suffix.length());
        ignoreCase = true;
        break;
      }
    }
    myIgnoreCase = ignoreCase;
    myType = Type.fromProperty(text);
    myProperty = PropertyPath.from(myType.extractProperty(text), domainClass);
  }

  /** The criterion's text in the method name. */
  @NotNull
  public String getSource() {
    return mySource;
  }

  /** Where the criterion's text starts in the method name. */
  public int getOffset() {
    return myOffset;
  }

  @NotNull
  public Type getType() {
    return myType;
  }

  @NotNull
  public PropertyPath getProperty() {
    return myProperty;
  }

  public boolean isIgnoreCase() {
    return myIgnoreCase;
  }

  @Override
  public String toString() {
    return myProperty.toDotPath() + " " + myType;
  }

  /**
   * The comparisons, each with the number of method arguments it takes and its keywords; a keyword is found at
   * the end of a criterion, the types tried in this order.
   */
  public enum Type {
    BETWEEN(2, "IsBetween", "Between"),
    IS_NOT_NULL(0, "IsNotNull", "NotNull"),
    IS_NULL(0, "IsNull", "Null"),
    LESS_THAN(1, "IsLessThan", "LessThan"),
    LESS_THAN_EQUAL(1, "IsLessThanEqual", "LessThanEqual"),
    GREATER_THAN(1, "IsGreaterThan", "GreaterThan"),
    GREATER_THAN_EQUAL(1, "IsGreaterThanEqual", "GreaterThanEqual"),
    BEFORE(1, "IsBefore", "Before"),
    AFTER(1, "IsAfter", "After"),
    NOT_LIKE(1, "IsNotLike", "NotLike"),
    LIKE(1, "IsLike", "Like"),
    STARTING_WITH(1, "IsStartingWith", "StartingWith", "StartsWith"),
    ENDING_WITH(1, "IsEndingWith", "EndingWith", "EndsWith"),
    IS_NOT_EMPTY(0, "IsNotEmpty", "NotEmpty"),
    IS_EMPTY(0, "IsEmpty", "Empty"),
    NOT_CONTAINING(1, "IsNotContaining", "NotContaining", "NotContains"),
    CONTAINING(1, "IsContaining", "Containing", "Contains"),
    NOT_IN(1, "IsNotIn", "NotIn"),
    IN(1, "IsIn", "In"),
    NEAR(1, "IsNear", "Near"),
    WITHIN(1, "IsWithin", "Within"),
    REGEX(1, "MatchesRegex", "Matches", "Regex"),
    EXISTS(0, "Exists"),
    TRUE(0, "IsTrue", "True"),
    FALSE(0, "IsFalse", "False"),
    NEGATING_SIMPLE_PROPERTY(1, "IsNot", "Not"),
    SIMPLE_PROPERTY(1, "Is", "Equals");

    /** Every keyword of every type. */
    public static final String[] ALL_KEYWORDS;

    static {
      List<String> keywords = new ArrayList<>();
      for (Type type : values()) keywords.addAll(type.myKeywords);
      ALL_KEYWORDS = keywords.toArray(new String[0]);
    }

    private final int myNumberOfArguments;
    private final List<String> myKeywords;

    Type(int numberOfArguments, String... keywords) {
      myNumberOfArguments = numberOfArguments;
      myKeywords = Arrays.asList(keywords);
    }

    /** The type whose keyword ends the criterion (with a property before it); a plain property is SIMPLE_PROPERTY. */
    @NotNull
    public static Type fromProperty(@NotNull String source) {
      for (Type type : values()) {
        if (type.keyword(source) != null) return type;
      }
      return SIMPLE_PROPERTY;
    }

    @Nullable
    private String keyword(@NotNull String source) {
      for (String keyword : myKeywords) {
        if (source.endsWith(keyword) && source.length() > keyword.length()) return keyword;
      }
      return null;
    }

    /** The criterion without this type's keyword. */
    @NotNull
    public String extractProperty(@NotNull String source) {
      String keyword = keyword(source);
      return keyword == null ? source : source.substring(0, source.length() - keyword.length());
    }

    public int getNumberOfArguments() {
      return myNumberOfArguments;
    }

    @NotNull
    public List<String> getKeywords() {
      return myKeywords;
    }
  }
}
