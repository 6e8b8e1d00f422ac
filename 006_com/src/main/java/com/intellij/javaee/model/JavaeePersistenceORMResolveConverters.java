package com.intellij.javaee.model;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** The converters of a mapping file's ORM names (tables, schemas, columns...) that resolve against the data sources. */
public class JavaeePersistenceORMResolveConverters {
  /**
   * The base of the ORM name converters: the value stays the text, and its XML gets one reference over the value that resolves
   * through {@link #multiResolveReference} and offers {@link #getReferenceVariants}.
   */
  public abstract static class ResolverBase extends Converter<String> implements CustomReferenceConverter<String> {
    /** The message for a name that resolves to nothing. */
    protected abstract String getUnresolvedMessage(String text);

    protected abstract Object[] getReferenceVariants(ConvertContext context, GenericDomValue<String> domElement, TextRange rangeInElement);

    @NotNull
    public abstract ResolveResult[] multiResolveReference(String value, ConvertContext context);

    public LocalQuickFix[] getQuickFixes(ConvertContext context) {
      return LocalQuickFix.EMPTY_ARRAY;
    }

    @Override
    public String fromString(String s, ConvertContext context) {
      return s;
    }

    @Override
    public String toString(String s, ConvertContext context) {
      return s;
    }

    @Override
    public PsiReference[] createReferences(final GenericDomValue<String> value, PsiElement element, final ConvertContext context) {
      final String text = value.getStringValue();
      if (text == null) return PsiReference.EMPTY_ARRAY;
      final TextRange range = ElementManipulators.getValueTextRange(element);
      return new PsiReference[]{new PsiPolyVariantReferenceBase<PsiElement>(element, range) {
        @Override
        public ResolveResult[] multiResolve(boolean incompleteCode) {
          return multiResolveReference(text, context);
        }

        @Override
        public Object[] getVariants() {
          return getReferenceVariants(context, value, range);
        }
      }};
    }
  }

  /** A table's name. */
  public abstract static class TableResolver extends ResolverBase {
    @NotNull
    public abstract Collection<DbTable> getReferenceVariantsCollection(ConvertContext context);
  }

  /** A schema's name. */
  public abstract static class SchemaResolver extends ResolverBase {
    @NotNull
    public abstract Collection<DbElement> getReferenceVariantsCollection(ConvertContext context);
  }

  /** A catalog's name. */
  public abstract static class CatalogResolver extends ResolverBase {
    @NotNull
    public abstract Collection<DbElement> getReferenceVariantsCollection(ConvertContext context);
  }

  /** A column's name. */
  public abstract static class ColumnResolver extends ResolverBase {
    @NotNull
    public abstract Collection<DbColumn> getReferenceVariantsCollection(ConvertContext context);
  }

  /** A sequence's name. */
  public abstract static class SequenceResolver extends ResolverBase {
  }
}
