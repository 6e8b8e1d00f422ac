// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;

/**
 * A reference to a Java class from a part of a qualified name: the class of the name up to this part that the Java model
 * finds (the project's, a library's, the JDK's), else the package of that name (one of the project's folders, one of
 * the JDK's or of a library's class roots, or one that holds the class of the whole name). A one-part name resolves in
 * java.lang too, unless the provider resolves qualified class names only; a name with '$' resolves to none where the
 * provider allows no '$' names.
 */
public class JavaClassReference implements PsiReference {
  private final JavaClassReferenceSet mySet;
  private final PsiElement myElement;
  private final TextRange myRange;
  private final int myIndex;
  private final String myName;

  public JavaClassReference() {
    this(null, null, null, 0, "");
  }

  public JavaClassReference(JavaClassReferenceSet set, PsiElement element, TextRange range, int index, String qualifiedName) {
    mySet = set;
    myElement = element;
    myRange = range;
    myIndex = index;
    myName = qualifiedName;
  }

  /** The references of the whole qualified name this part belongs to. */
  public JavaClassReferenceSet getJavaClassReferenceSet() {
    return mySet != null ? mySet : new JavaClassReferenceSet();
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public TextRange getRangeInElement() {
    return myRange;
  }

  @Override
  public String getCanonicalText() {
    return myName;
  }

  /** Writes the new name over this part of the name in its element, through the element's manipulator. */
  @Override
  public PsiElement handleElementRename(String newElementName) {
    return com.intellij.psi.ElementManipulators.handleContentChange(myElement, myRange, newElementName);
  }

  @Override
  public PsiElement resolve() {
    if (mySet == null || myName.isEmpty() || myName.endsWith(".")) return null;
    if (myName.indexOf('$') >= 0 && Boolean.FALSE.equals(mySet.getProvider().getOption(JavaClassReferenceProvider.ALLOW_DOLLAR_NAMES))) return null;
    JavaPsiFacade facade = JavaPsiFacade.getInstance(host.Registry.project());
    GlobalSearchScope scope = GlobalSearchScope.allScope(host.Registry.project());
    PsiClass found = facade.findClass(myName, scope);
    if (found == null && myIndex == 0 && !Boolean.TRUE.equals(mySet.getProvider().getOption(JavaClassReferenceProvider.RESOLVE_QUALIFIED_CLASS_NAME))) {
      found = facade.findClass("java.lang." + myName, scope);
    }
    if (found != null) return found;
    PsiPackage psiPackage = facade.findPackage(myName);
    if (psiPackage != null) return psiPackage;
    JavaClassReference[] all = mySet.getAllReferences();
    boolean jdk = ModuleLayer.boot().modules().stream().flatMap(m -> m.getPackages().stream()).anyMatch(p -> p.equals(myName) || p.startsWith(myName + "."));
    boolean library = java.util.Arrays.stream(com.intellij.openapi.module.ModuleManager.getInstance(host.Registry.project()).getModules())
      .flatMap(m -> java.util.Arrays.stream(com.intellij.openapi.roots.ModuleRootManager.getInstance(m).orderEntries().librariesOnly().classes().getRoots()))
      .map(root -> root.findFileByRelativePath(myName.replace('.', '/'))).anyMatch(folder -> folder != null && folder.isDirectory());
    if (!jdk && !library && (myIndex == all.length - 1 || !(all[all.length - 1].resolve() instanceof PsiClass))) return null;
    return new PsiPackage() {
      @Override
      public String getQualifiedName() {
        return myName;
      }

      @Override
      public String getName() {
        return myName.substring(myName.lastIndexOf('.') + 1);
      }
    };
  }
}
