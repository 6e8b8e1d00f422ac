// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** Names of the methods that implement an EJB interface's method. */
public class EjbPsiMethodUtil {
  /**
   * The name of the bean class's method that implements the interface's method (ejbCreate for create, ejbFind for find, ejbHome
   * for a home method, else the name itself) and that of its paired method (an entity bean's ejbPostCreate), null where there is none.
   */
  public static String[] suggestImplNames(String name, com.intellij.javaee.ejb.role.EjbMethodRoleEnum type, EnterpriseBean ejb) {
    String capitalized = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    switch (type) {
      case EJB_METHOD_ROLE_CREATE_DECL:
        return ejb instanceof EntityBean ? new String[]{"ejb" + capitalized, "ejbPost" + capitalized} : new String[]{"ejb" + capitalized, null};
      case EJB_METHOD_ROLE_FINDER_DECL:
        return new String[]{"ejb" + capitalized, null};
      case EJB_METHOD_ROLE_HOME_BUSINESS_METHOD_DECL:
        return new String[]{"ejbHome" + capitalized, null};
      default:
        return new String[]{name, null};
    }
  }
}
