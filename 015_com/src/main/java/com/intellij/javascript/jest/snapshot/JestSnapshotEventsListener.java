/*
 * Adds clickable snapshot-update links to the test console when a failed test's error text shows a
 * toMatchSnapshot or toMatchInlineSnapshot failure. Each such failure gets a link for that single
 * test, placed before its own output. Snapshot failures are counted per enclosing file proxy: the
 * second one in a file adds a link for that whole file. Once failures span more than one file and
 * the file proxy sits directly under the root, one link for all tests is added to the root.
 * onTestingStarted resets the counter and the all-tests flag, so each run starts fresh.
 */
package com.intellij.javascript.jest.snapshot;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;
import com.intellij.execution.process.AnsiEscapeDecoder;
import com.intellij.execution.testframework.Printer;
import com.intellij.execution.testframework.sm.runner.SMTRunnerEventsAdapter;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.javascript.jest.JestUpdateSnapshotHyperlinkInfo;
import com.intellij.javascript.jest.JestUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.execution.process.ProcessOutputTypes.STDOUT;
import static com.intellij.execution.ui.ConsoleViewContentType.NORMAL_OUTPUT;
import static com.intellij.lang.javascript.JavaScriptBundle.message;
import static com.intellij.util.PathUtil.getFileName;
import static com.intellij.util.containers.ContainerUtil.getLastItem;
import static java.util.Objects.requireNonNull;

public class JestSnapshotEventsListener extends SMTRunnerEventsAdapter {

  private static final String FILE_SCHEME = "file://";
  @NonNls
  private static final String[] SNAPSHOT_PATTERN = new String[] {").toMatchSnapshot(", ").toMatchInlineSnapshot("};
  /**
   * Cuts the leading ")." and the trailing "(" from each pattern, so ").toMatchSnapshot(" becomes
   * "toMatchSnapshot"; these bare words serve as a quick filter before the text is decoded.
   */
  private static final String[] SNAPSHOT_WORDS = ContainerUtil.map(SNAPSHOT_PATTERN,
                                                                   match -> match.substring(2, match.length() - 1),
                                                                   new String[SNAPSHOT_PATTERN.length]);
  @NonNls
  private static final String LINK_START = "<link>";
  @NonNls
  private static final String LINK_END = "</link>";

  /**
   * Maps each file-level proxy to how many snapshot failures were seen under it; its number of
   * distinct entries decides when the all-tests link appears.
   */
  private final Multiset<SMTestProxy> myFailedFileProxies = HashMultiset.create();
  private boolean myAllTestsLinkAdded = false;

  @Override
  public void onTestingStarted(SMTestProxy.@NotNull SMRootTestProxy testsRoot) {
    myFailedFileProxies.clear();
    myAllTestsLinkAdded = false;
  }

  @Override
  public void onTestFailed(@NotNull SMTestProxy test) {
    // Only defect failures whose message names a snapshot matcher get links.
    if (!test.isDefect() || !isSnapshotMatchFailed(test)) {
      return;
    }
    List<String> testLocationPath = JestUtil.getTestLocationPath(test);
    // The path must hold the file path plus at least one test name; otherwise no link can address
    // the test.
    if (testLocationPath == null || testLocationPath.size() <= 1) {
      return;
    }

    // Element 0 is the test file path, and the rest is the chain of suite and test names, whose
    // last item labels the link.
    String testFilePath = requireNonNull(testLocationPath.get(0));
    List<String> testFqn = testLocationPath.subList(1, testLocationPath.size());

    // Index 0 puts the link above the output the test already has.
    test.insert(printer -> printLink(printer,
                                     message("jest.snapshot.update.single.test.text", requireNonNull(getLastItem(testFqn))) + "\n",
                                     new JestUpdateSnapshotHyperlinkInfo(testFilePath, testFqn)), 0);

    SMTestProxy fileProxy = findTestFileProxy(test);
    // Multiset.add returns the count before adding: the first failure in a file gets 0 and adds no
    // file link, the second gets 1 and adds it, and later ones get 2 or more and add nothing, so
    // the file link appears once.
    if (fileProxy != null && myFailedFileProxies.add(fileProxy, 1) == 1) {
      fileProxy.insert(printer -> printLink(printer,
                                            message(
                                              "jest.snapshot.update.test.file.text", getFileName(testFilePath)) + "\n\n",
                                            new JestUpdateSnapshotHyperlinkInfo(testFilePath, null)), 0);
    }

    // The flag stops a second all-tests link; entrySet().size() > 1 means failures have come from
    // at least two distinct files.
    if (fileProxy != null && fileProxy.getParent() instanceof SMTestProxy.SMRootTestProxy &&
        !myAllTestsLinkAdded && myFailedFileProxies.entrySet().size() > 1) {
      myAllTestsLinkAdded = true;
      fileProxy.getParent().insert(printer -> printLink(printer,
                                                        message("jest.snapshot.update.all.tests.text") + "\n\n",
                                                        new JestUpdateSnapshotHyperlinkInfo(null, null)), 1);
    }
  }

  /**
   * Prints the text before the first <link>…</link> pair as normal output, the text between the
   * tags as a hyperlink, then the rest; e.g. "Update <link>x</link>\n" gives "Update ", a link
   * "x", then "\n". Without both tags the whole message is printed plain.
   */
  private static void printLink(@NotNull Printer printer, @NotNull String message, @NotNull JestUpdateSnapshotHyperlinkInfo linkInfo) {
    int linkStartInd = message.indexOf(LINK_START);
    // The end tag is searched only after the start tag; when the start tag is missing the index is
    // -1, and the check below still skips the link.
    int linkEndInd = message.indexOf(LINK_END, linkStartInd + LINK_START.length());
    if (linkStartInd >= 0 && linkEndInd >= 0) {
      if (linkStartInd > 0) {
        printer.print(message.substring(0, linkStartInd), NORMAL_OUTPUT);
      }
      printer.printHyperlink(message.substring(linkStartInd + LINK_START.length(), linkEndInd), linkInfo);
      message = message.substring(linkEndInd + LINK_END.length());
    }

    if (!message.isEmpty()) {
      printer.print(message, NORMAL_OUTPUT);
    }
  }

  /**
   * Uses the error message, or the stack trace when the message is empty; the bare words are
   * checked first, then the full ").matcher(" form is checked on the text with ANSI escape
   * sequences removed.
   */
  private static boolean isSnapshotMatchFailed(@NotNull SMTestProxy test) {
    String text = test.getErrorMessage();
    if (text.isEmpty()) {
      text = test.getStacktrace();
    }
    if (text == null || !containsAny(text, SNAPSHOT_WORDS)) {
      return false;
    }

    StringBuilder result = new StringBuilder();
    AnsiEscapeDecoder decoder = new AnsiEscapeDecoder();
    decoder.escapeText(text, STDOUT, (chunk, attributes) -> result.append(chunk));
    return containsAny(result.toString(), SNAPSHOT_PATTERN);
  }

  private static boolean containsAny(@NotNull String text, @NotNull String[] patterns) {
    for (String pattern: patterns) {
      if (text.contains(pattern)) {
        return true;
      }
    }
    return false;
  }

  private static @Nullable SMTestProxy findTestFileProxy(@NotNull SMTestProxy test) {
    for (SMTestProxy proxy = test; proxy != null; proxy = proxy.getParent()) {
      String locationUrl = proxy.getLocationUrl();
      if (locationUrl != null && locationUrl.startsWith(FILE_SCHEME)) {
        return proxy;
      }
    }
    return null;
  }
}
