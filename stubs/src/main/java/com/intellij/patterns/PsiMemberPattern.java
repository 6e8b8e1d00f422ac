// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

/** Members of the pattern's kind that meet every condition added (each call gives a new pattern). */
public class PsiMemberPattern<T extends com.intellij.psi.PsiMember, Self extends PsiMemberPattern<T, Self>> implements ElementPattern<T> {
  private final java.util.List<java.util.function.Predicate<com.intellij.psi.PsiMember>> myConditions = new java.util.ArrayList<>();

  /** The kind of member the pattern takes. */
  protected Class<?> memberClass() {
    return com.intellij.psi.PsiMember.class;
  }

  @SuppressWarnings("unchecked")
  private Self withCondition(java.util.function.Predicate<com.intellij.psi.PsiMember> condition) {
    try {
      java.lang.reflect.Constructor<?> constructor = getClass().getDeclaredConstructor();
      constructor.setAccessible(true);
      PsiMemberPattern<T, Self> pattern = (PsiMemberPattern<T, Self>)constructor.newInstance();
      pattern.myConditions.addAll(myConditions);
      pattern.myConditions.add(condition);
      return (Self)pattern;
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public boolean accepts(Object o) {
    if (!(o instanceof com.intellij.psi.PsiMember member) || !memberClass().isInstance(o)) return false;
    for (java.util.function.Predicate<com.intellij.psi.PsiMember> condition : myConditions) {
      if (!condition.test(member)) return false;
    }
    return true;
  }

  /** Members that carry the annotation. */
  public Self withAnnotation(String qualifiedName) {
    return withCondition(member -> member.hasAnnotation(qualifiedName));
  }

  /** Members that carry one of the annotations. */
  public Self withAnnotations(String... qualifiedNames) {
    return withCondition(member -> {
      for (String name : qualifiedNames) {
        if (member.hasAnnotation(name)) return true;
      }
      return false;
    });
  }

  @SuppressWarnings("unchecked")
  public Self with(PatternCondition<? super T> condition) {
    // Each test gets a new ProcessingContext in this stub, unlike the platform, which passes the
    // caller's context so that conditions can share data through it.
    return withCondition(member -> ((PatternCondition<Object>)condition).accepts(member, new com.intellij.util.ProcessingContext()));
  }

  public Self and(ElementPattern<?> pattern) {
    return withCondition(pattern::accepts);
  }

  public Self andNot(ElementPattern<?> pattern) {
    return withCondition(member -> !pattern.accepts(member));
  }

  public static class Capture extends PsiMemberPattern<com.intellij.psi.PsiMember, Capture> {
  }
}
