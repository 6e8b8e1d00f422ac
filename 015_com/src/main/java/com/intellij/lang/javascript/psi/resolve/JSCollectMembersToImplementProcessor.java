package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Walks the declarations of the interfaces a class implements ({@link JSResolveUtil#processInterfaceMembers}) and hands
 * on, class by class, the members that a member of the class implements: those its result sink takes (by name), of a
 * class it is asked to look at, and, where asked, of the same kind (functions for a function, fields for a field).
 */
public abstract class JSCollectMembersToImplementProcessor implements PsiScopeProcessor {
  /** The implementing member. */
  protected final @NotNull PsiElement place;
  private final boolean mySameKind;
  private @Nullable ResultSink mySink;
  private @Nullable JSClass myCurrentClass;
  private @Nullable ResultSink myClassSink;

  protected JSCollectMembersToImplementProcessor(@NotNull PsiElement implementingMember, boolean sameKind) {
    place = implementingMember;
    mySameKind = sameKind;
  }

  /** Takes the members found in one class. */
  protected abstract void processMembers(@NotNull List<? extends PsiElement> processorResults);

  /** The sink that decides which declarations count (the implementing member's name) and keeps them. */
  protected abstract @NotNull ResultSink createResultSink();

  /** Whether the members of the class are looked at; all classes are by default. */
  protected boolean shouldProcessClass(@NotNull JSClass jsClass) {
    return true;
  }

  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    if (mySink == null) mySink = createResultSink();
    if (!mySink.accepts(element)) return true;
    if (mySameKind && (element instanceof JSFunction) != (place instanceof JSFunction)) return true;
    JSClass aClass = JSResolveUtil.getClassOfContext(element);
    if (aClass != null && !shouldProcessClass(aClass)) return true;
    if (aClass != myCurrentClass || myClassSink == null) {
      myCurrentClass = aClass;
      myClassSink = createResultSink();
    }
    myClassSink.addResult(element, state, place);
    List<PsiElement> results = myClassSink.getResults();
    if (results != null && results.contains(element)) processMembers(List.of(element));
    return true;
  }
}
