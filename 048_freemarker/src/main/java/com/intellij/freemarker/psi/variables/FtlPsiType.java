/*
 * Wraps a Java PsiType as a FreeMarker type and resolves member references against it.
 * processDeclarations passes the resolved class's members through PsiMemberProcessor. That
 * processor narrows the lookup by name and marks instance members with STATIC_ERROR when the
 * wrapper is static. It then offers methods from the module's implicitly included files whose
 * first parameter accepts this type: as callables taking the remaining parameters and, for getters
 * with only that parameter, as properties. Processing stops as soon as the processor returns
 * false. Equality and the hash code depend only on the wrapped PsiType.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlVariantsProcessor;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiWildcardType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.NameHint;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PropertyUtilBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlPsiType extends FtlType {

  private final PsiType myPsiType;
  /**
   * When true, members are reached through the class itself, and the included-file helpers are not
   * offered at all.
   */
  private final boolean myStatic;

  public FtlPsiType(PsiType psiType, boolean isStatic) {
    myPsiType = psiType;
    myStatic = isStatic;
  }

  public FtlPsiType(@NotNull PsiType psiType) {
    this(psiType, false);
  }

  @NotNull
  public PsiType getPsiType() {
    return myPsiType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FtlPsiType)) return false;

    FtlPsiType that = (FtlPsiType)o;

    // myStatic is ignored here, so a static wrapper and an instance wrapper of the same PsiType
    // are equal.
    if (myPsiType != null ? !myPsiType.equals(that.myPsiType) : that.myPsiType != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myPsiType != null ? myPsiType.hashCode() : 0;
  }

  @Nullable
  public static FtlPsiType wrap(@Nullable final PsiType psiType) {
    return psiType == null ? null : new FtlPsiType(psiType);
  }

  /**
   * Set to TRUE in the ResolveState when a non-static member is reached through a static type, so
   * the receiving processor can report it.
   */
  public static final Key<Boolean> STATIC_ERROR = Key.create("STATIC_ERROR");

  private class PsiMemberProcessor implements PsiScopeProcessor, NameHint {

    private final PsiScopeProcessor myDelegate;
    private final String myNameHint;

    PsiMemberProcessor(PsiScopeProcessor delegate, String nameHint) {
      myDelegate = delegate;
      myNameHint = nameHint;
    }

    public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
      if (element instanceof PsiMember) {
        PsiMember member = (PsiMember)element;
        // The member is still passed on, so the reference resolves, but it carries the error flag.
        if (myStatic && !member.hasModifierProperty(PsiModifier.STATIC)) {
          return myDelegate.execute(element, state.put(STATIC_ERROR, Boolean.TRUE));
        }
      }
      return myDelegate.execute(element, state);
    }

    public <T> T getHint(@NotNull Key<T> hintKey) {
      // The processor offers itself as a NameHint only when a name is known; with no hint the
      // class lists every member, as completion needs.
      if (hintKey == NameHint.KEY) {
        if (myNameHint != null) {
          //noinspection unchecked
          return (T)this;
        }
      }
      return null;
    }

    public String getName(@NotNull final ResolveState state) {
      return myNameHint;
    }
  }

  /*
  Offers the members of the wrapped class type, then the methods of implicitly included files
  whose first parameter accepts this type (as callables and, for getters, as properties).
   */
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {

    // Macro references never resolve to Java members, so nothing is offered and processing
    // continues.
    if (state.get(FtlQualifiedReference.RESOLVING_MACRO) == Boolean.TRUE) {
      return true;
    }

    PsiType realType = myPsiType;
    if (realType instanceof PsiWildcardType) {
      // For "? extends Foo" the members of Foo are offered.
      realType = ((PsiWildcardType)realType).getExtendsBound();
    }
    if (realType instanceof PsiClassType) {
      final PsiClassType psiClassType = (PsiClassType)realType;
      final PsiClassType.ClassResolveResult resolveResult = psiClassType.resolveGenerics();
      final PsiClass psiClass = resolveResult.getElement();
      // An unresolved class or any Map subtype offers no members, but the scan still goes on to
      // the included files.
      if (psiClass == null || InheritanceUtil.isInheritor(psiClass, "java.util.Map")) {
        // Maps are not browsed as beans
        return true;
      }
      // The substitutor binds generic members to the actual type arguments, so for List<String>
      // the method get yields String.
      final ResolveState classState = state.put(PsiSubstitutor.KEY, resolveResult.getSubstitutor());
      String nameHint = processor instanceof FtlVariantsProcessor ? ((FtlVariantsProcessor)processor).getReferenceName() : null;
      if (!psiClass.processDeclarations(new PsiMemberProcessor(processor, nameHint), classState, null, place)) {
        return false;
      }
      // A property access such as "active" also tries getter names: the boolean form "isActive"
      // and the int form "getActive". Method calls skip this because they use their own name.
      if (nameHint != null && !((FtlVariantsProcessor)processor).isMethodCall()) {
        final String booleanGetterName = PropertyUtilBase.suggestGetterName(nameHint, PsiType.BOOLEAN);
        if (!psiClass.processDeclarations(new PsiMemberProcessor(processor, booleanGetterName), classState, null, place)) {
          return false;
        }
        final String intGetterName = PropertyUtilBase.suggestGetterName(nameHint, PsiType.INT);
        if (!psiClass.processDeclarations(new PsiMemberProcessor(processor, intGetterName), classState, null, place)) {
          return false;
        }
      }
    }
    if (myStatic) {
      return true;
    }
    Module module = ModuleUtilCore.findModuleForPsiElement(place);
    // Without a module there are no implicitly included files to search.
    if (module == null) return true;
    for (FtlFile includedFile : FtlFile.getImplicitlyIncludedFiles(module)) {
      final PsiFile psiFile = includedFile.getViewProvider().getPsi(JavaLanguage.INSTANCE);
      if (psiFile instanceof PsiJavaFile) {
        for (PsiClass aClass : ((PsiJavaFile)psiFile).getClasses()) {
          for (PsiMethod method : aClass.getMethods()) {
            PsiParameter[] params = method.getParameterList().getParameters();
            // The method's first parameter takes the receiver. For example, format(Date d, String
            // p) offered on a Date value appears as format(p), so it is dropped from
            // ftlParameters.
            if (params.length > 0 && params[0].getType().isAssignableFrom(realType)) {
              FtlParameter[] ftlParameters = new FtlParameter[params.length - 1];
              for (int j = 1; j < params.length; j++) {
                PsiParameter param = params[j];
                ftlParameters[j - 1] = new FtlLightParameter(param.getName(), param, wrap(param.getType()));
              }
              final FtlPsiType returnType = wrap(method.getReturnType());
              final FtlLightVariable v = new FtlDynamicMember(method.getName(), method, new FtlCallableType(false, ftlParameters) {
                public FtlType getResultType() {
                  return returnType;
                }
              });
              if (!processor.execute(v, state)) {
                return false;
              }
              // A getter whose only parameter is the receiver also appears as a property;
              // getTitle(Book b) on a Book gives "title".
              if (PropertyUtilBase.hasGetterName(method) && params.length == 1) {
                FtlLightVariable propertyVar =
                  new FtlDynamicMember(PropertyUtilBase.getPropertyNameByGetter(method), method, returnType);
                if (!processor.execute(propertyVar, state)) {
                  return false;
                }
              }
            }
          }
        }
      }
    }
    return true;
  }

  @Override
  public String getPresentableText() {
    // Shows the Java type's short form, such as "List<String>".
    return myPsiType.getPresentableText();
  }
}
