// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class PsiClassType extends PsiType {
  public static final PsiClassType[] EMPTY_ARRAY = new PsiClassType[0];

  private final PsiClass myClass;

  public PsiClassType() {
    this(null);
  }

  /** The type of the class, without type arguments. */
  public PsiClassType(PsiClass psiClass) {
    myClass = psiClass;
  }

  /** The class's short name. */
  public String getClassName() {
    return myClass == null ? "" : myClass.getName();
  }

  public PsiClass resolve() {
    return myClass;
  }

  @Override
  public String getCanonicalText() {
    return myClass == null || myClass.getQualifiedName() == null ? "" : myClass.getQualifiedName();
  }

  /** The canonical text without packages: String for java.lang.String. */
  @Override
  public String getPresentableText() {
    String text = getCanonicalText();
    return text == null ? "" : text.replaceAll("[\\w$]+\\.", "");
  }

  /** The class with the substitutor of the type's arguments (see {@link #resolveGenerics(PsiClass, PsiType[])}). */
  public ClassResolveResult resolveGenerics() {
    return resolveGenerics(resolve(), getParameters());
  }

  /**
   * The class with the substitutor of its type parameters to the arguments, which also puts the type parameters of each of the
   * class's supers to the arguments that it gives them (its own first).
   */
  protected static ClassResolveResult resolveGenerics(PsiClass psiClass, PsiType[] arguments) {
    if (psiClass == null) return new ClassResolveResult(null);
    PsiSubstitutor own = PsiSubstitutor.EMPTY.putAll(psiClass, arguments);
    PsiSubstitutor substitutor = own;
    java.util.Deque<PsiClass> next = new java.util.ArrayDeque<>(java.util.List.of(psiClass.getSupers()));
    java.util.Set<PsiClass> seen = new java.util.HashSet<>(java.util.Set.of(psiClass));
    while (!next.isEmpty()) {
      PsiClass superClass = next.removeFirst();
      if (!seen.add(superClass)) continue;
      PsiSubstitutor inherited = com.intellij.psi.util.TypeConversionUtil.getClassSubstitutor(superClass, psiClass, own);
      if (inherited != null) substitutor = substitutor.putAll(inherited);
      next.addAll(java.util.List.of(superClass.getSupers()));
    }
    return new ClassResolveResult(psiClass, substitutor);
  }

  public static class ClassResolveResult {
    private final PsiClass myClass;
    private final PsiSubstitutor mySubstitutor;

    public ClassResolveResult(PsiClass psiClass) {
      this(psiClass, PsiSubstitutor.EMPTY);
    }

    /** The class with the substitutor of its type parameters. */
    public ClassResolveResult(PsiClass psiClass, PsiSubstitutor substitutor) {
      myClass = psiClass;
      mySubstitutor = substitutor;
    }

    public PsiClass getElement() {
      return myClass;
    }

    public PsiSubstitutor getSubstitutor() {
      return mySubstitutor;
    }

    public boolean isValidResult() {
      return myClass != null;
    }

    public static final ClassResolveResult EMPTY = new ClassResolveResult(null);
  }

  public PsiType[] getParameters() {
    return PsiType.EMPTY_ARRAY;
  }

  /** The scope the type's class names resolve in: the project's, where the stand-in's class types resolve. */
  @Override
  public com.intellij.psi.search.GlobalSearchScope getResolveScope() {
    return com.intellij.psi.search.GlobalSearchScope.allScope(host.Registry.project());
  }

  /** The type without its type arguments. */
  public PsiClassType rawType() {
    return this;
  }

  /** The same type, or a class type whose class inherits this type's class; either giving it this type's type arguments. */
  @Override
  public boolean isAssignableFrom(PsiType type) {
    String name = getCanonicalText();
    boolean inherits = super.isAssignableFrom(type) || type instanceof PsiClassType other && name != null && !name.isEmpty() &&
                                                       com.intellij.psi.util.InheritanceUtil.isInheritor(other.resolve(), name);
    return inherits && com.intellij.psi.util.TypeConversionUtil.isGivenTheArgumentsOf(type, this);
  }

  /** The same type: a class type of the same (known) canonical text. */
  @Override
  public boolean equals(Object o) {
    String text = getCanonicalText();
    return o == this || o instanceof PsiClassType other && text != null && !text.isEmpty() && text.equals(other.getCanonicalText());
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hashCode(getCanonicalText());
  }
}
