/*
 * Defines the order in which TypeScript class member modifiers may appear, as six ordered groups:
 * accessibility, then static/abstract/readonly, then async/readonly/abstract, then get/set, then
 * `*`, then `#`. The `declare` keyword sits outside the list. It may come before any of the first
 * TAIL_START groups and once more after all of them. parseOptimistically consumes matching tokens
 * greedily without markers. parse wraps the tokens consumed since the last commit point in a
 * marker and stops at the first group after which neither a later group nor `declare` can start.
 */
package com.intellij.lang.javascript.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.parsing.modifiers.JSCompositeModifiersStructure;
import com.intellij.lang.javascript.parsing.modifiers.JSModifiersStructure;
import com.intellij.lang.javascript.parsing.modifiers.JSModifiersStructureLeaf;
import com.intellij.lang.javascript.parsing.modifiers.JSOneOfModifiersStructure;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;

import java.util.function.Predicate;

class TypeScriptClassMemberModifiersStructure extends JSCompositeModifiersStructure {

  TypeScriptClassMemberModifiersStructure() {
    // The composite receives the groups with the declare leaf appended, so myElements holds the
    // six groups at indexes 0 to 5 and declare at index 6.
    super(ArrayUtil.append(PARTS, DECLARE_LEAF));
  }

  private final static JSModifiersStructure[] PARTS = new JSModifiersStructure[]{
    new JSOneOfModifiersStructure(false, new IElementType[]{JSTokenTypes.PRIVATE_KEYWORD, JSTokenTypes.PROTECTED_KEYWORD,
      JSTokenTypes.PUBLIC_KEYWORD}),
    new JSOneOfModifiersStructure(false, new IElementType[]{JSTokenTypes.STATIC_KEYWORD, JSTokenTypes.ABSTRACT_KEYWORD,
      JSTokenTypes.READONLY_KEYWORD}),
    new JSOneOfModifiersStructure(false, new IElementType[]{JSTokenTypes.ASYNC_KEYWORD, JSTokenTypes.READONLY_KEYWORD,
      JSTokenTypes.ABSTRACT_KEYWORD}),
    new JSOneOfModifiersStructure(new IElementType[]{JSTokenTypes.GET_KEYWORD, JSTokenTypes.SET_KEYWORD}),
    new JSModifiersStructureLeaf(JSTokenTypes.MULT),
    new JSModifiersStructureLeaf(JSTokenTypes.SHARP)
  };

  /**
   * `declare` may interleave only before the accessibility and the two keyword groups. It may not
   * come before get/set, `*` or `#`.
   */
  private static final int TAIL_START = 3;
  private static final JSModifiersStructure DECLARE_LEAF = new JSModifiersStructureLeaf(JSTokenTypes.DECLARE_KEYWORD);

  @Override
  public boolean parseOptimistically(PsiBuilder builder) {
    boolean result = false;
    boolean hasDeclare = false;
    for (int i = 0; i < PARTS.length; ) {
      // hasDeclare limits the leading `declare` to one occurrence in this pass.
      if (i < TAIL_START && !hasDeclare && DECLARE_LEAF.parseOptimistically(builder)) {
        result = true;
        hasDeclare = true;
      }
      // the same part is retried as long as it keeps matching
      if (PARTS[i].parseOptimistically(builder)) {
        result = true;
        continue;
      }
      i++;
    }
    // A trailing `declare` after all groups makes the result true on its own.
    if (!hasDeclare && DECLARE_LEAF.parseOptimistically(builder)) return true;

    return result;
  }

  @Override
  public boolean parse(PsiBuilder builder, Predicate<PsiBuilder> p) {
    boolean result = false;

    // m marks the start of the tokens consumed since the last committed group.
    PsiBuilder.Marker m = builder.mark();
    outer:
    for (int i = 0; i < PARTS.length; i++) {
      // After a `declare` match, i is decremented so that the loop increment brings it back to the
      // same group.
      if (i < TAIL_START && DECLARE_LEAF.parse(builder, p)) {
        i--;
      } else if (PARTS[i].parse(builder, p)) {
        // After group i matches, a later group (or `declare` while still below TAIL_START) that
        // can start at the current token makes the progress committed. Continuing the outer loop
        // then moves on to group i+1, so in this method a group is not retried.
        for (int j = i + 1; j < PARTS.length; j++) {
          if (PARTS[j].isPossibleLookahead(builder) || (j < TAIL_START) && DECLARE_LEAF.isPossibleLookahead(builder)) {
            m.drop();
            m = builder.mark();
            result = true;
            continue outer;
          }
        }
        // When the next token starts none of the later groups, an optional trailing `declare` is
        // taken and the last matched group's element is handed to successOrRollback together with
        // the uncommitted marker.
        DECLARE_LEAF.parse(builder, p);
        return successOrRollback(builder, p, myElements[i], m, result);
      }
    }
    // When no group matched since the last commit, the empty marker is dropped and the result
    // reflects only the committed groups.
    m.drop();
    return result;
  }
}
