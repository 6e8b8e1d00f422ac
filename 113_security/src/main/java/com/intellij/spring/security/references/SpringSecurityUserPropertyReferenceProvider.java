/*
 * Gives an element one reference to a user property, drawn from the bean properties of the
 * UserDetails class the module seems to use. The property list is built once, from the element's
 * module, when the reference is created. resolve matches the element's value text against the
 * property names and returns that property's accessor. getVariants offers the same list. The class
 * is chosen in this order: the sole UserDetails inheritor in the module, then an LDAP person class
 * named by a single LdapUserDetailsService bean, then UserDetails itself. Readable properties that
 * UserDetails declares are then removed, except "username".
 */
package com.intellij.spring.security.references;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.model.utils.SpringModelUtils;
import com.intellij.spring.security.model.xml.LdapUserService;
import com.intellij.spring.security.model.xml.UserDetailsClass;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringSecurityUserPropertyReferenceProvider extends PsiReferenceProvider {

  private static class UserPropertyReference extends PsiReferenceBase<PsiElement> {

    /**
     * Fixed at construction; it is empty when the element has no module or the module cannot see
     * UserDetails, and then resolve returns null and no variants are offered.
     */
    private final List<BeanProperty> properties;

    private UserPropertyReference(@NotNull PsiElement element) {
      // Passing true makes the reference soft, so a value that matches no property is not flagged
      // as unresolved.
      super(element, true);
      Module module = ModuleUtilCore.findModuleForPsiElement(myElement);
      properties = getAllBeanProperties(element, module);
    }

    @Override
    public PsiElement resolve() {
      // The first property whose name equals the whole value text wins; for example, the text
      // "email" matches a property built from getEmail.
      BeanProperty resolvedBeanProperty = ContainerUtil.find(properties,
                                                             (beanProperty) -> Comparing.strEqual(getValue(), beanProperty.getName())
      );

      // The target is the property's accessor method, not a field, so navigation and rename work
      // on the getter.
      return resolvedBeanProperty != null ? resolvedBeanProperty.getMethod() : null;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
      // Each completion variant is the property's PSI element, typed as PsiNamedElement.
      return ContainerUtil.map2Array(properties,
                                     PsiNamedElement.class,
                                     beanProperty -> beanProperty.getPsiElement()
      );
    }

    @Override
    public PsiElement handleElementRename(@NotNull final String newElementName) throws IncorrectOperationException {
      // A rename that arrives as an accessor name, such as "getEmail", is turned into the property
      // name "email" so the text stays in property form; any other name is used unchanged.
      final String name = PropertyUtilBase.getPropertyName(newElementName);
      return super.handleElementRename(name == null ? newElementName : name);
    }

    @Override
    public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
      // Only a method that PropertyUtilBase recognises as a property accessor rebinds the text;
      // any other target leaves the element unchanged.
      if (element instanceof PsiMethod) {
        final String propertyName = PropertyUtilBase.getPropertyName((PsiMember)element);
        if (propertyName != null) {
          return super.handleElementRename(propertyName);
        }
      }
      return getElement();
    }

  }

  // readable properties of UserDetails itself are hidden, except these
  private static final List<String> ALLOWED_DEFAULT_PROPERTIES = Collections.singletonList("username");

  @NotNull
  @Override
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    return createReferences(element);
  }

  /**
   * This is static so other code can attach the same reference without a provider instance; it
   * always yields exactly one reference.
   */
  public static PsiReference[] createReferences(@NotNull PsiElement element) {
    return new PsiReference[]{new UserPropertyReference(element)};
  }

  private static List<BeanProperty> getAllBeanProperties(final PsiElement element, final @Nullable Module module) {
    if (module == null) {
      return Collections.emptyList();
    }

    final PsiClass userDetailsClazz =
      SpringCommonUtils.findLibraryClass(module, "org.springframework.security.core.userdetails.UserDetails");
    if (userDetailsClazz == null) {
      return Collections.emptyList();
    }

    final Collection<PsiClass> userDetailsImplementations =
      ClassInheritorsSearch.search(userDetailsClazz, module.getModuleScope(false), true).findAll();

    PsiClass userDetailsImpl = null;

    // Zero or several implementations are ambiguous, so the LDAP configuration is consulted
    // instead.
    if (userDetailsImplementations.size() == 1) {
      userDetailsImpl = userDetailsImplementations.iterator().next();
    }
    else {
      final PsiClass ldapUserDetailsService =
        SpringCommonUtils.findLibraryClass(module, "org.springframework.security.ldap.userdetails.LdapUserDetailsService");
      if (ldapUserDetailsService != null) {
        final SpringModelSearchParameters.BeanClass params = SpringModelSearchParameters.byClass(ldapUserDetailsService).withInheritors();
        final CommonSpringModel springModel = SpringModelUtils.getInstance().getSpringModel(element);

        final List<SpringBeanPointer> ldapUserDetailsPointers = SpringModelSearchers.findBeans(springModel, params);
        // The LDAP class is only used when exactly one such bean exists and it is declared as an
        // LdapUserService element.
        if (ldapUserDetailsPointers.size() == 1) {
          final SpringBeanPointer ldapUserDetailsPointer = ldapUserDetailsPointers.get(0);
          final CommonSpringBean bean = ldapUserDetailsPointer.getSpringBean();

          if (bean instanceof LdapUserService) {
            final LdapUserService ldapUserService = (LdapUserService)bean;
            final UserDetailsClass userDetailsClass = ldapUserService.getUserDetailsClass().getValue();

            // Any other user-details-class value leaves userDetailsImpl null, and UserDetails is
            // used below.
            if (userDetailsClass == UserDetailsClass.INET_ORG_PERSON) {
              userDetailsImpl = SpringCommonUtils.findLibraryClass(module, "org.springframework.security.ldap.userdetails.InetOrgPerson");
            }
            else if (userDetailsClass == UserDetailsClass.PERSON) {
              userDetailsImpl = SpringCommonUtils.findLibraryClass(module, "org.springframework.security.ldap.userdetails.Person");
            }
          }
        }
      }
    }

    if (userDetailsImpl == null) {
      userDetailsImpl = userDetailsClazz;
    }

    // Getter-based properties of the chosen class, keyed by property name.
    final Map<String, PsiMethod> properties = PropertyUtilBase.getAllProperties(userDetailsImpl, false, true, false);
    // Properties readable on UserDetails itself, such as the password and account-status flags,
    // are dropped so that only the implementation's extra properties plus "username" remain.
    for (String blacklistedProperty : PropertyUtilBase.getReadableProperties(userDetailsClazz, false)) {
      if (!ALLOWED_DEFAULT_PROPERTIES.contains(blacklistedProperty)) {
        properties.remove(blacklistedProperty);
      }
    }

    // Accessors for which createBeanProperty returns null are left out of the result.
    return ContainerUtil.mapNotNull(properties.values(), method -> BeanProperty.createBeanProperty(method));
  }
}
