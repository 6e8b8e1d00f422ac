/*
 * Builds a ConfigKeyPathReferenceSet over stub elements and checks how a key splits into segment
 * references and what their unresolved messages say.
 */
package com.intellij.microservices.config.properties;

import com.intellij.microservices.config.ConfigKeyPathReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ConfigKeyPathBeanPropertyReferenceTest {
  private static PsiClass psiClass(String qualifiedName) {
    return new PsiClass() {
      @Override
      public String getQualifiedName() {
        return qualifiedName;
      }
    };
  }

  private static PsiReference[] references(String key, PsiClass initialValueClass) {
    PsiElement element = new PsiElement() {
      @Override
      public String getText() {
        return key + "=1";
      }
    };
    // The range stops before "=1", so the value is not part of the key; '=' is the delimiter
    // completion would add.
    return new ConfigKeyPathReferenceSet(element, new TextRange(0, key.length()), initialValueClass, '=').getReferences();
  }

  @Test
  void theFirstSegmentIsLookedUpInTheInitialClassAndLaterOnesInTheirGetterType() {
    // The split runs: "server" spans 0 to 6; "hosts" spans 7 to 12 because the '[' at 12 comes
    // before the next dot at 15; "port" spans 16 to 20. The loop then stops at start 21.
    PsiReference[] references = references("server.hosts[0].port", psiClass("demo.ServerProperties"));

    // The cast succeeding on all three shows no segment was taken for a free map key.
    assertEquals(List.of("server", "hosts", "port"),
                 Arrays.stream(references).map(r -> ((ConfigKeyPathBeanPropertyReference)r).getValue()).toList());
    assertEquals(ConfigKeyPathReference.PathType.BEAN_PROPERTY, ((ConfigKeyPathReference)references[0]).getPathType());
    assertEquals("Cannot resolve configuration key 'server' in class demo.ServerProperties",
                 ((ConfigKeyPathBeanPropertyReference)references[0]).getUnresolvedMessagePattern());
    // "server" has no getter here, so the class of "hosts" is unknown
    assertEquals("Cannot resolve configuration key 'hosts'",
                 ((ConfigKeyPathBeanPropertyReference)references[1]).getUnresolvedMessagePattern());
  }
}
