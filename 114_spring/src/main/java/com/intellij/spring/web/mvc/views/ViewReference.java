/*
 * Resolves a view-name string in a PSI element against an ordered list of view resolvers, and
 * offers completion from all of them. multiResolve stores the first resolver that finds any view.
 * The bind and rename operations delegate to that stored resolver, so they depend on a successful
 * resolve having run first.
 */
package com.intellij.spring.web.mvc.views;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.spring.web.mvc.SpringMvcBundle;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class ViewReference extends PsiReferenceBase.Poly<PsiElement> implements EmptyResolveMessageProvider {
  /**
   * Set only by multiResolve, and only when a resolver returns a non-empty set; read by
   * bindToElement and handleElementRename.
   */
  private ViewResolver myResolver;
  private final List<? extends ViewResolver> myResolvers;

  ViewReference(final PsiElement element, final List<? extends ViewResolver> resolvers, final TextRange range, final boolean soft) {
    super(element, range, soft);
    myResolvers = resolvers;
  }

  @Override
  @NotNull
  public Object[] getVariants() {
    // With no module for the element, completion returns an empty array; the module is not
    // otherwise used here.
    final Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
    if (module == null) {
      return EMPTY_ARRAY;
    }

    // Views from every resolver are concatenated in list order, and duplicates across resolvers
    // are kept.
    List<LookupElement> allViews = new ArrayList<>();
    for (ViewResolver resolver : myResolvers) {
      allViews.addAll(resolver.getAllResolverViews());
    }

    return ArrayUtil.toObjectArray(allViews);
  }

  public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
    LOG.assertTrue(myResolver != null, "Trying to bind a non-resolved reference? Resolvers: " + myResolvers + ", element: " + element);

    // A null name from the resolver leaves the element unchanged; otherwise the text inside this
    // reference's range is replaced with the new name.
    final String newName = myResolver.bindToElement(element);
    return newName == null ? getElement(): ElementManipulators.handleContentChange(getElement(), newName);
  }

  @Override
  public PsiElement handleElementRename(@NotNull final String newElementName) throws IncorrectOperationException {
    return super.handleElementRename(myResolver.handleElementRename(newElementName));
  }

  @Override
  @NotNull
  public String getUnresolvedMessagePattern() {
    // An empty resolver list gets its own message, so having no resolvers at all is reported apart
    // from a name that no resolver matched.
    return myResolvers.isEmpty()
           ? SpringMvcBundle.message("ViewReference.no.view.resolvers.found")
           : SpringMvcBundle.message("ViewReference.cannot.resolve.mvc.view");
  }

  private static final Logger LOG = Logger.getInstance(ViewReference.class);

  @Override
  @NotNull
  public ResolveResult[] multiResolve(final boolean incompleteCode) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
    if (module != null) {
      String viewName = getCanonicalText();
      for (ViewResolver resolver : myResolvers) {
        final Set<PsiElement> resolvedViews = resolver.resolveView(viewName);
        // Resolvers are tried in list order and the first non-empty result wins; if resolvers A
        // and B would both match, only A's views are returned and A becomes myResolver.
        if (resolvedViews.size() > 0) {
          myResolver = resolver;
          return PsiElementResolveResult.createResults(resolvedViews);
        }
      }
    }

    return ResolveResult.EMPTY_ARRAY;
  }
}
