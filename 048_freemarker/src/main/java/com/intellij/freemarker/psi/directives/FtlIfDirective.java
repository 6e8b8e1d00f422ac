/*
 * Models a FreeMarker if directive for name resolution: it decides which declarations made in its
 * body and its else/elseIf branches are visible after it. Lookups from outside (no lastParent) go
 * through a cache that calls calcDeclarationHolder. That method walks every branch once, keeps
 * plain declarations as they are, and merges assignments by name, tagging one with MAYBE_UNDEFINED
 * when not every path sets it. The holder it returns replays these to later processors, while a
 * place inside an else or elseIf branch gets nothing from this directive's own
 * processDeclarations.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;
import gnu.trove.TIntHashSet;
import gnu.trove.TObjectHashingStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlIfDirective extends FtlDirective {

    /**
     * Flag set to TRUE in the state handed out with an assignment that some path through the if
     * may leave unset.
     */
    public static final Key<Boolean> MAYBE_UNDEFINED = Key.create("mayBeUndefined");
    private static final Condition<FtlDirective> BRANCH_CONDITION = directive -> isBranch(directive);
    /**
     * Treats assignments as equal when their names are equal, so the map in calcDeclarationHolder
     * holds one entry per variable name, and the first declaration seen for a name stands for all
     * of them.
     */
    private static final TObjectHashingStrategy<FtlAssignmentDeclaration> BY_NAME_STRATEGY = new TObjectHashingStrategy<FtlAssignmentDeclaration>() {
        @Override
        public int computeHashCode(FtlAssignmentDeclaration object) {
            return object.getName().hashCode();
        }

        @Override
        public boolean equals(FtlAssignmentDeclaration o1, FtlAssignmentDeclaration o2) {
            return o1.getName().equals(o2.getName());
        }
    };
    /**
     * Builds declaration holders through calcDeclarationHolder, and is used only when
     * processDirectiveDeclarations gets no lastParent.
     */
    private final FtlDeclarationCache<FtlIfDirective> myDeclarationCache = new FtlDeclarationCache<FtlIfDirective>(this) {

        @Override
        protected FtlDeclarationHolder calcDeclarationHolder(ResolveStateParameters parameters) {
            return FtlIfDirective.this.calcDeclarationHolder(parameters);
        }
    };

    public FtlIfDirective(ASTNode node) {
        super(node);
    }

    @Nullable
    public FtlExpression getCondition() {
        return findChildByClass(FtlExpression.class);
    }

    @Override
    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
        // A lookup coming from inside an else or elseIf branch takes nothing from this directive
        // and lets the walk go on by returning true.
        if (isBranch(lastParent)) return true;
        return super.processDeclarations(processor, state, lastParent, place);
    }

    @Override
    public boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, boolean honorAssigns) {
        // With a lastParent the search starts inside the directive, so the superclass's ordered
        // walk is used; the merged cached view fits only lookups from outside.
        if (lastParent != null) {
            return super.processDirectiveDeclarations(processor, state, lastParent, honorAssigns);
        } else {
            return myDeclarationCache.processDirectiveDeclarations(processor, state, honorAssigns);
        }
    }

    /**
     * Gathers declarations from every branch. An assignment is flagged MAYBE_UNDEFINED unless
     * there is an else branch and every branch that finished processing defines it.
     */
    private FtlDeclarationHolder calcDeclarationHolder(ResolveStateParameters parameters) {
        final List<FtlDirective> branches = getBranches();
        final List<Pair<PsiElement, ResolveState>> normalDeclarations = new ArrayList<Pair<PsiElement, ResolveState>>();
        // Name to set of indices of the branches that assign it; with BY_NAME_STRATEGY, x assigned
        // in the body and in an elseIf gives one key mapped to {0, 1}.
        final Map<FtlAssignmentDeclaration, TIntHashSet> map = new THashMap<FtlAssignmentDeclaration, TIntHashSet>(BY_NAME_STRATEGY);

        // Indices of branches whose walk returned true; only these must define an assignment for
        // it to count as always defined.
        final TIntHashSet successfulBranches = new TIntHashSet();
        ResolveState state = parameters.createState();

        class BranchProcessor implements PsiScopeProcessor {
            final int branchIndex;

            BranchProcessor(int branchIndex) {
                this.branchIndex = branchIndex;
            }

            @Override
            public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
                // Assignments are only recorded here and reported later with their merged flag,
                // while every other declaration keeps the state it arrived with; returning true
                // lets each branch walk run to its end.
                if (element instanceof FtlAssignmentDeclaration) {
                    FtlAssignmentDeclaration assignmentDeclaration = (FtlAssignmentDeclaration) element;

                    TIntHashSet intSet = map.get(assignmentDeclaration);
                    if (intSet == null) {
                        map.put(assignmentDeclaration, intSet = new TIntHashSet());
                    }
                    intSet.add(branchIndex);
                } else {
                    normalDeclarations.add(Pair.create(element, state));
                }
                return true;
            }
        }
        // index 0 is the body of the if itself, the else/elseIf branches follow
        if (super.processDirectiveDeclarations(new BranchProcessor(0), state, null, parameters.honorAssigns)) successfulBranches.add(0);
        for (int i = 0; i < branches.size(); i++) {
            if (branches.get(i).processDirectiveDeclarations(new BranchProcessor(i + 1), state, null, parameters.honorAssigns)) successfulBranches.add(i + 1);
        }

        // The else must be the last branch; without it some path runs no branch at all, so no
        // assignment can be defined everywhere.
        final boolean hasElseBranch = !branches.isEmpty() && FtlDirectiveType.isDirective(branches.get(branches.size() - 1), "else");

        final Map<FtlAssignmentDeclaration, Boolean> assignmentsUndefined = new HashMap<FtlAssignmentDeclaration, Boolean>();
        for (FtlAssignmentDeclaration declaration : map.keySet()) {
            TIntHashSet branchesWithDefinition = map.get(declaration);
            // Example: body and elseIf assign x, the else does not, all three succeed, so {0,1}
            // lacks 2 and x is flagged; if the else walk had returned false, successful would be
            // {0,1} and x would not be flagged.
            final boolean definedEverywhere = hasElseBranch && branchesWithDefinition.containsAll(successfulBranches.toArray());
            assignmentsUndefined.put(declaration, !definedEverywhere);
        }
        return new FtlDeclarationHolder() {

            @Override
            public boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState state) {
                if (!normalDeclarations.isEmpty()) {
                    for (Pair<PsiElement, ResolveState> pair : normalDeclarations) {
                        if (!processor.execute(pair.first, pair.second)) return false;
                    }
                }
                // Flagged assignments go out with the caller's state plus MAYBE_UNDEFINED, the
                // rest with the caller's state as is, unlike normal declarations, which keep the
                // state captured when the holder was built.
                for (Map.Entry<FtlAssignmentDeclaration, Boolean> entry : assignmentsUndefined.entrySet()) {
                    if (!processor.execute(entry.getKey(),
                            entry.getValue() ? state.put(MAYBE_UNDEFINED, Boolean.TRUE) :
                                    state)) return false;
                }
                // Reports a stop only when an else exists and no branch finished its walk.
                return !hasElseBranch || !successfulBranches.isEmpty();
            }
        };
    }

    public static boolean isBranch(PsiElement lastParent) {
        return FtlDirectiveType.isDirective(lastParent, "else", "elseIf");
    }

    /**
     * The else and elseIf sub-directives in document order, which fixes the branch index i + 1
     * used in calcDeclarationHolder.
     */
    public List<FtlDirective> getBranches() {
        return ContainerUtil.findAll(getSubDirectives(), BRANCH_CONDITION);
    }

}
