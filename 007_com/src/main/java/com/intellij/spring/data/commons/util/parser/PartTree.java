/*
 * Parses a derived-query method name into a subject, criteria and sort order, keeping each piece's
 * offset in the whole name. The constructor matches the subject prefix, cuts the rest at the first
 * "OrderBy" and strips an all-ignore-case suffix. It then splits the criteria at "Or", splits each
 * group at "And", and builds a Part for each piece. OrderBySource splits the order clause into
 * Asc/Desc blocks and resolves each against the domain class. All parsing happens in constructors;
 * the getters only read the results.
 */
package com.intellij.spring.data.commons.util.parser;

import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.util.parser.domain.PropertyPath;
import com.intellij.spring.data.commons.util.parser.domain.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The model of a derived query's method name, such as "findDistinctByLastnameAndAgeGreaterThanOrderByAgeDesc": the
 * subject up to "By", the criteria joined by "Or" and "And", and the "OrderBy" clause. Each criterion's property
 * is read against the domain class.
 */
public final class PartTree {
  /**
   * The subject is a verb, then an optional, lazily matched middle starting with an upper-case
   * letter (such as Distinct), then the first "By". The ^ anchor ties the match to the start of
   * the name.
   */
  private static final Pattern PREFIX_TEMPLATE =
    Pattern.compile("^(find|read|get|query|search|stream|count|exists|delete|remove)((\\p{Lu}.*?))??By");
  private static final String ORDER_BY = "OrderBy";

  private final Subject mySubject;
  private final List<List<Part>> myOrParts = new ArrayList<>();
  private final OrderBySource myOrderBySource;
  private final boolean myAlwaysIgnoreCase;

  public PartTree(@NotNull String source, @Nullable PsiClass domainClass) {
    Matcher matcher = PREFIX_TEMPLATE.matcher(source);
    int offset;
    // With no subject, as in lastnameAndAge, the whole name is criteria starting at offset 0.
    if (matcher.find()) {
      mySubject = new Subject(matcher.group(0));
      offset = matcher.group(0).length();
    }
    else {
      mySubject = new Subject(null);
      offset = 0;
    }
    // For findByAgeGreaterThanOrderByAgeDesc, the match is findBy, so the offset is 6 and the
    // predicate is AgeGreaterThanOrderByAgeDesc.
    String predicate = source.substring(offset);

    // The first OrderBy ends the criteria. In the example it sits at index 14 of the predicate, so
    // the criteria are AgeGreaterThan and the clause AgeDesc starts at 6 + 14 + 7 = 27 in the
    // name.
    int orderBy = predicate.indexOf(ORDER_BY);
    String criteria = orderBy < 0 ? predicate : predicate.substring(0, orderBy);
    myOrderBySource = orderBy < 0 ? null
      : new OrderBySource(predicate.substring(orderBy + ORDER_BY.length()), domainClass, offset + orderBy + ORDER_BY.length());

    boolean allIgnoreCase = false;
    // This suffix is removed before splitting, so it never becomes part of the last criterion.
    // Ignore-case suffixes on single criteria are left for Part.
    for (String suffix : new String[]{"AllIgnoreCase", "AllIgnoringCase"}) {
      if (criteria.endsWith(suffix)) {
        criteria = criteria.substring(0, criteria.length() - suffix.length());
        allIgnoreCase = true;
        break;
      }
    }
    myAlwaysIgnoreCase = allIgnoreCase;

    // A name with nothing between the subject and OrderBy, such as findByOrderByAgeAsc, yields no
    // criteria.
    if (!criteria.isEmpty()) {
      // Offsets are passed down so each Part knows where it starts in the name. In
      // findByNameOrAgeAndCity, Or gives Name at 6 and AgeAndCity at 12; And then splits the
      // latter into Age at 12 and City at 18.
      for (Segment or : split(criteria, "Or", offset)) {
        List<Part> parts = new ArrayList<>();
        for (Segment and : split(or.text, "And", or.offset)) {
          parts.add(new Part(and.text, domainClass, and.offset));
        }
        myOrParts.add(parts);
      }
    }
  }

  /**
   * A piece of text together with its start offset in the full method name.
   */
  private record Segment(String text, int offset) {
  }

  /** Splits at the keyword where an upper-case letter follows it and text precedes it. */
  private static List<Segment> split(String text, String keyword, int offset) {
    List<Segment> result = new ArrayList<>();
    // The lookahead keeps a keyword from splitting inside a word: Or in OrderDate is followed by a
    // lower-case d, so it is not a split point.
    Matcher matcher = Pattern.compile(keyword + "(?=\\p{Lu})").matcher(text);
    int start = 0;
    while (matcher.find()) {
      // A keyword at the start of the remaining text would leave an empty piece, so it is skipped
      // and stays in the next piece: OrName yields the single segment OrName.
      if (matcher.start() == start) continue;
      result.add(new Segment(text.substring(start, matcher.start()), offset + start));
      start = matcher.end();
    }
    // The tail after the last split is always added, so there is at least one segment, and the
    // whole text forms one segment when the keyword never matches.
    result.add(new Segment(text.substring(start), offset + start));
    return result;
  }

  @NotNull
  public Subject getSubject() {
    return mySubject;
  }

  /** Every criterion, in the order of the method name. */
  @NotNull
  public Iterable<Part> getParts() {
    // Builds a fresh flat list on each call from the Or groups, in their order.
    List<Part> result = new ArrayList<>();
    for (List<Part> parts : myOrParts) result.addAll(parts);
    return result;
  }

  /** The criteria grouped by the "Or" that joins them. */
  @NotNull
  public List<List<Part>> getOrParts() {
    // The outer list is a read-only view of the groups; the inner lists are returned as they are.
    return Collections.unmodifiableList(myOrParts);
  }

  /** The "OrderBy" clause, or null where the name has none. */
  @Nullable
  public OrderBySource getOrderBySource() {
    return myOrderBySource;
  }

  public boolean isAlwaysIgnoreCase() {
    return myAlwaysIgnoreCase;
  }

  /** The method name's start up to and including "By", such as "findDistinctBy"; null where the name has none. */
  public static final class Subject {
    private final String myExpression;

    Subject(@Nullable String expression) {
      myExpression = expression;
    }

    @Nullable
    public String getExpression() {
      return myExpression;
    }

    public boolean isDistinct() {
      return myExpression != null && myExpression.contains("Distinct");
    }

    /**
     * The verb opens the subject, so these prefix checks tell the kind of query. A name without a
     * subject is none of them.
     */
    public boolean isCountProjection() {
      return myExpression != null && myExpression.startsWith("count");
    }

    public boolean isExistsProjection() {
      return myExpression != null && myExpression.startsWith("exists");
    }

    public boolean isDelete() {
      return myExpression != null && (myExpression.startsWith("delete") || myExpression.startsWith("remove"));
    }
  }

  /** The text after "OrderBy": properties each followed by "Asc" or "Desc" (or, for the last, by neither). */
  public static final class OrderBySource {
    /**
     * Splits, without consuming characters, between an Asc or Desc ending and the next upper-case
     * letter: AgeDescNameAsc gives AgeDesc and NameAsc.
     */
    private static final Pattern BLOCK_SPLIT = Pattern.compile("(?<=Asc|Desc)(?=\\p{Lu})");

    private final List<Sort.Order> myOrders = new ArrayList<>();

    OrderBySource(@NotNull String clause, @Nullable PsiClass domainClass, int offset) {
      int start = 0;
      Matcher matcher = BLOCK_SPLIT.matcher(clause);
      List<Segment> blocks = new ArrayList<>();
      while (matcher.find()) {
        blocks.add(new Segment(clause.substring(start, matcher.start()), offset + start));
        start = matcher.end();
      }
      // The tail is added only when it is non-empty. An empty clause, as in findByNameOrderBy,
      // therefore leaves no blocks and no orders.
      if (start < clause.length()) blocks.add(new Segment(clause.substring(start), offset + start));
      for (Segment block : blocks) {
        String property = block.text;
        Sort.Direction direction = Sort.Direction.ASC;
        // Desc is tested before Asc. A block with neither sorts ascending, so AgeDescName gives
        // Age descending, then Name ascending.
        if (property.endsWith("Desc")) {
          property = property.substring(0, property.length() - "Desc".length());
          direction = Sort.Direction.DESC;
        }
        else if (property.endsWith("Asc")) {
          property = property.substring(0, property.length() - "Asc".length());
        }
        // A block that is only a keyword, such as Desc alone, has no property and is dropped.
        if (property.isEmpty()) continue;
        // Each order keeps its block's full text and offset, tying it back to its place in the
        // method name.
        myOrders.add(new Sort.Order(direction, PropertyPath.from(property, domainClass), block.text, block.offset));
      }
    }

    @NotNull
    public List<Sort.Order> getOrders() {
      return myOrders;
    }

    @NotNull
    public Sort toSort() {
      return new Sort(myOrders);
    }
  }
}
