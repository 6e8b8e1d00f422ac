/*
 * Maps each criterion part and each sort order of a parsed method name to the range it covers,
 * from its offset for the length of its source text. LinkedHashMap keeps the entries in the order
 * the tree returns them. Neither method changes the tree.
 */
package com.intellij.spring.data.commons.util.parser;

import com.intellij.openapi.util.TextRange;
import com.intellij.spring.data.commons.util.parser.domain.Sort;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Where the criteria and sort orders of a parsed method name stand in that name.
 */
public final class SpringDataParserUtil {
  private SpringDataParserUtil() {
  }

  @NotNull
  public static Map<Part, TextRange> getPartTextRanges(@NotNull PartTree partTree) {
    Map<Part, TextRange> result = new LinkedHashMap<>();
    for (Part part : partTree.getParts()) {
      // The range starts where the part's text starts and spans its text, so a part "Name" at
      // offset 6 covers 6 to 10.
      result.put(part, TextRange.from(part.getOffset(), part.getSource().length()));
    }
    return result;
  }

  @NotNull
  public static Map<Sort.Order, TextRange> getSortTextRanges(@NotNull PartTree partTree) {
    Map<Sort.Order, TextRange> result = new LinkedHashMap<>();
    PartTree.OrderBySource orderBy = partTree.getOrderBySource();
    // A name with no OrderBy clause gives an empty map rather than null.
    if (orderBy != null) {
      for (Sort.Order order : orderBy.getOrders()) {
        result.put(order, TextRange.from(order.getOffset(), order.getSource().length()));
      }
    }
    return result;
  }
}
