/*
 * Represents a tag library descriptor file and serves the tag, tag-file and function declarations
 * found under its root tag. `init` records the file, the root tag and the dependencies. The tag
 * and function maps are built lazily, keyed by name, and held in `CachedValue`s that are dropped
 * when the file changes; each `CachedValue` is created once per instance through a
 * `SimpleFieldCache`. The URI and default prefix are read on demand and remembered. `validate`
 * loads the library's `TagLibraryValidator` class through the module's class loader, runs it on
 * the page data, de-duplicates its messages and reports them as errors on elements found by id. A
 * failure stops further validator runs until `resetClassloaderState` clears it.
 */
package com.intellij.jsp.impl;

import com.intellij.codeInsight.daemon.Validator;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.SimpleFieldCache;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.jsp.TagdirSupport;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlElementDescriptor;

import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.tagext.TagLibraryValidator;
import javax.servlet.jsp.tagext.ValidationMessage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TldDescriptorImpl implements TldDescriptor, DumbAware {
  private static final Logger LOG = Logger.getInstance(TldDescriptorImpl.class);
  /**
   * Hashes by id only but compares by id and message text. Two messages with the same id and
   * different text both survive de-duplication, and null ids hash to 0 and compare equal through
   * `Comparing.equal`.
   */
  private static final TObjectHashingStrategy<ValidationMessage> VALIDATION_MESSAGE_HASHING_STRATEGY = new TObjectHashingStrategy<ValidationMessage>() {
    @Override
    public int computeHashCode(ValidationMessage object) {
      return object.getId() == null ? 0 : object.getId().hashCode();
    }

    @Override
    public boolean equals(ValidationMessage o1, ValidationMessage o2) {
      return Comparing.equal(o1.getId(), o2.getId()) && Comparing.equal(o1.getMessage(), o2.getMessage());
    }
  };
  private XmlFile myFile;
  private XmlElement myElement;
  /**
   * Set when loading or running the validator throws; while set and a validator is declared,
   * `validate` returns at once. Only `resetClassloaderState` clears it.
   */
  private boolean hasValidatorProblems;

  public TldDescriptorImpl() {
  }

  public TldDescriptorImpl(XmlTag dcl) {
    init(dcl);
  }

  public XmlElementDescriptor getElementDescriptor(@NotNull XmlTag tag){
    return getElementDescriptor(tag.getLocalName());
  }

  /**
   * Looks up by local name, so the prefix used in the page does not matter.
   */
  public final XmlElementDescriptor getElementDescriptor(String name){
    return buildDeclarationMap().get(name);
  }

  @NotNull
  public XmlElementDescriptor[] getRootElementsDescriptors(@Nullable XmlDocument document){
    // Values come in `LinkedHashMap` insertion order: tags first, then tag files. A later entry
    // with the same name replaces the value but keeps the first entry's position.
    Collection<XmlElementDescriptor> descriptors = buildDeclarationMap().values();
    return descriptors.toArray(XmlElementDescriptor.EMPTY_ARRAY);
  }

  public XmlFile getDescriptorFile() {
    return myFile;
  }

  public PsiElement getDeclaration() {
    return myElement;
  }

  public String getName(final PsiElement context) {
    return getName();
  }

  public String getName() {
    return myFile.getName();
  }

  public void init(final PsiElement element) {
    // For a document, the root tag becomes the declaring element. Other methods cast `myElement`
    // to `XmlTag`, so it must end up being a tag.
    myFile = (XmlFile)element.getContainingFile();
    myElement = (XmlElement)element;
    if (element instanceof  XmlDocument) {
      myElement = ((XmlDocument)element).getRootTag();
    }

    List<VirtualFile> files = TagdirSupport.getTagFiles(myFile);

    // For a non-physical file that has tag files, the dependencies are the directories of those
    // tag files. A directory that cannot be found is reported through `LOG.assertTrue` and then
    // dropped by `mapNotNull`. In every other case the file itself is the only dependency.
    if (!myFile.isPhysical() && files != null) {
      myDependencies = ContainerUtil.mapNotNull(files, file -> {
        PsiDirectory directory = myFile.getManager().findDirectory(file);
        LOG.assertTrue(directory != null, file + " not found");
        return directory;
      }).toArray();
    } else {
      myDependencies = new Object[]{myFile};
    }
  }


  @NotNull
  public Object[] getDependencies() {
    // Null until `init` has run.
    Object[] myDependencies = this.myDependencies;
    return myDependencies;
  }

  private Map<String, FunctionDescriptorImpl> buildFunctionMap(){
    // The first call creates the `CachedValue` through `myCachedFuncsCache` and stores it in
    // `myCachedFuncs`. Later calls reuse it, and its map is rebuilt after `myFile` changes.
    return myCachedFuncsCache.get(this).getValue();
  }

  private CachedValue<Map<String,FunctionDescriptorImpl>> doBuildCachedFuncs() {
    return CachedValuesManager.getManager(myElement.getProject()).createCachedValue(
      () -> {
        Map<String, FunctionDescriptorImpl> ret = new LinkedHashMap<String, FunctionDescriptorImpl>();
        final XmlTag tag = (XmlTag)myElement;
        doBuildFunctionMap(tag, ret);

        // Making `myFile` the dependency discards the map whenever the descriptor file is
        // modified.
        return new CachedValueProvider.Result(ret, myFile);
      }, false);

  }

  protected void doBuildFunctionMap(XmlTag tag, Map<String, FunctionDescriptorImpl> ret) {
    final XmlTag[] subTags = tag.findSubTags("function", null);

    for (XmlTag subTag : subTags) {
      final FunctionDescriptorImpl value = new FunctionDescriptorImpl(subTag);
      final String name = value.getName();
      // Functions without a name are skipped. When names repeat, the later function replaces the
      // earlier one.
      if (name != null) {
        ret.put(name, value);
      }
    }
  }

  private Map<String, XmlElementDescriptor> buildDeclarationMap() {
    return myCachedDeclsCache.get(this).getValue();
  }

  private CachedValue<Map<String,XmlElementDescriptor>> doCreateCachedMethods() {
    return CachedValuesManager.getManager(myElement.getProject()).createCachedValue(
      () -> {
        Map<String, XmlElementDescriptor> ret =
          new LinkedHashMap<String, XmlElementDescriptor>();

        doBuildDeclarationsMap((XmlTag)myElement,ret);

        return new CachedValueProvider.Result(ret, myFile);
      }, false);
  }

  protected void doBuildDeclarationsMap(final XmlTag tag, final Map<String, XmlElementDescriptor> ret) {
    final XmlTag[] subTags = tag.findSubTags("tag", null);
    for (XmlTag subTag : subTags) {
      final JspElementDescriptor value = createTagDescriptor(subTag);
      // Tag files are added after tags, so a tag file with the same name as a tag replaces the
      // tag's entry.
      ret.put(value.getName(), value);
    }

    final XmlTag[] subTags2 = tag.findSubTags("tag-file", null);
    for (XmlTag aSubTags2 : subTags2) {
      final JspElementDescriptor value = new TldTagFileDescriptorImpl(aSubTags2, this);
      String name = value.getName();
      if (name != null && name.length() > 0) {
        ret.put(name, value);
      }
    }
  }

  /**
   * Subclasses can override this to supply a different descriptor for each `tag` element.
   */
  protected JspElementDescriptor createTagDescriptor(final XmlTag subTag) {
    return new TldTagDescriptorImpl(subTag);
  }

  private String myUri;
  public String getUri() {
    // Remembered after the first lookup, but a missing `uri` stays null and is looked up again on
    // every call.
    if (myUri == null) {
      final XmlTag uri = ((XmlTag)myElement).findFirstSubTag("uri");
      myUri = uri != null ? uri.getValue().getTrimmedText() : null;
    }
    return myUri;
  }

  private String myDefaultPrefix;
  public String getDefaultPrefix() {
    // Falls back to `shortname` when `short-name` is absent. An empty string is stored when
    // neither exists, so the search runs once, and that empty value is returned as null.
    if (myDefaultPrefix == null) {
      XmlTag shortName = ((XmlTag)myElement).findFirstSubTag("short-name");
      if (shortName == null) shortName = ((XmlTag)myElement).findFirstSubTag("shortname");
      myDefaultPrefix = shortName != null ? shortName.getValue().getTrimmedText() : "";
    }
    return StringUtil.isEmpty(myDefaultPrefix) ? null:myDefaultPrefix;
  }

  public void validate(final JspValidationContext context, Validator.ValidationHost host) {
    XmlTag validatorDecl = ((XmlTag)myElement).findFirstSubTag("validator");
    // Only the `validator-class` inside `validator` is read. The validator receives an empty
    // init-parameter map.
    validatorDecl = validatorDecl != null ? validatorDecl.findFirstSubTag("validator-class"):null;

    // Skips only when a validator is declared and an earlier run failed.
    if (validatorDecl != null && hasValidatorProblems) return;

    final String validatorClassName = validatorDecl != null ? validatorDecl.getValue().getTrimmedText():null;

    if (validatorClassName != null) {
      final XmlTag rootTag = context.getRootTag();
      final Module moduleForPsiElement = JspUtil.getModuleForPsiElement(rootTag);

      // Without a module there is no class loader to use, so validation quietly does nothing.
      if (moduleForPsiElement == null) {
        return;
      }

      TagLibraryValidator validator = null;
      ValidationMessage[] messages = null;

      try {
        // A class that cannot be found is turned into an error so it goes through the same catch
        // path, which sets `hasValidatorProblems`.
        Class aClass = UserClassLoader.loadClass(validatorClassName, moduleForPsiElement, getDescriptorFile());

        if (aClass == null) {
          throw new NoClassDefFoundError(validatorClassName);
        }
        validator = (TagLibraryValidator)aClass.newInstance();
        validator.setInitParameters(new HashMap());

        // The prefix passed is the one the page binds to this library's URI.
        messages = validator.validate(rootTag.getPrefixByNamespace(getUri()), getUri(), context.getPageData());
      } catch (Throwable e) {
        // Catches every `Throwable`, including linkage errors from user code, and logs only in
        // unit-test mode.
        if (ApplicationManager.getApplication().isUnitTestMode()) LOG.warn(e);
        hasValidatorProblems = true;
      } finally {
        // Releases the validator even when validation threw, provided it was instantiated.
        if (validator != null) {
          validator.release();
        }
      }

      if (messages != null) {
        final THashSet<ValidationMessage> dedupedSet =
          new THashSet<ValidationMessage>(Arrays.asList(messages), VALIDATION_MESSAGE_HASHING_STRATEGY);

        for (final ValidationMessage message : dedupedSet) {
          final String id = message.getId();
          PsiElement element = context.getElementById(id);

          // For the validator package named below, when a message does not mention the local name
          // of the element with its id, the element with the next id is used instead. For example,
          // id "7" moves to "8", or stays on "7" if "8" is not found.
          if (element != null && thereIsNoMentionAboutTag(message, (XmlTag)element) &&
              id != null && // indexing rule for JSTL Standard Implementation
              validatorClassName.contains("org.apache.taglibs.standard.tlv")) {
            final PsiElement oldElement = element;
            element = context.getElementById(Integer.toString (Integer.parseInt(id) + 1));

            if (element == null) {
              element = oldElement;
            }
          }
          // Messages whose id matches no element are dropped.
          if (element != null) {
            host.addMessage(element, message.getMessage(), Validator.ValidationHost.ErrorType.ERROR);
          }
        }
      }

    }
  }

  private static boolean thereIsNoMentionAboutTag(ValidationMessage message, XmlTag element) {
    // A plain substring test on the message text.
    return message.getMessage().indexOf(element.getLocalName()) == -1;
  }

  public int getFunctionsCount() {
    return buildFunctionMap().size();
  }

  public FunctionDescriptor getFunctionDescriptor(String name) {
    return buildFunctionMap().get(name);
  }

  public String[] getFunctionNames() {
    final Set<String> strings = buildFunctionMap().keySet();
    return ArrayUtilRt.toStringArray(strings);
  }

  public XmlFile getDeclarationFile() {
    return myFile;
  }

  /**
   * `SimpleFieldCache` calls `compute` on the first `get` and stores the result through `putValue`
   * in the volatile field, so each instance builds its `CachedValue` once and reuses it
   * afterwards.
   */
  private static final SimpleFieldCache<CachedValue<Map<String, XmlElementDescriptor>>,TldDescriptorImpl> myCachedDeclsCache = new SimpleFieldCache<CachedValue<Map<String, XmlElementDescriptor>>,TldDescriptorImpl>(){
    protected final CachedValue<Map<String,XmlElementDescriptor>> compute(TldDescriptorImpl tldDescriptor){
      return tldDescriptor.doCreateCachedMethods();
    }

    protected final CachedValue<Map<String,XmlElementDescriptor>> getValue(TldDescriptorImpl tldDescriptor){
      return tldDescriptor.myCachedDecls;
    }

    protected final void putValue(CachedValue<Map<String,XmlElementDescriptor>> cachedMethods, TldDescriptorImpl tldDescriptor){
      tldDescriptor.myCachedDecls = cachedMethods;
    }
  };

  private volatile CachedValue<Map<String,XmlElementDescriptor>> myCachedDecls;

  private static final SimpleFieldCache<CachedValue<Map<String, FunctionDescriptorImpl>>,TldDescriptorImpl> myCachedFuncsCache = new SimpleFieldCache<CachedValue<Map<String, FunctionDescriptorImpl>>,TldDescriptorImpl>(){
    protected final CachedValue<Map<String,FunctionDescriptorImpl>> compute(TldDescriptorImpl tldDescriptor){
      return tldDescriptor.doBuildCachedFuncs();
    }

    protected final CachedValue<Map<String,FunctionDescriptorImpl>> getValue(TldDescriptorImpl tldDescriptor){
      return tldDescriptor.myCachedFuncs;
    }

    protected final void putValue(CachedValue<Map<String,FunctionDescriptorImpl>> cachedFuncs, TldDescriptorImpl tldDescriptor){
      tldDescriptor.myCachedFuncs = cachedFuncs;
    }
  };

  private volatile CachedValue<Map<String,FunctionDescriptorImpl>> myCachedFuncs;
  private Object[] myDependencies;

  /**
   * Clears the failure flag and passes the reset on to every declared descriptor that supports it.
   * This builds the declaration map if it has not been built yet.
   */
  public void resetClassloaderState() {
    hasValidatorProblems = false;

    for (XmlElementDescriptor descriptor : buildDeclarationMap().values()) {
      if (descriptor instanceof JspElementDescriptorEx) {
        ((JspElementDescriptorEx)descriptor).resetClassloaderState();
      }
    }
  }
}
