// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.injection;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import java.util.List;

public class InjectedLanguageManager {
  /** Marks an injected file whose text is assembled from pieces that are not constants. */
  public static final com.intellij.openapi.util.Key<Boolean> FRANKENSTEIN_INJECTION =
    com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil.FRANKENSTEIN_INJECTION;

  /** The files last injected into each host, for the data that injectors keep on them. */
  private static final java.util.Map<PsiElement, List<PsiFile>> ourInjected = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

  /** The places of each injected file, where a change of its text goes back into its hosts. */
  private static final java.util.Map<PsiFile, List<Object>> ourPlaces = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

  /** The files that the injectors last injected into the host. */
  public static List<PsiFile> injectedFiles(PsiElement host) {
    return ourInjected.getOrDefault(host, List.of());
  }

  public static InjectedLanguageManager getInstance(com.intellij.openapi.project.Project p0) {
    return new InjectedLanguageManager();
  }

  /** Visits each file that the registered injectors inject into the host, with its places (host and range in it). */
  public void enumerate(com.intellij.psi.PsiElement host, com.intellij.psi.PsiLanguageInjectionHost.InjectedPsiVisitor visitor) {
    for (Pair<PsiFile, List<Object>> injected : inject(host)) visitor.visit(injected.first, injected.second);
  }

  /**
   * The files that the registered multi-host injectors inject into the host, offered the host and the concatenations it is a
   * part of: each one's text is the prefix, the host's text in the range and the suffix of each place, parsed by the language's
   * registered parser definition (a language without one, as the base SQL language, in the one that the registered
   * substitutors give the host's file: the project's SQL dialect), and its context is the host of its first place; a file
   * whose concatenation has parts that are no places is marked {@link #FRANKENSTEIN_INJECTION}.
   */
  private static List<Pair<PsiFile, List<Object>>> inject(PsiElement context) {
    List<Pair<PsiFile, List<Object>>> files = new java.util.ArrayList<>();
    if (!(context instanceof PsiLanguageInjectionHost)) return files;
    ourInjected.remove(context);
    java.util.Set<PsiElement> touched = new java.util.HashSet<>();
    List<PsiElement> offered = new java.util.ArrayList<>(List.of(context));
    for (PsiElement e = context.getParent(); e instanceof com.intellij.psi.PsiPolyadicExpression; e = e.getParent()) offered.add(e);
    for (PsiElement element : offered)
    for (Object injector : host.Registry.extensions("com.intellij.multiHostInjector")) {
      if (!(injector instanceof MultiHostInjector multiHost) || multiHost.elementsToInjectIn().stream().noneMatch(c -> c.isInstance(element))) continue;
      multiHost.getLanguagesToInject(new MultiHostRegistrar() {
        private com.intellij.lang.Language myLanguage;
        private final StringBuilder myText = new StringBuilder();
        private final List<Object> myPlaces = new java.util.ArrayList<>();

        @Override
        public MultiHostRegistrar startInjecting(com.intellij.lang.Language language) {
          myLanguage = language;
          myText.setLength(0);
          myPlaces.clear();
          return this;
        }

        @Override
        public MultiHostRegistrar addPlace(String prefix, String suffix, PsiLanguageInjectionHost place, TextRange rangeInsideHost) {
          myText.append(prefix == null ? "" : prefix).append(rangeInsideHost.substring(place.getText())).append(suffix == null ? "" : suffix);
          myPlaces.add(new Place(place, rangeInsideHost, prefix, suffix));
          return this;
        }

        @Override
        public void doneInjecting() {
          com.intellij.lang.Language language = myLanguage;
          if (com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(language) == null) {
            PsiFile hostFile = context.getContainingFile();
            language = com.intellij.psi.LanguageSubstitutors.getInstance()
              .substituteLanguage(language, hostFile == null ? null : hostFile.getVirtualFile(), context.getProject());
          }
          PsiFile file = myPlaces.isEmpty() ? null
            : com.intellij.psi.PsiFileFactory.getInstance(context.getProject()).createFileFromText("injected", language, myText.toString());
          if (file == null) return;
          ourPlaces.put(file, List.copyOf(myPlaces));
          com.intellij.psi.impl.source.resolve.FileContextUtil.setFileContext(file, (PsiElement)((Pair<?, ?>)myPlaces.get(0)).first);
          // a concatenation with parts that are no places (a constant, a variable) leaves gaps in the text
          for (Object place : myPlaces) {
            if (!(((PsiElement)((Pair<?, ?>)place).first).getParent() instanceof com.intellij.psi.PsiPolyadicExpression concatenation)) continue;
            for (PsiElement operand : concatenation.getOperands()) {
              if (myPlaces.stream().noneMatch(p -> ((Pair<?, ?>)p).first == operand)) file.putUserData(FRANKENSTEIN_INJECTION, Boolean.TRUE);
            }
          }
          if (myPlaces.stream().anyMatch(place -> ((Pair<?, ?>)place).first == context)) files.add(Pair.create(file, List.copyOf(myPlaces)));
          for (Object place : myPlaces) {
            PsiElement placeHost = (PsiElement)((Pair<?, ?>)place).first;
            List<PsiFile> injected = new java.util.ArrayList<>(touched.add(placeHost) ? List.of() : injectedFiles(placeHost));
            injected.add(file);
            ourInjected.put(placeHost, injected);
          }
        }
      }, element);
    }
    return files;
  }

  /**
   * Writes the text over the range of an element of an injected file into the host whose place holds that range, through the
   * host's manipulator; the file's places in that host then stand on the host it gives, moved by the change.
   */
  public static void writeToHost(PsiElement element, TextRange range, String text) {
    PsiFile file = element.getContainingFile();
    List<Object> places = ourPlaces.get(file);
    int start = places == null ? 0 : element.getTextRange().getStartOffset() + range.getStartOffset(), offset = 0;
    for (Object place : places == null ? List.of() : places) {
      Place shred = (Place)place;
      offset += shred.getPrefix() == null ? 0 : shred.getPrefix().length();
      if (start >= offset && start + range.getLength() <= offset + shred.second.getLength()) {
        int at = shred.second.getStartOffset() + start - offset, delta = text.length() - range.getLength();
        PsiElement host = com.intellij.psi.ElementManipulators.handleContentChange(shred.first, TextRange.from(at, range.getLength()), text);
        List<Object> moved = new java.util.ArrayList<>();
        for (Object other : places) {
          Place p = (Place)other;
          TextRange r = p == shred ? p.second.grown(delta) : p.first == shred.first && p.second.getStartOffset() >= at ? p.second.shiftRight(delta) : p.second;
          moved.add(p.first == shred.first && host instanceof PsiLanguageInjectionHost h ? new Place(h, r, p.myPrefix, p.mySuffix) : p);
        }
        ourPlaces.put(file, moved);
        return;
      }
      offset += shred.second.getLength() + (shred.getSuffix() == null ? 0 : shred.getSuffix().length());
    }
  }

  /** Replaces the text at the range of an element of an injected file: the token there, and so the host's text too. */
  public static void replaceInjected(PsiElement element, TextRange range, String text) {
    PsiFile file = element.getContainingFile();
    if (!ourPlaces.containsKey(file)) return;
    TextRange inFile = range.shiftRight(element.getTextRange().getStartOffset());
    PsiElement token = file.findElementAt(inFile.getStartOffset());
    if (token != null && token.getTextRange().equals(inFile)) token.replace(com.intellij.lang.ASTFactory.leaf(token.getNode().getElementType(), text).getPsi());
    else writeToHost(element, range, text);
  }

  /** A place: its host and range in it (as a pair), with the prefix and suffix around it in the injected text. */
  private static final class Place extends Pair<PsiLanguageInjectionHost, TextRange> implements PsiLanguageInjectionHost.Shred {
    private final String myPrefix;
    private final String mySuffix;

    Place(PsiLanguageInjectionHost host, TextRange range, String prefix, String suffix) {
      super(host, range);
      myPrefix = prefix;
      mySuffix = suffix;
    }

    @Override
    public String getPrefix() {
      return myPrefix;
    }

    @Override
    public String getSuffix() {
      return mySuffix;
    }
  }

  public PsiFile getTopLevelFile(com.intellij.psi.xml.XmlTag p0) {
    return null;
  }

  /** The file that the element is in, or for an injected fragment the file of its host. */
  public PsiFile getTopLevelFile(PsiElement element) {
    PsiLanguageInjectionHost host = getInjectionHost(element);
    return host != null ? getTopLevelFile(host) : element == null ? null : element.getContainingFile();
  }

  public List<Pair<PsiElement, TextRange>> getInjectedPsiFiles(com.intellij.psi.xml.XmlAttributeValue value) {
    return getInjectedPsiFiles((PsiElement)value);
  }

  public PsiLanguageInjectionHost getInjectionHost(com.intellij.psi.css.CssElement p0) {
    return null;
  }

  /** Whether the file is a fragment injected into a host element. */
  public boolean isInjectedFragment(PsiFile file) {
    return file != null && com.intellij.psi.impl.source.resolve.FileContextUtil.getFileContext(file) instanceof PsiLanguageInjectionHost;
  }

  /** The host of an injected element: the element its file is injected into; null outside injected fragments. */
  public com.intellij.psi.PsiLanguageInjectionHost getInjectionHost(com.intellij.psi.PsiElement element) {
    PsiFile file = element == null ? null : element.getContainingFile();
    return isInjectedFragment(file) ? (PsiLanguageInjectionHost)com.intellij.psi.impl.source.resolve.FileContextUtil.getFileContext(file) : null;
  }

  /** The host that the view provider's file is injected into; the stand-in injects nothing. */
  public com.intellij.psi.PsiLanguageInjectionHost getInjectionHost(com.intellij.psi.FileViewProvider viewProvider) {
    return null;
  }

  /** An offset in an injected fragment as an offset in its host file; the stand-in injects nothing, so it stays. */
  public int injectedToHost(com.intellij.psi.PsiElement injectedContext, int injectedOffset) {
    return injectedOffset;
  }

  public com.intellij.openapi.util.TextRange injectedToHost(com.intellij.psi.PsiElement injectedContext, com.intellij.openapi.util.TextRange range) {
    return range;
  }

  /** The element's text as the language it holds reads it; the stand-in injects nothing, so its text. */
  public String getUnescapedText(com.intellij.psi.PsiElement element) {
    return element.getText();
  }

  /** As {@link #enumerate}, for the host within the file. */
  public void enumerateEx(com.intellij.psi.PsiElement host, com.intellij.psi.PsiFile containingFile, boolean probeUp,
                          com.intellij.psi.PsiLanguageInjectionHost.InjectedPsiVisitor visitor) {
    enumerate(host, visitor);
  }

  /** The files the registered injectors inject into the host, each with the range of its first place in the host. */
  public List<Pair<PsiElement, TextRange>> getInjectedPsiFiles(PsiElement host) {
    List<Pair<PsiElement, TextRange>> files = new java.util.ArrayList<>();
    for (Pair<PsiFile, List<Object>> injected : inject(host)) files.add(Pair.create(injected.first, (TextRange)((Pair<?, ?>)injected.second.get(0)).second));
    return files;
  }

  /** The stand-in keeps no caches of injected code. */
  public void dropFileCaches(com.intellij.psi.PsiFile file) {
  }
}
