/*
 * Checks fastRemoveCppFunctionArgs on C++ symbol names: template arguments are dropped in both
 * modes, while the boolean decides whether the trailing argument list is cut too, as the push_back
 * (true) and find (false) cases show.
 */
package com.intellij.profiler;

import org.junit.jupiter.api.Test;

import static com.intellij.profiler.ParserUtilKtKt.fastRemoveCppFunctionArgs;
import static org.junit.jupiter.api.Assertions.assertEquals;

class ParserUtilTest {
  @Test
  void stripsTemplatesAndArgumentLists() {
    assertEquals("std::vector::push_back", fastRemoveCppFunctionArgs("std::vector<std::pair<int, int>>::push_back(int const&)", true));
    assertEquals("std::map::find(K const&)", fastRemoveCppFunctionArgs("std::map<K, V>::find(K const&)", false));
  }

  @Test
  void keepsLeadingGroupWithItsParentheses() {
    // A name that opens with an angle group keeps that group whole, parentheses inside it
    // included; only an argument list after it is cut.
    assertEquals("<lambda(int)>", fastRemoveCppFunctionArgs("<lambda(int)>", true));
    assertEquals("<lambda>::operator", fastRemoveCppFunctionArgs("<lambda>::operator()", true));
  }

  @Test
  void leavesBracketsRawAddressesAndUnclosedTemplatesAlone() {
    assertEquals("foo(int) [clone .isra.0]", fastRemoveCppFunctionArgs("foo(int) [clone .isra.0]", true));
    assertEquals("0x7f3a<b>(c)", fastRemoveCppFunctionArgs("0x7f3a<b>(c)", true));
    assertEquals("a<b(int)", fastRemoveCppFunctionArgs("a<b(int)", false));
  }
}
