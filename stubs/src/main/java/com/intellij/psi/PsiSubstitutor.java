// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiSubstitutor {
  PsiSubstitutor EMPTY = new PsiSubstitutor() {
  };

  /** Where a resolve walk keeps the substitutor of the class it is in. */
  com.intellij.openapi.util.Key<PsiSubstitutor> KEY = com.intellij.openapi.util.Key.create("SUBSTITUTOR");

  /**
   * The type with the type parameters put in: a type of no arguments that names one of the map's type parameters (its class's
   * qualified name and its name: shelf.Box.T; its name alone where it has no such class) is its type; the type arguments of a
   * class type and an array's component type are substituted in turn (List<T> is List<Apple>, T[] is Apple[]).
   */
  default PsiType substitute(PsiType type) {
    if (type instanceof PsiArrayType array) {
      PsiType component = substitute(array.getComponentType());
      return component == array.getComponentType() ? type : new PsiArrayType(component);
    }
    if (type instanceof PsiClassType classType && classType.getParameters().length == 0) {
      for (java.util.Map.Entry<PsiTypeParameter, PsiType> entry : getSubstitutionMap().entrySet()) {
        if (entry.getKey().getOwner() instanceof PsiClass owner && owner.getQualifiedName() != null
            ? (owner.getQualifiedName() + "." + entry.getKey().getName()).equals(classType.getCanonicalText())
            : entry.getKey().getName().equals(classType.getClassName())) return entry.getValue();
      }
    }
    if (type instanceof PsiClassType classType && classType.getParameters().length > 0) {
      PsiType[] arguments = java.util.Arrays.stream(classType.getParameters()).map(this::substitute).toArray(PsiType[]::new);
      if (java.util.Arrays.equals(arguments, classType.getParameters(), (a, b) -> a == b ? 0 : 1)) return type;
      return new PsiClassType() {
        @Override
        public PsiType[] getParameters() {
          return arguments.clone();
        }

        @Override
        public PsiClass resolve() {
          return classType.resolve();
        }

        @Override
        public String getClassName() {
          return classType.getClassName();
        }

        @Override
        public String getCanonicalText() {
          return classType.getCanonicalText();
        }

        @Override
        public String getPresentableText() {
          return classType.getPresentableText();
        }
      };
    }
    return type;
  }

  /** The types put in for the type parameters. */
  default java.util.Map<PsiTypeParameter, PsiType> getSubstitutionMap() {
    return java.util.Collections.emptyMap();
  }

  default PsiType substitute(PsiTypeParameter typeParameter) {
    return getSubstitutionMap().get(typeParameter);
  }

  /** This substitutor with the class's type parameters put to the types, in order. */
  default PsiSubstitutor putAll(PsiClass parentClass, PsiType[] mappings) {
    java.util.Map<PsiTypeParameter, PsiType> map = new java.util.LinkedHashMap<>(getSubstitutionMap());
    PsiTypeParameter[] parameters = parentClass.getTypeParameters();
    for (int i = 0; i < parameters.length && mappings != null && i < mappings.length; i++) map.put(parameters[i], mappings[i]);
    return of(map);
  }

  default PsiSubstitutor putAll(PsiSubstitutor another) {
    java.util.Map<PsiTypeParameter, PsiType> map = new java.util.LinkedHashMap<>(getSubstitutionMap());
    map.putAll(another.getSubstitutionMap());
    return of(map);
  }

  /** A substitutor that keeps the map. */
  static PsiSubstitutor of(java.util.Map<PsiTypeParameter, PsiType> map) {
    return new PsiSubstitutor() {
      @Override
      public java.util.Map<PsiTypeParameter, PsiType> getSubstitutionMap() {
        return map;
      }
    };
  }
}
