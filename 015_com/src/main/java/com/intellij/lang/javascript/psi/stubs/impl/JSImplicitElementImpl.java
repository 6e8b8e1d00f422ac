/*
 * Models a named JavaScript symbol that has no syntax of its own, optionally attached to a
 * provider PSI element that stands in for it as parent, text range, language source and navigation
 * target. Data lives in a structure object holding the name, namespace, type string, user string
 * and an int of packed flags. Most getters delegate to that structure. The nested Builder gathers
 * those values, packing enum and boolean settings into the flags through writeFlag. Its
 * toImplicitElement picks the concrete class to build. Renaming never mutates an instance: setName
 * edits the provider's text and returns a new element built from a copied builder.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.index.JSItemPresentation;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSOptionalOwner;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeOwner;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSIconProvider;
import com.intellij.lang.javascript.psi.impl.JSOffsetBasedImplicitElement;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.JSIndexableImplicitElement;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NullableLazyValue;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ComparatorUtil;

import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementStructureImpl.readFlag;
import static com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementStructureImpl.writeFlag;

public class JSImplicitElementImpl extends FakePsiElement implements JSIndexableImplicitElement, JSTypeOwner, JSOptionalOwner {
  @NotNull protected final JSImplicitElementStructureImpl myStructure;
  @Nullable protected final PsiElement myProvider;
  /**
   * Holds the element's JavaScript type, parsed from the type string the first time getJSType asks
   * and cached after that.
   */
  @NotNull private final NullableLazyValue<JSType> myJSTypeProvider;

  {
    myJSTypeProvider = new NullableLazyValue<JSType>() {
      @Override
      @Nullable
      protected JSType compute() {
        final String string = getTypeString();
        // Both parts are needed: the provider supplies the type source for parsing, so a detached
        // element or one without a type string yields null.
        if (string != null && myProvider != null) {
          return JSTypeUtils.parseSerializedOrJSDocType(string, JSTypeSourceFactory.createTypeSource(myProvider, true));
        }
        return null;
      }
    };
  }

  public JSImplicitElementImpl(@NotNull String name, @Nullable PsiElement provider) {
    this(new Builder(name, provider));
  }

  public JSImplicitElementImpl(@NotNull String name, @Nullable JSQualifiedName namespace, @Nullable PsiElement provider) {
    this(new Builder(name, provider).setNamespace(namespace));
  }

  /**
   * The assertion ties Type.Function to the JSImplicitFunctionImpl subclass in both directions,
   * which is why toImplicitElement sends function types to that subclass; with assertions enabled,
   * building this base class with a function type fails here.
   */
  public JSImplicitElementImpl(@NotNull Builder builder) {
    myStructure = createStructure(builder);
    myProvider = builder.myProvider;
    assert getType() == Type.Function == this instanceof JSImplicitFunctionImpl;
  }

  /**
   * Takes the given structure as is, with no check of the function-type assertion.
   */
  public JSImplicitElementImpl(@NotNull JSImplicitElementStructureImpl structure, @Nullable PsiElement provider) {
    myStructure = structure;
    myProvider = provider;
  }

  /**
   * Runs from the constructor before a subclass's own field initializers, so an override must not
   * read fields of that subclass.
   */
  protected JSImplicitElementStructureImpl createStructure(Builder builder) {
    return new JSImplicitElementStructureImpl(builder);
  }

  /**
   * Offers only this element to the processor; the processor's boolean result is passed straight
   * back, and false stops the caller's declaration walk.
   */
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull final ResolveState state,
                                     final PsiElement lastParent, @NotNull final PsiElement place) {
    return processor.execute(this, state);
  }

  @NotNull
  public String getName() {
    return myStructure.getName();
  }

  @Nullable
  public JSQualifiedName getNamespace() {
    return myStructure.getNamespace();
  }

  @NotNull
  public String getQualifiedName() {
    return myStructure.getQualifiedName();
  }

  public boolean isNamespaceExplicitlyDeclared() {
    return myStructure.isNamespaceExplicitlyDeclared();
  }

  @Nullable
  public String getUserString() {
    return myStructure.getUserString();
  }

  @NotNull
  public Type getType() {
    return myStructure.getType();
  }

  @NotNull
  public JSContext getJSContext() {
    return myStructure.getJSContext();
  }

  @NotNull
  public JSAttributeList.AccessType getAccessType() {
    return myStructure.getAccessType();
  }

  public boolean hasMinorImportance() {
    return myStructure.hasMinorImportance();
  }

  public boolean isDeprecated() {
    return myStructure.isDeprecated();
  }

  @Nullable
  public String getTypeString() {
    return myStructure.getTypeString();
  }

  /**
   * The provider acts as the PSI parent, so an element built without one has no parent.
   */
  @Nullable
  public PsiElement getParent() {
    return myProvider;
  }

  /**
   * Reports the provider's range so that selection and highlighting land on real source; without a
   * provider the FakePsiElement default is used.
   */
  @Override
  @Nullable
  public TextRange getTextRange() {
    if (myProvider != null) {
      return myProvider.getTextRange();
    }
    return super.getTextRange();
  }

  @NotNull
  public Language getLanguage() {
    return doGetLanguage(myProvider);
  }

  @Nullable
  public JSType getJSType() {
    return myJSTypeProvider.getValue();
  }

  @Override
  public boolean isOptional() {
    return myStructure.isOptional();
  }

  /**
   * Uses the dialect detected for the provider, falling back to plain JavaScript when there is no
   * provider or no dialect is found.
   */
  @NotNull
  public static Language doGetLanguage(final PsiElement provider) {
    if (provider != null) {
      JSLanguageDialect dialect = DialectDetector.languageDialectOfElement(provider);
      if (dialect != null) return dialect;
    }
    return JavascriptLanguage.INSTANCE;
  }

  /**
   * Navigating to the element opens its provider; a detached element navigates to itself.
   */
  @NotNull
  public PsiElement getNavigationElement() {
    return myProvider != null ? myProvider:this;
  }

  public boolean isConst() {
    return myStructure.isConst();
  }

  /**
   * Renames in the source when possible, then returns a new element with the new name. For a
   * string literal provider, only the last segment of the qualified name is replaced. Example:
   * text 'a.b.foo', qName "a.b.foo", old name "foo" gives qNameStart 1 and range start 1 + 7 - 3 =
   * 5 with length 3, covering just "foo".
   */
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    if (myProvider instanceof JSLiteralExpression) {
      String qName = getQualifiedName();
      int qNameStart = myProvider.getText().indexOf(qName);
      if (qNameStart >=0 ) {
        // replace only the last segment of the qualified name inside the literal
        String oldName = getName();
        TextRange range = TextRange.from(qNameStart + qName.length() - oldName.length(),oldName.length());
        ElementManipulators.handleContentChange(myProvider, range, name);
      } else {
        // The qualified name does not occur in the literal's text, so the literal's whole content
        // becomes the new name.
        ElementManipulators.handleContentChange(myProvider, name);
      }
    }
    // Walks up from the provider itself, stopping before the file. It renames only the first named
    // element whose name equals the old one. getName still returns the old name here because this
    // element's structure is never changed.
    for (PsiElement parent = myProvider; parent != null && !(parent instanceof JSFile); parent = parent.getParent()) {
      if (parent instanceof PsiNamedElement && StringUtil.equals(getName(),((PsiNamedElement)parent).getName())) {
        ((PsiNamedElement)parent).setName(name);
        break;
      }
    }
    // The returned element carries the new name; this instance keeps the old one.
    return toBuilder().setName(name).toImplicitElement();
  }

  /**
   * Round-trips the element into a builder whose toImplicitElement rebuilds an equal element of
   * the class it chooses.
   */
  @NotNull
  public Builder toBuilder() {
    Builder builder = new Builder(getName(), myProvider);
    fillBuilder(builder);
    return builder;
  }

  protected void fillBuilder(@NotNull Builder builder) {
    myStructure.fillBuilder(builder);
    // Sets the provider after the structure has filled the builder, so the builder always ends
    // with this element's provider.
    builder.setProvider(myProvider);
  }

  @Nullable
  public Icon getIcon(final boolean open) {
    final Type type = getType();
    return getIconForType(type, JSImplicitElementImpl.this);
  }

  /**
   * Function and Method share the method icon and differ only in the first boolean passed to
   * blendFlags. Namespace and Class both get the class icon. Any type not listed throws
   * IllegalArgumentException.
   */
  public static Icon getIconForType(@NotNull Type type, @NotNull PsiElement element) {
    switch (type) {
      case Variable:
        return PlatformIcons.VARIABLE_ICON;
      case Function:
        return JSStubElementImpl.blendFlags(PlatformIcons.METHOD_ICON, true, false);
      case Method:
        return JSStubElementImpl.blendFlags(PlatformIcons.METHOD_ICON, false, false);
      case Property:
        return PlatformIcons.PROPERTY_ICON;
      case Namespace:
      case Class:
      case Interface:
        // The icon provider is chosen from the element's containing file.
        final JSIconProvider iconProvider = JSIconProvider.getForLanguage(element.getContainingFile());
        return type == Type.Interface
               ? iconProvider.getInterfaceIcon()
               : iconProvider.getClassIcon();
      case Tag:
        return JSIconProvider.HTML_TAG_ICON;
      default:
        throw new IllegalArgumentException("Unexpected type " + type);
    }
  }

  /**
   * Ignores the flags and always asks for the open-state icon.
   */
  protected Icon computeBaseIcon(int flags) {
    return getIcon(true);
  }

  /**
   * Requires the exact same runtime class, so a function element and a plain element never compare
   * equal, even with equal structures and providers.
   */
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    JSImplicitElementImpl that = (JSImplicitElementImpl)o;

    if (!myStructure.equals(that.myStructure)) return false;
    if (!Objects.equals(myProvider, that.myProvider)) return false;

    return true;
  }

  public int hashCode() {
    int result = myStructure.hashCode();
    // Uses the same two parts that equals compares, with 0 for a missing provider.
    result = 31 * result + (myProvider != null ? myProvider.hashCode() : 0);
    return result;
  }

  public ItemPresentation getPresentation() {
    return new JSItemPresentation(this);
  }

  @NotNull
  public JSElementBase.ClassOrInterface isClassOrInterface() {
    return myStructure.isClassOrInterface();
  }

  @NotNull
  public JSNamespace getJSNamespace() {
    return JSNamedTypeFactory.buildJSNamespace(this);
  }

  @Override
  public boolean hasJSDoc() {
    return myStructure.hasJSDoc();
  }

  @NotNull
  public JSImplicitElementStructureImpl getStructure() {
    return myStructure;
  }

  /**
   * Mutable, fluent description of an implicit element; every setter returns this so calls can be
   * chained before toImplicitElement.
   */
  public static class Builder {
    @NotNull protected String myName;
    @Nullable
    protected JSQualifiedName myNamespace;
    /**
     * Packs the namespace-explicit, properties, type, context, access-type, has-type-string and
     * has-user-string values into one int through writeFlag.
     */
    protected int myFlags;
    @Nullable protected String myTypeString;
    @Nullable protected PsiElement myProvider;
    @Nullable protected String myUserString;
    @Nullable List<JSImplicitParameterStructure> myParameters;
    protected int myOffset;
    /**
     * When set, toImplicitElement builds an offset-based element for this file and myOffset
     * instead of the usual classes.
     */
    protected PsiFile myFile;
    protected boolean myAllowAstAccess = true;
    protected boolean myOptional = false;

    /**
     * Splits a qualified name: its last segment becomes the name and its parent becomes the
     * namespace.
     */
    public Builder(@NotNull JSQualifiedName qualifiedName, @Nullable PsiElement provider) {
      this(qualifiedName.getName(), provider);
      setNamespace(qualifiedName.getParent());
    }

    /**
     * Defaults are an explicitly declared namespace, type Property, package-local access and
     * unknown context; later setters overwrite them in the flags.
     */
    public Builder(@NotNull String name, @Nullable PsiElement provider) {
      myName = name;
      myProvider = provider;
      setNamespaceExplicitlyDeclared(true);
      setType(Type.Property);
      setAccessType(JSAttributeList.AccessType.PACKAGE_LOCAL);
      setContext(JSContext.UNKNOWN);
    }

    public Builder setName(@NotNull String name) {
      myName = name;
      return this;
    }

    public Builder setNamespace(@Nullable JSQualifiedName namespace) {
      myNamespace = namespace;
      return this;
    }

    public Builder setOptional(boolean optional) {
      myOptional = optional;
      return this;
    }

    public Builder setNamespaceExplicitlyDeclared(boolean namespaceExplicitlyDeclared) {
      myFlags = writeFlag(myFlags, JSImplicitElementStructureImpl.NAMESPACE_EXPLICITLY_DECLARED_FLAG, namespaceExplicitlyDeclared);
      return this;
    }

    /**
     * Needs at least one argument, since an empty call fails on properties[0]; the first value is
     * passed twice, which the set absorbs.
     */
    public Builder setProperties(Property... properties) {
      myFlags =
        writeFlag(myFlags, JSImplicitElementStructureImpl.PROPERTIES_FLAG, EnumSet.of(properties[0], properties));
      return this;
    }

    public Builder setProperties(@Nullable EnumSet<Property> property) {
      myFlags = writeFlag(myFlags, JSImplicitElementStructureImpl.PROPERTIES_FLAG, property);
      return this;
    }

    public Builder setType(Type type) {
      myFlags = writeFlag(myFlags, JSImplicitElementStructureImpl.TYPE_FLAG, type);
      return this;
    }

    public Builder setContext(JSContext context) {
      myFlags = writeFlag(myFlags, JSImplicitElementStructureImpl.JS_CONTEXT_FLAG, context);
      return this;
    }

    public Builder setAccessType(JSAttributeList.AccessType accessType) {
      myFlags = writeFlag(myFlags, JSImplicitElementStructureImpl.ACCESS_TYPE_FLAG, accessType);
      return this;
    }

    /**
     * Keeps the has-type-string flag in step with the field, so passing null clears both.
     */
    public Builder setTypeString(@Nullable String typeString) {
      myTypeString = typeString;
      myFlags = writeFlag(myFlags, JSImplicitElementStructureImpl.HAS_TYPE_STRING_FLAG, typeString != null);
      return this;
    }

    public Builder forbidAstAccess() {
      myAllowAstAccess = false;
      return this;
    }

    @Nullable
    public PsiElement getProvider() {
      return myProvider;
    }

    public Builder setProvider(@Nullable PsiElement provider) {
      myProvider = provider;
      return this;
    }

    /**
     * @deprecated use {@link Builder#setUserString(FrameworkIndexingHandler, String)}
     */
    @Deprecated
    public Builder setUserString(@Nullable String userString) {
      return setPossiblyUnregisteredUserString(userString);
    }

    /**
     * An unregistered key is logged as an error but still stored, so building goes on.
     */
    public Builder setUserString(@NotNull final FrameworkIndexingHandler indexingHandler, @NotNull String userString) {
      if (!indexingHandler.getJSImplicitElementUserStringKeys().contains(userString)) {
        Logger.getInstance(Builder.class).error(userString + " is not registered in " + indexingHandler.getClass().getName());
      }
      return setPossiblyUnregisteredUserString(userString);
    }

    /**
     * Stores the value without any registration check; the matching flag records whether it is
     * non-null.
     */
    Builder setPossiblyUnregisteredUserString(@Nullable String userString) {
      myUserString = userString;
      myFlags = writeFlag(myFlags, JSImplicitElementStructureImpl.HAS_USER_STRING_FLAG, userString != null);
      return this;
    }

    /**
     * Replaces the whole packed word, including values set earlier by setType, setContext and the
     * other flag setters; setters called after this modify the new word.
     */
    public Builder setFlags(int flags) {
      myFlags = flags;
      return this;
    }

    public Builder setParameters(@Nullable List<JSImplicitParameterStructure> parameters) {
      myParameters = parameters;
      return this;
    }

    public Builder setOffset(int offset) {
      myOffset = offset;
      return this;
    }

    public Builder setFile(PsiFile file) {
      myFile = file;
      return this;
    }

    /**
     * Compares flags, name, namespace, type string, provider, user string and parameters; offset,
     * file, optional and AST access do not affect equality.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof Builder)) return false;
      Builder builder = (Builder)o;
      return myFlags == builder.myFlags && myName.equals(builder.myName) &&
             ComparatorUtil.equalsNullable(myNamespace, builder.myNamespace) &&
             ComparatorUtil.equalsNullable(myTypeString, builder.myTypeString) &&
             ComparatorUtil.equalsNullable(myProvider, builder.myProvider) &&
             ComparatorUtil.equalsNullable(myUserString, builder.myUserString) &&
             ComparatorUtil.equalsNullable(myParameters, builder.myParameters);
    }

    @Override
    public int hashCode() {
      // Hashes a subset of the fields equals compares, so equal builders always get equal hashes.
      return Objects.hash(myName, myNamespace, myFlags, myTypeString, myProvider, myUserString);
    }

    /**
     * Checked in order: a set file wins first, then a function type read from the flags, and
     * otherwise this base class is built.
     */
    @NotNull
    public JSImplicitElementImpl toImplicitElement() {
      if (myFile != null) {
        return new JSOffsetBasedImplicitElement(this, myOffset, myFile);
      }
      if (readFlag(JSImplicitElementStructureImpl.TYPE_FLAG, myFlags).isFunction()) {
        return new JSImplicitFunctionImpl(this);
      }
      return new JSImplicitElementImpl(this);
    }

    /**
     * The copy gets name, provider, namespace, flags, type string and user string.
     */
    @NotNull
    public Builder copy() {
      final Builder builder = new Builder(myName, myProvider);
      copyFieldsTo(builder);
      return builder;
    }

    /**
     * Leaves out parameters, offset, file, optional and the AST-access setting; the target keeps
     * its own values for these.
     */
    protected void copyFieldsTo(@NotNull Builder target) {
      target.myNamespace = myNamespace;
      target.myFlags = myFlags;
      target.myTypeString = myTypeString;
      target.myUserString = myUserString;
    }
  }
}
