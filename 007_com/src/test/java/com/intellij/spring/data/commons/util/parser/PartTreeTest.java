/*
 * Tests how PartTree parses a repository query method name against a domain class built from
 * in-memory PsiClass and PsiField objects. Each test builds a tree from a name and the Person
 * class. It then reads the subject, the criteria parts and their or-groups, the order-by source,
 * and the text ranges SpringDataParserUtil derives for parts and orders. Property types are
 * checked with assertSame against the shared STRING and INT instances, so a match shows which
 * field a path resolved through.
 */
package com.intellij.spring.data.commons.util.parser;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiType;
import com.intellij.spring.data.commons.util.parser.domain.PropertyPath;
import com.intellij.spring.data.commons.util.parser.domain.Sort;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class PartTreeTest {
  /**
   * Two separate instances with no other content; the tests tell them apart only by identity.
   */
  private static final PsiType STRING = new PsiType();
  private static final PsiType INT = new PsiType();

  /**
   * An anonymous field that answers only its name and type, which is enough for a camel-case
   * segment to match it and report its type.
   */
  private static PsiField field(String name, PsiType type) {
    return new PsiField() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public PsiType getType() {
        return type;
      }
    };
  }

  /**
   * An anonymous class that exposes only a name and the given fields array; the varargs array
   * itself is returned.
   */
  private static PsiClass domainClass(String name, PsiField... fields) {
    return new PsiClass() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public PsiField[] getFields() {
        return fields;
      }
    };
  }

  private static final PsiClass ADDRESS = domainClass("Address", field("city", STRING), field("zipCode", STRING));
  /**
   * Person's address field has a class type that points at ADDRESS, so a path such as AddressCity
   * can continue into Address's fields. ADDRESS is declared first, so it is set before PERSON uses
   * it.
   */
  private static final PsiClass PERSON = domainClass("Person", field("lastname", STRING), field("age", INT),
                                                     field("address", new PsiClassType(ADDRESS)));

  /**
   * Copies the parts into a list so the tests can index them; getParts is only iterated here.
   */
  private static List<Part> parts(PartTree tree) {
    List<Part> result = new ArrayList<>();
    tree.getParts().forEach(result::add);
    return result;
  }

  @Test
  void theMethodNameSplitsIntoCriteriaWhoseUnknownPropertyHasNoType() {
    // Splits as subject findDistinctBy; criteria LastnameIgnoreCase And AddressCity, then Or
    // NicknameNotIn; then OrderBy AgeDesc. That gives three parts in two or-groups.
    String name = "findDistinctByLastnameIgnoreCaseAndAddressCityOrNicknameNotInOrderByAgeDesc";
    PartTree tree = new PartTree(name, PERSON);

    assertEquals("findDistinctBy", tree.getSubject().getExpression());
    assertTrue(tree.getSubject().isDistinct());
    List<Part> parts = parts(tree);
    assertEquals(3, parts.size());
    // The first or-group holds the two And-joined parts and the second holds the Nickname part,
    // hence 2.
    assertEquals(2, tree.getOrParts().size());

    Part lastname = parts.get(0);
    assertEquals(Part.Type.SIMPLE_PROPERTY, lastname.getType());
    assertTrue(lastname.isIgnoreCase());
    assertSame(STRING, lastname.getProperty().getType());

    // a nested path: address, then the city of Address
    PropertyPath city = parts.get(1).getProperty();
    assertEquals("address.city", city.toDotPath());
    assertSame(STRING, city.getLeafProperty().getType());

    // Person has no nickname: the part keeps its keyword, its property has no type
    Part unknown = parts.get(2);
    assertEquals(Part.Type.NOT_IN, unknown.getType());
    assertEquals("nickname", unknown.getProperty().getSegment());
    assertNull(unknown.getProperty().getType());

    // AgeDesc is the only order, so it sits at index 0, and its path resolves to the age field,
    // hence INT.
    Sort.Order order = tree.getOrderBySource().getOrders().get(0);
    assertEquals(Sort.Direction.DESC, order.getDirection());
    assertSame(INT, order.getPropertyPath().getType());

    // the ranges the completion works on cover each criterion's and order's text in the name
    Map<Part, TextRange> ranges = SpringDataParserUtil.getPartTextRanges(tree);
    // Taking the substring of the name shows that the range spans exactly the criterion's text,
    // without the Or before it.
    assertEquals("NicknameNotIn", ranges.get(unknown).substring(name));
    assertEquals("AgeDesc", SpringDataParserUtil.getSortTextRanges(tree).get(order).substring(name));
  }

  @Test
  void keywordsDecideTheComparisonAndTheNumberOfArguments() {
    // Splits into AgeBetween, LastnameIsNotNull and Address_ZipCodeStartingWith; the underscore
    // marks the boundary between address and zipCode explicitly.
    List<Part> parts = parts(new PartTree("countByAgeBetweenAndLastnameIsNotNullAndAddress_ZipCodeStartingWith", PERSON));

    assertEquals(List.of(Part.Type.BETWEEN, Part.Type.IS_NOT_NULL, Part.Type.STARTING_WITH), parts.stream().map(Part::getType).toList());
    // Between takes two arguments, a lower and an upper bound; IsNotNull takes none and
    // StartingWith takes one.
    assertEquals(List.of(2, 0, 1), parts.stream().map(p -> p.getType().getNumberOfArguments()).toList());
    assertEquals("address.zipCode", parts.get(2).getProperty().toDotPath());
    // a name without a subject prefix is all criteria
    PartTree noSubject = new PartTree("lastname", PERSON);
    // With no subject prefix the expression is null, and the whole name, "lastname", becomes one
    // criterion that resolves to the lastname field.
    assertNull(noSubject.getSubject().getExpression());
    assertSame(STRING, parts(noSubject).get(0).getProperty().getType());
  }
}
