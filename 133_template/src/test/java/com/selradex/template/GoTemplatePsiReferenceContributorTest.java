package com.selradex.template;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.selradex.template.psi.GoTemplateFieldChainExpr;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoTemplatePsiReferenceContributorTest {
  /** ".Name" as the template parser gives it: a field chain holding its identifier token. */
  static class FieldChain implements GoTemplateFieldChainExpr {
    PsiElement identifier;

    @Override
    public PsiElement getIdentifier() {
      return identifier;
    }
  }

  static class Identifier extends LeafPsiElement {
    final FieldChain chain;

    Identifier(FieldChain chain, String text) {
      super(GoTemplateTypes.IDENTIFIER, text);
      this.chain = chain;
      chain.identifier = this;
    }

    @Override
    public PsiElement getParent() {
      return chain;
    }

    @Override
    public PsiElement replace(PsiElement newElement) {
      chain.identifier = newElement;
      return newElement;
    }
  }

  /**
   * The job: the registered contributor gives the identifier of a field chain a reference over the whole name, and
   * renaming the Go field it names puts a template identifier of the new name in its place.
   */
  @Test
  void renamesTheFieldOfAFieldChain() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    FieldChain chain = new FieldChain();
    Identifier name = new Identifier(chain, "Name");

    PsiReference[] references = ReferenceProvidersRegistry.getReferencesFromProviders(name);
    assertEquals(1, references.length);
    assertEquals("Name", references[0].getRangeInElement().substring(name.getText()));

    references[0].handleElementRename("Title");
    assertEquals("Title", chain.getIdentifier().getText());
    assertSame(GoTemplateTypes.IDENTIFIER, chain.getIdentifier().getNode().getElementType());
  }
}
