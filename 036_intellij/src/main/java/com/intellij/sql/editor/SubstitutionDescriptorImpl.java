/*
 * Describes one substitution for SqlCloseBlockProcessorImpl: when a PSI chain matches a fixed list
 * of element types and the tree under its root does not end as any tail check expects, a fixed
 * prefix and suffix pair is returned. getExprRoot walks from the trigger element up through myHier
 * and returns the ancestor at index myTailLevel, while isExprRoot checks the last path element
 * against the rest of that list. needsSubstitution runs each TailCheck, built with tail(...) or
 * TailCheckBuilder, against the root's trailing children. DelimiterAware also appends the
 * statement delimiter found at the path's first element.
 */
package com.intellij.sql.editor;

import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SubstitutionDescriptorImpl implements SqlCloseBlockProcessorImpl.SubstitutionDescriptor {
  /**
   * Element types from the trigger (index 0) upward through its parents; myTailLevel is the index
   * of the expression root in this array.
   */
  private final IElementType[] myHier;
  protected final String myPrepend;
  protected final String myAppend;
  private final int myTailLevel;
  private final TailCheck[] myTailChecks;

  /**
   * A sequence of tail items matched from the end; each item is an array of accepted types (an
   * empty array accepts any element), with a depth below the root (default 1) and a mandatory or
   * optional flag.
   */
  public static final class TailCheck {
    private final IElementType[][] myTail;
    private int[] myItemDepths;
    private boolean[] myMask;

    private TailCheck(IElementType @NotNull [][] tail) {
      myTail = tail;
    }

    /**
     * One single-type item per argument, all at depth 1 and mandatory until mask is called; e.g.
     * tail(A, B) requires the root's last two non-blank children to be A then B.
     */
    public static TailCheck tail(IElementType @NotNull ... tail) {
      IElementType[][] res = new IElementType[tail.length][];
      for (int i = 0; i < res.length; i++) {
        res[i] = new IElementType[]{tail[i]};
      }
      return new TailCheck(res);
    }

    private static TailCheck from(IElementType[][] tail, int[] depths, boolean[] mask) {
      TailCheck res = new TailCheck(tail);
      res.myMask = mask;
      res.myItemDepths = depths;
      return res;
    }

    /**
     * Mutates and returns this instance; true marks an item mandatory, and items beyond the
     * array's length count as mandatory.
     */
    public TailCheck mask(boolean @NotNull ... mand) {
      myMask = mand;
      return this;
    }

    public boolean isOpt(int i) {
      return myMask != null && myMask.length > i && !myMask[i];
    }

    public int depth(int i) {
      return myItemDepths != null && myItemDepths.length > i ? myItemDepths[i] : 1;
    }

    public IElementType @NotNull [] get(int i) {
      return myTail[i];
    }

    public int size() {
      return myTail.length;
    }

    public static TailCheckBuilder builder() {
      return new TailCheckBuilder();
    }
  }

  public static class TailCheckBuilder {
    private final List<IElementType[]> myTail = new ArrayList<>();
    private final List<Integer> myItemDepths = new ArrayList<>();
    private final List<Boolean> myMask = new ArrayList<>();

    private int myWidth = 0;

    public TailCheckBuilder() {
    }

    /**
     * Appends to all three lists in step, so build can read them by the same index.
     */
    public TailCheckBuilder add(int depth, boolean mand, IElementType... elementTypes) {
      myTail.add(elementTypes);
      myMask.add(mand);
      myItemDepths.add(depth);

      myWidth = Math.max(myWidth, elementTypes.length);
      return this;
    }

    public TailCheckBuilder add(boolean mand, IElementType... elementTypes) {
      return add(1, mand, elementTypes);
    }

    public TailCheckBuilder man(IElementType... elementTypes) {
      return add(true, elementTypes);
    }

    public TailCheckBuilder opt(IElementType... elementTypes) {
      return add(false, elementTypes);
    }

    public TailCheck build() {
      int[] depths = new int[myItemDepths.size()];
      boolean[] mask = new boolean[myMask.size()];

      for (int i = 0; i < depths.length; i++) {
        depths[i] = myItemDepths.get(i);
        mask[i] = myMask.get(i);
      }

      return TailCheck.from(myTail.toArray(new IElementType[myTail.size()][]), depths, mask);
    }
  }

  public SubstitutionDescriptorImpl(IElementType[] hier, String prepend, String append, int level, TailCheck... tailChecks) {
    myHier = hier;
    myPrepend = prepend;
    myAppend = append;
    myTailLevel = level;
    myTailChecks = tailChecks;
  }

  @Override
  public boolean isExprRoot(@NotNull List<PsiElement> path) {
    // Example: with myHier {A, B, C} and myTailLevel 1, the last path element must be a B whose
    // parent is a C; elements below the root are not checked here.
    PsiElement el = ContainerUtil.getLastItem(path);
    for (int i = myTailLevel; i < myHier.length; i++) {
      if (el == null || el.getNode() == null || el.getNode().getElementType() != myHier[i]) {
        return false;
      }
      el = el.getParent();
    }
    return true;
  }

  @Override
  @Nullable
  public PsiElement getExprRoot(@NotNull PsiElement trigger) {
    PsiElement el = trigger;
    PsiElement res = null;
    for (int i = 0; i < myHier.length; i++) {
      if (el == null || el.getNode() == null || el.getNode().getElementType() != myHier[i]) {
        return null;
      }
      // Remembers the ancestor at myTailLevel, but returns it only if the rest of the chain above
      // it matches too.
      if (i == myTailLevel) res = el;
      el = el.getParent();
    }
    return res;
  }

  private static boolean check(@NotNull List<PsiElement> path, @NotNull TailCheck check) {
    // The anonymous object holds tailIdx, shared by all recursive visit calls, so items consumed
    // in one subtree are not tried again in the next.
    return new Object() {
      int tailIdx = check.size() - 1;

      boolean visit(PsiElement el, int depth) {
        // Whitespace-only or empty elements are skipped without consuming an item.
        if (StringUtil.isEmptyOrSpaces(el.getText())) return true;

        // Off the current item's depth, descend into children from last to first, stopping once
        // every item is consumed.
        if (depth != check.depth(tailIdx)) {
          for (el = el.getLastChild(); el != null; el = el.getPrevSibling()) {
            if (tailIdx < 0) break;
            if (!visit(el, depth + 1)) return false;
          }
          return true;
        }

        else {
          // consume tail items from the end; optional ones may be skipped
          while (true) {
            IElementType[] expected = check.get(tailIdx);

            boolean opt = check.isOpt(tailIdx);
            // Example: items man(END).opt(SEMI) against a root whose last child is END: SEMI fails
            // but is optional, so tailIdx drops to 0 and the same END is tested again, matches,
            // and tailIdx reaches -1.
            boolean matched = expected.length == 0 || (el.getNode() != null && ArrayUtil.contains(el.getNode().getElementType(), expected));

            tailIdx--;
            if (matched) return true;
            if (!opt) return false;
            if (tailIdx < 0) return true;
          }
        }
      }

      boolean getResult(PsiElement root) {
        // True only if no mandatory item failed and every item was consumed; running out of
        // children first gives false.
        return visit(root, 0) && tailIdx < 0;
      }
    }.getResult(ContainerUtil.getLastItem(path));
  }

  @Override
  public boolean needsSubstitution(@NotNull List<PsiElement> path) {
    // A substitution is needed only when no tail check matches; an empty check list always yields
    // true.
    for (TailCheck myTailCheck : myTailChecks) {
      if (check(path, myTailCheck)) return false;
    }

    return true;
  }

  @Override
  @NotNull
  public Pair<String, String> getSubstitution(@NotNull List<PsiElement> path) {
    return Pair.create(myPrepend, myAppend);
  }

  public static class DelimiterAware extends SubstitutionDescriptorImpl {
    public DelimiterAware(IElementType[] hier,
                          String prepend,
                          String append,
                          int level,
                          TailCheck... tailChecks) {
      super(hier, prepend, append, level, tailChecks);
    }

    @Override
    @NotNull
    public Pair<String, String> getSubstitution(@NotNull List<PsiElement> path) {
      // An empty path asks for the delimiter with a null file at offset 0.
      String delim = DbSqlUtil.getDelimiterAt(path.isEmpty() ? null : path.get(0).getContainingFile(),
                                              path.isEmpty() ? 0 : path.get(0).getTextOffset());

      // When DbSqlUtil says the delimiter needs spacing, one space is put before it; the result
      // goes after myAppend.
      if (DbSqlUtil.delimiterNeedsSpacing(delim)) {
        delim = " " + delim;
      }

      return Pair.create(myPrepend, myAppend + delim);
    }
  }
}
