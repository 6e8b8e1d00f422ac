package com.intellij.ws.http.request.cookies;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.FileIndexFacade;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLargeTextFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.ws.http.request.cookies.psi.CookieRecord;
import com.intellij.ws.http.request.cookies.validate.CookieValidator;
import com.intellij.ws.http.request.run.HttpRequestHistoryManager;
import com.intellij.ws.rest.client.RestClientBundle;
import com.intellij.ws.rest.client.RestClientRequest;

import java.io.IOException;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieIdentityComparator;
import org.apache.http.cookie.SetCookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.ws.http.request.cookies.psi.CookieElementTypes.COMMENT;
import static com.intellij.ws.http.request.cookies.psi.CookieElementTypes.COOKIE_RECORD;
import static com.intellij.ws.http.request.cookies.psi.CookieElementTypes.MALFORMED_COOKIE;
import static com.intellij.ws.http.request.cookies.psi.CookieElementTypes.NEW_LINE;

/**
 * Defines API for storing and manipulating with cookies session at {@link #myCookieFilePointer}. The model contains cookies which were set
 * in the existing cookies file during the requests execution.
 *
 * @see CookieStorageFile
 */
public class HttpRequestCookiesStorage {

  private static final Logger LOG = Logger.getInstance(HttpRequestCookiesStorage.class);

  /**
   * The file name that stores cookies
   */
  private static final String DEFAULT_COOKIE_FILE_NAME = "http-client.cookies";

  private static final DateFormat COOKIE_DATE_FORMAT = new CookieDateFormat();

  /**
   * Field order must match cookieToString: domain, path, name, value, date, separated by tabs.
   */
  private static final String COOKIE_JAR_HEADER_COMMENT = "# domain\tpath\tname\tvalue\tdate";

  private static final int MAX_COOKIE_JAR_SIZE = 300;

  private final Project myProject;
  private SmartPsiElementPointer<CookieStorageFile> myCookieFilePointer;


  public static HttpRequestCookiesStorage getInstance(Project project) {
    return ServiceManager.getService(project, HttpRequestCookiesStorage.class);
  }

  HttpRequestCookiesStorage(@NotNull Project project) {
    myProject = project;
  }


  /**
   * Appends all cookies stored in the {@link #myCookieFilePointer} file to the {@code request}.
   *
   * @param request instance of a {@link RestClientRequest}.
   * @throws CookieStorageInvalidFileException if cookies storage file not found (has invalid type,
   *                                           file removed or broken somehow).
   */
  public void saveToRequest(@NotNull RestClientRequest request) throws CookieStorageInvalidFileException {
    // Reading PSI requires a read action; the returned value is unused.
    ReadAction.compute(() -> {
      CookieStorageFile file = getCookiesFile();
      Set<Cookie> cookies = readCookiesFromPsi(file);
      for (Cookie cookie : cookies) {
        request.addBiscuit(cookie);
      }
      return true;
    });
  }

  /**
   * Adds response cookies from request call to {@link #myCookieFilePointer} file. Rewrites existing cookies with the same identity
   * (name, domain and path).
   *
   * @param cookies response cookies to store; {@code null} is ignored.
   * @throws CookieStorageInvalidFileException if cookies storage file not found (has invalid type,
   *                                           file removed or broken somehow).
   */
  public void setCookies(@Nullable Collection<Cookie> cookies) throws CookieStorageInvalidFileException {
    if (cookies == null) return;

    // Keys compare by identity (name, domain and path) only, so of two response cookies with the
    // same identity the later value is kept.
    Map<Cookie, Cookie> updatedCookies = new TreeMap<>(new CookieIdentityComparator());
    for (Cookie cookie : cookies) {
      updatedCookies.put(cookie, cookie);
    }

    // The command body cannot throw a checked exception, so the failure is captured here and
    // rethrown once the write action has finished.
    Ref<CookieStorageInvalidFileException> exceptionRef = new Ref<>(null);
    ApplicationManager.getApplication()
      .runWriteAction(() -> CommandProcessor.getInstance().executeCommand(myProject, () -> {
        try {
          CookieStorageFile file = getCookiesFile();
          // The header goes in first so the file ends in a node before records are appended.
          checkAndSetHeaderComment(file);
          // Expired records are dropped before merging. An expired response cookie is still
          // written and only dropped on the next call.
          deleteExpiredCookiesFromPsi(file);
          updateStoredCookies(file, updatedCookies);
          // Runs last to normalise the line breaks that the edits above left behind.
          deleteEmptyLines(file);
        }
        catch (CookieStorageInvalidFileException e) {
          exceptionRef.set(e);
        }
      }, getActionTitle(), null));

    if (!exceptionRef.isNull()) {
      throw exceptionRef.get();
    }
  }

  @NlsContexts.Command
  private static String getActionTitle() {
    return RestClientBundle.message("http.request.cookie.jar.action.title");
  }

  /**
   * Replaces cookie rows in {@code file} by {@code updatedCookies}.
   *
   * @param file           cookie storage file.
   * @param updatedCookies map contains handled response cookies.
   * @see CookieStorageFile
   */
  private void updateStoredCookies(@NotNull PsiElement file, @NotNull final Map<Cookie, Cookie> updatedCookies) {

    ASTNode rootNode = file.getNode();
    // getChildren returns an array snapshot, so replacing or removing records inside the loop does
    // not disturb the iteration.
    for (ASTNode cookieRecord : rootNode.getChildren(TokenSet.create(COOKIE_RECORD))) {
      ProgressManager.checkCanceled();
      Cookie cookie;
      try {
        cookie = parsePsiCookieString(cookieRecord);
      }
      catch (MalformedCookieException ex) {
        // Malformed records are logged and left in the file unchanged. A response cookie with the
        // same identity is then appended rather than replacing them.
        LOG.warn(ex.getMessage());
        continue;
      }

      if (updatedCookies.containsKey(cookie)) {

        ASTNode newCookieNode = makeCookieAstNodeFromText(cookieToString(updatedCookies.get(cookie)), COOKIE_RECORD);

        // The cookie stays in the map and is appended by the second loop instead.
        if (newCookieNode == null) {
          continue;
        }
        cookieRecord.getTreeParent().replaceChild(cookieRecord, newCookieNode);
        // Only cookies without a matching stored record are left for appending below.
        updatedCookies.remove(cookie);
      }
    }

    for (Cookie cookie : updatedCookies.values()) {
      ProgressManager.checkCanceled();
      // Keys and values are the same objects, so this lookup yields the cookie itself.
      String text = cookieToString(updatedCookies.get(cookie)) + "\n";
      // Starts the new record on its own line when the file does not already end in a line break.
      if (rootNode.getLastChildNode().getElementType() != NEW_LINE) {
        text = "\n" + text;
      }
      // The text is parsed as a standalone file, and all of its top-level nodes, including the
      // trailing newline, are moved into this file.
      PsiFile psiFile = PsiFileFactory.getInstance(myProject).createFileFromText(CookieLanguage.INSTANCE, text);
      ASTNode[] newCookieNodes = psiFile.getNode().getChildren(null);
      for (ASTNode node : newCookieNodes) {
        rootNode.addChild(node);
      }
    }
  }

  private static void deleteExpiredCookiesFromPsi(@NotNull PsiElement file) {
    ASTNode rootNode = file.getNode();
    for (ASTNode cookieRecord : rootNode.getChildren(TokenSet.create(COOKIE_RECORD))) {
      ProgressManager.checkCanceled();
      try {
        Cookie cookie = parsePsiCookieString(cookieRecord);
        Date currentTime = new Date();
        if (cookie.isExpired(currentTime)) rootNode.removeChild(cookieRecord);
      }
      catch (MalformedCookieException ex) {
        LOG.warn(ex.getMessage());
      }
    }
  }

  private void deleteEmptyLines(@NotNull PsiElement file) {
    ASTNode rootNode = file.getNode();
    // One parsed node serves as a template; each replacement below is a copy, because a single
    // node cannot sit in several places.
    ASTNode replacementNewLineNode = makeCookieAstNodeFromText("\n", NEW_LINE);
    if (replacementNewLineNode == null) {
      LOG.warn("Cookie language NEW_LINE parsing failed");
      return;
    }

    for (ASTNode newLineNode : rootNode.getChildren(TokenSet.create(NEW_LINE))) {
      ProgressManager.checkCanceled();
      // Any NEW_LINE token whose text is not exactly one "\n" collapses to a single line break.
      if (!newLineNode.getText().equals("\n")) {
        rootNode.replaceChild(newLineNode, replacementNewLineNode.copyElement());
      }
    }
  }

  private void checkAndSetHeaderComment(@NotNull PsiElement file) {
    ASTNode rootNode = file.getNode();
    ASTNode commentNode = rootNode.findChildByType(COMMENT);
    ASTNode newHeaderCommentNode = makeCookieAstNodeFromText(COOKIE_JAR_HEADER_COMMENT, COMMENT);
    if (newHeaderCommentNode == null) {
      LOG.warn("Cookie language COMMENT parsing failed");
      return;
    }

    ASTNode newLineNode = makeCookieAstNodeFromText("\n", NEW_LINE);
    if (newLineNode == null) {
      LOG.warn("Cookie language NEW_LINE parsing failed");
      return;
    }

    // The newline is inserted first and the comment then goes before it, giving comment, newline,
    // then the original content. Only the first COMMENT node is checked.
    if (commentNode == null) {   //there is no comment node
      rootNode.addChild(newLineNode, rootNode.getFirstChildNode());           //adds newline before everything
      rootNode.addChild(newHeaderCommentNode, rootNode.getFirstChildNode());  //adds comment at the top of file
    }
    else {
      if (!commentNode.getText().equals(COOKIE_JAR_HEADER_COMMENT)) { //if comment found but have wrong text:
        rootNode.replaceChild(commentNode, newHeaderCommentNode);
      }
    }
  }

  /**
   * Parses text in the cookie language and returns its first top-level node of the given type
   *
   * @param text        text to parse
   * @param elementType type of the node to find
   * @return node of required type or null if none was found
   */
  @Nullable
  private ASTNode makeCookieAstNodeFromText(@NotNull String text, @NotNull IElementType elementType) {
    // Builds nodes by parsing throwaway text in the cookie language, so they carry the types the
    // file's own parser produces.
    PsiFile psiFileNewLine = PsiFileFactory.getInstance(myProject).createFileFromText(CookieLanguage.INSTANCE, text);
    return psiFileNewLine.getNode().findChildByType(elementType);
  }

  /**
   * Checks if there is any cookie stored under {@link #myCookieFilePointer}.
   *
   * @return {@code true} is there at least one cookie, {@code false} otherwise.
   * @throws CookieStorageInvalidFileException if cookies storage file not found (has invalid type,
   *                                           file removed or broken somehow).
   */
  public boolean hasCookies() throws CookieStorageInvalidFileException {
    return ReadAction.compute(() -> {
      CookieStorageFile file = getCookiesFile();
      ASTNode[] nodes = parseAllCookies(file);
      // Malformed records count too, so this can be true while saveToRequest adds nothing.
      return 0 < nodes.length;
    });
  }

  /**
   * Returns cookie in the cookie file format
   *
   * @return String in cookie format
   */
  @NotNull
  static String cookieToString(@NotNull Cookie cookie) {
    // A cookie with no expiry is written as "-1"; createCookie reads "-1" back as no expiry.
    List<String> cookieFields = Arrays.asList(cookie.getDomain(), cookie.getPath(), cookie.getName(), cookie.getValue(),
                                              cookie.getExpiryDate() == null ? "-1" : COOKIE_DATE_FORMAT.format(cookie.getExpiryDate()));
    return String.join("\t", cookieFields);
  }

  /**
   * Reads cookies from cookie file.
   *
   * @param psiFile cookie file
   * @return Set of unique cookies. If duplicates were found, old one removed.
   */
  private static Set<Cookie> readCookiesFromPsi(@NotNull PsiElement psiFile) {
    // Set membership uses identity (name, domain and path), not equals, so removing before adding
    // lets the record further down the file win; add alone would keep the first one.
    Set<Cookie> cookieSet = new TreeSet<>(new CookieIdentityComparator());
    ASTNode rootNode = psiFile.getNode();

    for (ASTNode cookieRecord : rootNode.getChildren(TokenSet.create(COOKIE_RECORD))) {
      ProgressManager.checkCanceled();
      try {
        Cookie cookie = parsePsiCookieString(cookieRecord);
        cookieSet.remove(cookie);
        cookieSet.add(cookie);
      }
      catch (MalformedCookieException ex) {
        LOG.warn(ex.getMessage());
      }
    }

    return cookieSet;
  }

  /**
   * Creates an instance of {@link Cookie} with the specified values.
   *
   * @param domain cookie domain.
   * @param path   cookie path.
   * @param name   cookie name.
   * @param value  cookie value.
   * @param date   cookie expiry date, or {@code "-1"} if it has none.
   * @return instance of {@link Cookie}.
   * @throws MalformedCookieException if the {@code date} cannot be parsed or the cookie fails validation.
   */
  @NotNull
  private static Cookie createCookie(@NotNull String domain, @NotNull String path, @NotNull String name,
                                     @NotNull String value, @NotNull String date) throws MalformedCookieException {
    SetCookie cookie = new BasicClientCookie(name, value);
    cookie.setDomain(domain);
    cookie.setPath(path);
    // Any value other than "-1" must match CookieDateFormat, or the record is rejected.
    if (!date.equals("-1")) {
      try {
        Date d = ((DateFormat)COOKIE_DATE_FORMAT.clone()).parse(date);

        if (d != null) {
          cookie.setExpiryDate(d);
        }
      }
      catch (ParseException e) {
        throw new MalformedCookieException("Date parse error: " + date);
      }
    }
    // Validation may also throw MalformedCookieException, so a parsed record can still be refused.
    CookieValidator validator = new CookieValidator();
    validator.validate(cookie);
    return cookie;
  }

  /**
   * Parse one string of cookies jar for cookie PsiElement
   *
   * @throws MalformedCookieException if the node is not a well-formed cookie record
   */
  @NotNull
  static Cookie parsePsiCookieString(@NotNull ASTNode cookieNode) throws MalformedCookieException {
    // Guards the cast below.
    if (cookieNode.getElementType() != COOKIE_RECORD) {
      throw new MalformedCookieException("Not a CookieRecord:" + cookieNode.getElementType());
    }

    CookieRecord psiElement = (CookieRecord)cookieNode.getPsi();

    //here we have all pars explicitly defined:
    String domain = psiElement.getCookieDomain().getText();
    String path = psiElement.getCookiePath().getText();
    String name = psiElement.getCookieName().getText();
    String value = psiElement.getCookieValue().getText();
    String date = psiElement.getCookieDate().getText();

    //for this dates "domain, path, name, value, date" other pars should be absent
    if (!psiElement.getRecordRest().getText().isEmpty()) {
      throw new MalformedCookieException("Cookie contains odd attributes:" + cookieNode.getText());
    }

    return createCookie(domain, path, name, value, date);
  }

  /**
   * Resolves cookie file {@link PsiFile} lazily and wraps it by {@link #myCookieFilePointer}.
   *
   * @return resolved cookies storage file as a {@link PsiFile} instance.
   * @throws CookieStorageInvalidFileException if cookies storage file not found (has invalid type,
   *                                           file removed or broken somehow).
   */
  @NotNull
  private synchronized CookieStorageFile getCookiesFile() throws CookieStorageInvalidFileException {
    // Resolved on first use and again whenever the pointer no longer yields a file, e.g. after
    // deletion. The method is synchronized, so concurrent callers do not race on this lazy field.
    if (myCookieFilePointer == null || myCookieFilePointer.getElement() == null) {
      VirtualFile virtualFile;
      try {
        virtualFile = HttpRequestHistoryManager.findFile(myProject, getDefaultCookieFileName());
      }
      catch (RuntimeException | IOException ex) {
        throw new CookieStorageInvalidFileException(ex.getMessage());
      }
      PsiFile psiFile = PsiManager.getInstance(myProject).findFile(virtualFile);
      if (psiFile instanceof CookieStorageFile) {
        myCookieFilePointer = SmartPointerManager.getInstance(myProject).createSmartPsiElementPointer((CookieStorageFile)psiFile);
      }
      else {
        // A large-text PSI file means the content was not parsed as the cookie language.
        if (psiFile instanceof PsiLargeTextFile) {
          throw new CookieStorageInvalidFileException("cookie jar file is too big (allowed max. " + MAX_COOKIE_JAR_SIZE + " cookies)");
        }

        if (FileIndexFacade.getInstance(myProject).isUnderIgnored(virtualFile)) {
          throw new CookieStorageInvalidFileException("cookie storage file is included in ignored list");
        }

        if (Registry.is("ide.hide.excluded.files") && FileIndexFacade.getInstance(myProject).isExcludedFile(virtualFile)) {
          throw new CookieStorageInvalidFileException("cookie storage file marked as excluded");
        }

        // An existing regular file of another type, in a real project.
        if (psiFile != null && virtualFile.isValid() && !virtualFile.isDirectory() && !myProject.isDefault()) { //Wrong type of file:
          throw new CookieStorageInvalidFileException("invalid file type for cookie storage file. " +
                                                      "The type of '*.cookie' should be \"Cookie\"");
        }
        // No specific cause was found; the pointer stays unusable and the check below throws.
        LOG.error("HTTP Requests Cookie storage file is invalid: " + psiFile + ". Path: '" + virtualFile.getPresentableUrl() +
                  "', valid: " + virtualFile.isValid() + ", dir: " + virtualFile.isDirectory() +
                  ", default project: " + myProject.isDefault()
        );
      }
    }

    CookieStorageFile file = myCookieFilePointer != null ? myCookieFilePointer.getElement() : null;

    if (file == null) {
      throw new CookieStorageInvalidFileException("cannot find Cookie storage file");
    }
    // Checked on every access, not just on resolution, because the file can grow between calls.
    assertCookieJarSize(file);
    return file;
  }

  private static void assertCookieJarSize(@NotNull PsiElement file) throws CookieStorageInvalidFileException {
    ASTNode[] nodes = parseAllCookies(file);
    // Malformed records count toward the limit: 301 records of any kind fail, 300 pass.
    if (nodes.length > MAX_COOKIE_JAR_SIZE) {
      throw new CookieStorageInvalidFileException("cookie jar size limit was exceeded (allowed max. " + MAX_COOKIE_JAR_SIZE + " cookies)");
    }
  }

  /**
   * Return the default path of cookies jar file
   */
  @NotNull
  public static Path getDefaultCookieFilePath(@NotNull Project project) {
    // Only computes the path; nothing is created on disk.
    return HttpRequestHistoryManager.getDefaultDirectoryPath(project).resolve(HttpRequestCookiesStorage.getDefaultCookieFileName());
  }

  /**
   * Return the default file name of cookies jar file
   */
  @NotNull
  static String getDefaultCookieFileName() {
    return DEFAULT_COOKIE_FILE_NAME;
  }

  /**
   * Read all cookie records, well-formed and malformed, from cookie file
   */
  private static ASTNode @NotNull [] parseAllCookies(@NotNull PsiElement file) {
    return file.getNode().getChildren(TokenSet.create(COOKIE_RECORD, MALFORMED_COOKIE));
  }

  /**
   * Represents date format used in the HTTP request cookie jar format
   */
  public static class CookieDateFormat extends SimpleDateFormat {

    public CookieDateFormat() {
      // An English locale keeps day and month names fixed regardless of the default locale, and
      // GMT keeps stored times independent of the machine's zone.
      super("EEE, dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
      setTimeZone(TimeZone.getTimeZone("GMT"));
    }
  }
}
