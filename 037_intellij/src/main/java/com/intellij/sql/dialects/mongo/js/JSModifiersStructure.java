/*
 * Describes modifier sequences as a tree of single-token leaves, one-of choices and ordered
 * sequences, and matches them against a PsiBuilder in two modes. parseOptimistically takes every
 * matching token without looking further. parse keeps tokens only when the caller's lookahead
 * predicate accepts the position after them; otherwise it rolls back to a marker. Leaves record
 * the tokens they consume as flags in builder user data: async, the generator star, and get/set.
 * resetContexts clears those flags after a rollback so they match the tokens that were actually
 * kept.
 */
package com.intellij.sql.dialects.mongo.js;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.function.Predicate;

public interface JSModifiersStructure {
  /**
   * Consumes matching modifiers without checking what follows; returns true if at least one token
   * was taken.
   */
  boolean parseOptimistically(PsiBuilder builder);

  /**
   * Consumes modifiers only where isPossibleLookahead accepts the builder position after them, and
   * returns whether anything was kept.
   */
  boolean parse(PsiBuilder builder, Predicate<PsiBuilder> isPossibleLookahead);

  /**
   * True when the current token could start this structure; the lexer is not advanced.
   */
  boolean isPossibleLookahead(PsiBuilder builder);

  /**
   * Clears the user-data flags that this structure's leaves may have set.
   */
  void resetContexts(PsiBuilder builder);

  abstract class JSCompositeModifiersStructure implements JSModifiersStructure {
    protected final JSModifiersStructure[] myElements;

    JSCompositeModifiersStructure(JSModifiersStructure... elements) {
      myElements = elements;
    }

    @Override
    public boolean isPossibleLookahead(PsiBuilder builder) {
      for (JSModifiersStructure element : myElements) {
        if (element.isPossibleLookahead(builder)) return true;
      }

      return false;
    }

    @Override
    public void resetContexts(PsiBuilder builder) {
      for (JSModifiersStructure structure : myElements) {
        structure.resetContexts(builder);
      }
    }

    /**
     * Shared finish for a composite parse. If the state after the modifiers is acceptable, the
     * marker is dropped so the tokens stay consumed, and true is returned. Otherwise the builder
     * is rewound to the marker and the flags set by structure are cleared. parsedSomething is then
     * returned, so modifiers committed before the marker still count.
     */
    protected boolean successOrRollback(PsiBuilder builder,
                                        Predicate<PsiBuilder> isPossibleLookahead,
                                        JSModifiersStructure structure,
                                        PsiBuilder.Marker currentMarker,
                                        boolean parsedSomething) {
      if (isPossibleLookahead.test(builder)) {
        currentMarker.drop();
        return true;
      }
      else {
        currentMarker.rollbackTo();
        structure.resetContexts(builder);

        return parsedSomething;
      }
    }
  }

  final class JSModifiersStructureLeaf implements JSModifiersStructure {
    private final IElementType myTokenType;
    /**
     * When false, the token only matches if no line break follows it.
     */
    private final boolean myAllowNewlineAfter;

    public JSModifiersStructureLeaf(IElementType tokenType) {
      this(tokenType, true);
    }

    public JSModifiersStructureLeaf(IElementType tokenType, boolean allowNewlineAfter) {
      myTokenType = tokenType;
      myAllowNewlineAfter = allowNewlineAfter;
    }

    @Override
    public boolean parseOptimistically(PsiBuilder builder) {
      if (isPossibleLookahead(builder)) {
        builder.advanceLexer();
        setContexts(builder, true);

        return true;
      }

      return false;
    }

    @Override
    public boolean parse(PsiBuilder builder, Predicate<PsiBuilder> isPossibleLookahead) {
      if (isPossibleLookahead(builder)) {
        // The marker lets the token be un-consumed if what follows it is not an acceptable state.
        PsiBuilder.Marker temp = builder.mark();
        builder.advanceLexer();

        if (isPossibleLookahead.test(builder)) {
          temp.drop();
          setContexts(builder, true);

          return true;
        }
        else {
          temp.rollbackTo();
        }
      }

      return false;
    }

    /**
     * Maps the leaf's token to its user-data flag: async, the generator star, or get/set; any
     * other token type sets nothing.
     */
    private void setContexts(PsiBuilder builder, boolean value) {
      if (myTokenType == JSElementTypes.ASYNC_KEYWORD) {
        builder.putUserData(ES6Parser.ES6FunctionParser.HAD_ASYNC_MODIFIER_KEY, value);
      }
      else if (myTokenType == JSElementTypes.MULT) {
        builder.putUserData(FunctionParser.IS_GENERATOR_FUNCTION_KEY, value);
      }
      else if (myTokenType == JSElementTypes.GET_KEYWORD || myTokenType == JSElementTypes.SET_KEYWORD) {
        builder.putUserData(FunctionParser.HAD_GET_SET, value);
      }
    }

    @Override
    public void resetContexts(PsiBuilder builder) {
      setContexts(builder, false);
    }

    @Override
    public boolean isPossibleLookahead(PsiBuilder builder) {
      // hasSemanticLinefeedAfter inspects the raw tokens after the current one. So with
      // allowNewlineAfter false, a modifier directly followed by a line break is rejected.
      return (myAllowNewlineAfter || !JavaScriptParserBase.hasSemanticLinefeedAfter(builder)) &&
             builder.getTokenType() == myTokenType;
    }
  }

  class JSOneOfModifiersStructure extends JSCompositeModifiersStructure {
    public JSOneOfModifiersStructure(IElementType... elements) {
      this(true, elements);
    }

    public JSOneOfModifiersStructure(boolean allowNewlineAfter, IElementType... elements) {
      // Each token becomes its own leaf, and all of them share the same newline rule.
      super(ContainerUtil.map2Array(elements, JSModifiersStructure.class, token -> new JSModifiersStructureLeaf(token, allowNewlineAfter)));
    }

    @Override
    public boolean parseOptimistically(PsiBuilder builder) {
      for (JSModifiersStructure element : myElements) {
        if (element.parseOptimistically(builder)) {
          return true;
        }
      }

      return false;
    }

    @Override
    public boolean parse(PsiBuilder builder, Predicate<PsiBuilder> isPossibleLookahead) {
      PsiBuilder.Marker temp = builder.mark();

      for (JSModifiersStructure element : myElements) {
        if (element.parse(builder, isPossibleLookahead)) {
          // The first element that parses wins, and the remaining alternatives are not tried.
          return successOrRollback(builder, isPossibleLookahead, element, temp, false);
        }
      }

      temp.rollbackTo();
      return false;
    }
  }

  class JSOrderedModifiersStructure extends JSCompositeModifiersStructure {
    public JSOrderedModifiersStructure(JSModifiersStructure... elements) {
      super(elements);
    }

    @Override
    public boolean parseOptimistically(PsiBuilder builder) {
      boolean result = false;

      // each element is tried once, in order
      for (int i = 0; i < myElements.length; i++) {
        if (myElements[i].parseOptimistically(builder)) {
          result = true;
        }
      }

      return result;
    }

    @Override
    public boolean parse(PsiBuilder builder, Predicate<PsiBuilder> isPossibleLookahead) {
      boolean parsedSomething = false;
      PsiBuilder.Marker currentMarker = builder.mark();

      // Each element gets one chance, in order. Example with [A, B, C]: if A parses and B or C
      // could start next, A's tokens are committed by replacing the marker and the loop moves on
      // to B. If nothing later could start, successOrRollback decides whether A alone leaves an
      // acceptable state.
      outer:
      for (int i = 0; i < myElements.length; i++) {
        if (myElements[i].parse(builder, isPossibleLookahead)) {
          // Only later elements are checked, which keeps the modifiers in declared order.
          for (int j = i + 1; j < myElements.length; j++) {
            if (myElements[j].isPossibleLookahead(builder)) {
              currentMarker.drop();
              currentMarker = builder.mark();
              parsedSomething = true;
              continue outer;
            }
          }

          return successOrRollback(builder, isPossibleLookahead, myElements[i], currentMarker, parsedSomething);
        }
      }

      // Reached when no element produced a final decision; tokens committed before the current
      // marker stay consumed.
      currentMarker.drop();

      return parsedSomething;
    }
  }
}
