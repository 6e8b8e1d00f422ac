/*
 * Checks PersistenceModelBrowserImpl against fake persistent objects whose helper returns a fixed
 * attribute list. The tests cover which attributes queryAttributes keeps, the hierarchy of an
 * entity without a class, and the shared INSTANCE refusing a role filter.
 */
package com.intellij.persistence.util;

import com.intellij.jam.JamElement;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.util.xml.GenericValue;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PersistenceModelBrowserImplTest {
  /**
   * A fixed name and member. toString gives the name, so a failed list comparison shows readable
   * entries.
   */
  static class Attribute implements PersistentAttribute {
    private final String myName;
    private final PsiMember myMember;

    Attribute(String name, PsiMember member) {
      myName = name;
      myMember = member;
    }

    @Override
    public PsiMember getPsiMember() {
      return myMember;
    }

    @Override
    public GenericValue<String> getName() {
      return new GenericValue<>() {
        @Override
        public String getValue() {
          return myName;
        }
      };
    }

    @Override
    public String toString() {
      return myName;
    }
  }

  /**
   * Differs from Attribute only by also being a JamElement. The first test shows that repeated
   * getters are dropped only for such attributes.
   */
  static class JamAttribute extends Attribute implements JamElement {
    JamAttribute(String name, PsiMember member) {
      super(name, member);
    }
  }

  private static PersistentObject entity(List<? extends PersistentAttribute> attributes) {
    return new PersistentObject() {
      @Override
      public GenericValue<PsiClass> getClazz() {
        // This GenericValue overrides nothing. The hierarchy test relies on this entity having no
        // resolved class.
        return new GenericValue<>() {};
      }

      @Override
      public PersistentObjectModelHelper getObjectModelHelper() {
        return new PersistentObjectModelHelper() {
          @Override
          public List<? extends PersistentAttribute> getAttributes() {
            return attributes;
          }
        };
      }
    };
  }

  @Test
  void attributesSkipRepeatedAnnotatedGettersOnly() {
    // The getter is a PsiMethod, and the field is a plain PsiMember that is no method.
    PsiMethod getter = new PsiMethod() {};
    PsiMember field = new PsiMember() {};
    Attribute firstGetter = new JamAttribute("id", getter);
    Attribute repeatedGetter = new JamAttribute("id", getter);
    Attribute field1 = new JamAttribute("name", field);
    Attribute field2 = new JamAttribute("name", field);
    Attribute plainGetter = new Attribute("id", getter);

    PersistentObject entity = entity(List.of(firstGetter, repeatedGetter, field1, field2, plainGetter));

    // repeatedGetter is dropped because it repeats firstGetter's annotated getter. Both field
    // attributes stay because a field is no getter, and plainGetter stays because it is not a
    // JamElement.
    assertEquals(List.of(firstGetter, field1, field2, plainGetter),
                 List.copyOf(new PersistenceModelBrowserImpl().queryAttributes(entity).findAll()));
  }

  @Test
  void hierarchyOfUnresolvedEntityIsTheEntityAlone() {
    PersistentObject entity = entity(List.of());
    // The hierarchy yields the entity itself and nothing more.
    assertEquals(List.of(entity), List.copyOf(new PersistenceModelBrowserImpl().queryPersistentObjectHierarchy(entity).findAll()));
  }

  @Test
  void sharedBrowserRefusesAFilter() {
    // Setting a filter on the shared INSTANCE fails with an AssertionError.
    assertThrows(AssertionError.class, () -> PersistenceModelBrowserImpl.INSTANCE.setRoleFilter(role -> true));
  }
}
