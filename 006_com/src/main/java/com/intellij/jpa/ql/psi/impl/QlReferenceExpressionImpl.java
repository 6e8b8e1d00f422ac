/*
 * Resolves QL names: a plain name becomes a declaration found by climbing the enclosing scopes,
 * else an entity of the file's model; a dotted name becomes an attribute reached from whatever its
 * qualifier resolves to, with aliases followed along the way. Resolution recurses through the
 * qualifier, so in e.address.city the segment city first resolves e.address, which first resolves
 * e. getReference wraps this for the platform, covering only the identifier text and mapping model
 * results to their PSI elements.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.model.QlAttribute;
import com.intellij.jpa.ql.model.QlElement;
import com.intellij.jpa.ql.model.QlEntity;
import com.intellij.jpa.ql.psi.*;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

public class QlReferenceExpressionImpl extends QlExpressionImpl implements QlReferenceExpression {
  public QlReferenceExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) ((QlVisitor)visitor).visitReferenceExpression(this);
    else super.accept(visitor);
  }

  @Override
  public QlIdentifier getIdentifier() {
    return PsiTreeUtil.getChildOfType(this, QlIdentifier.class);
  }

  @Override
  public QlExpression getQualifier() {
    // The first direct expression child; a plain name has none, and resolve uses that null to tell
    // plain names from qualified ones.
    return PsiTreeUtil.getChildOfType(this, QlExpression.class);
  }

  /**
   * A plain name is an identification variable declared in scope (the declarations that the enclosing elements offer,
   * compared case-insensitively), else an entity of the file's model; a qualified name is an attribute of what its
   * qualifier stands for.
   */
  @Override
  public Object resolve() {
    QlIdentifier identifier = getIdentifier();
    // Without an identifier child there is no name to look up.
    if (identifier == null) return null;
    String name = identifier.getText();
    QlExpression qualifier = getQualifier();
    if (qualifier == null) {
      // A one-element array lets the lambda record its match, since a lambda can only capture
      // effectively final locals.
      PsiElement[] found = new PsiElement[1];
      PsiScopeProcessor processor = (element, state) -> {
        // The element directly enclosing this reference is skipped so it is never taken as its own
        // target; names compare ignoring case, so an alias declared as E matches e. Returning
        // false stops the walk at the first match.
        if (element instanceof PsiNamedElement && element != getParent() && name.equalsIgnoreCase(((PsiNamedElement)element).getName())) {
          found[0] = element;
          return false;
        }
        return true;
      };
      PsiElement lastParent = this;
      // Climbs the enclosing elements up to, but not including, the file, passing each the child
      // the walk came from so the scope knows which side the lookup started on.
      for (PsiElement scope = getParent(); scope != null && !(scope instanceof PsiFile); lastParent = scope, scope = scope.getParent()) {
        // A false result means the processor asked to stop, which here means a match was found.
        if (!scope.processDeclarations(processor, ResolveState.initial(), lastParent, this)) break;
      }
      // Declared variables win over entity names, so an alias spelled like an entity shadows the
      // entity.
      if (found[0] != null) return found[0];
      PsiFile file = getContainingFile();
      if (file instanceof QlFile) {
        // Entity lookup needs the QL model, so a reference in any other kind of file resolves to
        // null; the first entity whose acceptsName agrees wins.
        for (QlEntity entity : ((QlFile)file).getQlModel().getEntities()) {
          if (entity.acceptsName(name)) return entity;
        }
      }
      return null;
    }
    // A qualifier that isn't a reference, or that resolves to nothing in the model, leaves owner
    // null, and the method ends with null.
    QlElement owner = qualifier instanceof QlReferenceExpression ? getModelElement(((QlReferenceExpression)qualifier).resolve()) : null;
    if (owner instanceof QlAttribute) {
      // The attribute's special attributes are tried first, matched case-sensitively, unlike the
      // variable lookup above.
      for (QlAttribute attribute : ((QlAttribute)owner).getSpecialAttributes()) {
        if (name.equals(attribute.getPersistenceElementName())) return attribute;
      }
      // Otherwise the lookup moves to the attribute's value: its single-valued component if
      // present, else its value component. If both are null, owner becomes null.
      QlElement value = owner.getComponentValue(QlElement.ComponentType.SINGLE);
      owner = value != null ? value : owner.getComponentValue(QlElement.ComponentType.VALUE);
    }
    // Reached when the qualifier resolves to an entity, or when the attribute's component value is
    // one; attribute names compare case-sensitively.
    if (owner instanceof QlEntity) {
      for (QlAttribute attribute : ((QlEntity)owner).getAttributes()) {
        if (name.equals(attribute.getPersistenceElementName())) return attribute;
      }
    }
    return null;
  }

  /** The model element that a resolved name stands for: itself, or for an alias, what the alias's path resolves to. */
  private static QlElement getModelElement(Object target) {
    // Capped at ten hops, so aliases defined in terms of each other stop instead of looping
    // forever.
    for (int i = 0; i < 10 && target instanceof QlAliasDefinition; i++) {
      QlExpression expression = ((QlAliasDefinition)target).getExpression();
      // An alias whose expression isn't a reference yields null, which ends the loop.
      target = expression instanceof QlReferenceExpression ? ((QlReferenceExpression)expression).resolve() : null;
    }
    return target instanceof QlElement ? (QlElement)target : null;
  }

  @Override
  public PsiReference getReference() {
    QlIdentifier identifier = getIdentifier();
    if (identifier == null) return null;
    // The range covers only the identifier, relative to this element's start: an identifier at
    // 12..16 in an element starting at 10 gives 2..6.
    TextRange range = identifier.getTextRange().shiftRight(-getTextRange().getStartOffset());
    return new PsiReferenceBase<QlReferenceExpression>(this, range) {
      @Override
      public PsiElement resolve() {
        Object target = QlReferenceExpressionImpl.this.resolve();
        // Model results are turned into their backing PSI element, PSI results from the scope walk
        // pass through, and anything else becomes null.
        return target instanceof QlElement ? ((QlElement)target).getPsiElement() : target instanceof PsiElement ? (PsiElement)target : null;
      }

      /** An entity's written name (in its {@code @Entity}, whatever it is, or else not its class's name) stays when its class is renamed. */
      @Override
      public PsiElement handleElementRename(String newElementName) {
        // Returning getElement() leaves the text as written. If the written text differs from the
        // class name, or equals the @Entity name value, it stays; otherwise super replaces it with
        // the new class name. A null name value never equals the text, so it falls through to the
        // rename.
        return resolve() instanceof PsiClass c && (!getValue().equals(c.getName()) || getValue().equals(
          EntityImpl.ENTITY_NAME_VALUE_META.getJam(EntityImpl.ENTITY_ANNO_META.getAnnotationRef(c)).getStringValue()))
               ? getElement() : super.handleElementRename(newElementName);
      }
    };
  }
}
