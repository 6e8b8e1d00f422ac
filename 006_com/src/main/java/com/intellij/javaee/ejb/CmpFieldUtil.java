/*
 * Static entry points that create or update a CMP field by configuring a CmpFieldUpdater and
 * running performChange, plus checks for whether a field already has accessors in the local or
 * remote interface.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.EjbUserResponse;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NonNls;

public class CmpFieldUtil {
  @NonNls public static final String[] PREDEFINED_TYPES = new String[]{"char", "short", "byte", "int", "long", "float", "double", "boolean",
    "java.lang.String", "java.lang.Character", "java.lang.Short", "java.lang.Byte",
    "java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Double", "java.lang.Boolean"};

  /**
   * Index into PREDEFINED_TYPES; counting from "char" at 0, index 8 is "java.lang.String".
   */
  public static final int DEFAULT_TYPE = 8;

  /**
   * Accessors go only into interfaces the bean actually has, getter and setter together, with no
   * description.
   */
  public static void createCmpField(EntityBean parent, String name, String type, boolean pk, EjbUserResponse response) {
    boolean remote = parent.getRemote().getValue() != null;
    boolean local = parent.getLocal().getValue() != null;

    createCmpField(parent, name, null, type, pk, local, local, remote, remote, response);
  }

  public static CmpField createCmpField(EntityBean parent, String name, String description,  String type, boolean pk,
                                        boolean lg, boolean ls, boolean rg, boolean rs, EjbUserResponse response) {
    return new CmpFieldUpdater(parent, description, name, JavaeeFieldUpdater.findType(type, parent.getManager().getProject()),
                               pk, lg, ls, rg, rs, response).performChange();
  }

  /**
   * Takes its accessor flags in the same order as setGenerateAccessors: local getter, remote
   * getter, local setter, remote setter.
   */
  public static CmpField updateCmpField(final EntityBean parent, final CmpField field, String newName, String description, String newType,
                                        boolean alterGetterLocal, boolean alterGetterRemote,
                                        boolean alterSetterLocal, boolean alterSetterRemote,
                                        boolean newPk, EjbUserResponse response) {
    final CmpFieldUpdater updater = new CmpFieldUpdater(field, response);
    updater.setNewType(JavaeeFieldUpdater.findType(newType, parent.getManager().getProject()));
    updater.setNewName(newName);
    updater.setDescription(description);

    updater.setPk(newPk);
    updater.setGenerateAccessors(alterGetterLocal, alterGetterRemote, alterSetterLocal, alterSetterRemote);

    return updater.performChange();
  }

  /**
   * Each check returns true when EjbUtil finds an accessor matching the field's name and type in
   * that interface.
   */
  public static boolean hasRemoteSetter(CmpField cmpField) {
    return EjbUtil.findSetter(cmpField.getEntityBean().getRemote().getValue(), cmpField.getFieldName().getValue(), EjbUtil.findType(cmpField), true) != null;
  }

  public static boolean hasRemoteGetter(CmpField cmpField) {
    return EjbUtil.findGetter(cmpField.getEntityBean().getRemote().getValue(), cmpField.getFieldName().getValue(), EjbUtil.findType(cmpField), true) != null;
  }

  public static boolean hasLocalSetter(CmpField cmpField) {
    return EjbUtil.findSetter(cmpField.getEntityBean().getLocal().getValue(), cmpField.getFieldName().getValue(), EjbUtil.findType(cmpField), true) != null;
  }

  public static boolean hasLocalGetter(CmpField cmpField) {
    return EjbUtil.findGetter(cmpField.getEntityBean().getLocal().getValue(), cmpField.getFieldName().getValue(), EjbUtil.findType(cmpField), true) != null;
  }
}
