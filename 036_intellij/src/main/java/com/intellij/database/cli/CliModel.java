/*
 * Backs a settings panel for running a database command-line tool: an executable path field, a
 * multi-line argument editor with completion, and a set of CliComponent option widgets kept in
 * step with the argument text. Sync runs both ways: when a component changes, changeCommand
 * rewrites the text by cutting out the lexemes that component owns and inserting a newly created
 * one; when the text changes, stateChanged re-lexes it and each component either claims its
 * lexemes or is reset. The myBusy flag in runProtected drops re-entrant updates caused by these
 * programmatic text writes. Saved properties are restored in the constructor, and store writes
 * them back.
 */
package com.intellij.database.cli;

import com.intellij.codeInsight.completion.PlainPrefixMatcher;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.cli.lexer.DbCliTokenType;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbUIUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.codeStyle.MinusculeMatcher;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.HideableTitledPanel;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.TextFieldWithAutoCompletion;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * CliProperties is registered as a Disposer child, so it is disposed with this model even though
 * dispose here is empty.
 */
public class CliModel implements Disposable {
  private final List<CliComponent> myComponents;
  private final CliConfiguration myConfiguration;
  private final TextFieldWithBrowseButton myExecutableField;
  private final TextFieldWithAutoCompletion<String> myArgumentsField;
  private final HideableTitledPanel myPanel;
  private final CliProperties myProperties;
  /**
   * Argument names that take a value; starts empty and is rebuilt only by setVariants, then used
   * to lex the text in getContext, stateChanged and changeCommand.
   */
  private List<String> myParameterizable;
  /**
   * True while runProtected is running a block; any nested runProtected call during that time is
   * skipped, not queued.
   */
  private boolean myBusy;

  public CliModel(@NotNull Project project, @NotNull Collection<DbElement> elements, @NotNull CliConfiguration configuration) {
    myConfiguration = configuration;
    myComponents = configuration.getComponents();
    myProperties = new CliProperties(configuration, this);
    Disposer.register(this, myProperties);

    myPanel = new HideableTitledPanel(DatabaseBundle.message("database.cli.integration.options.panel.title"));
    myPanel.setOn(true);

    myParameterizable = ContainerUtil.emptyList();
    myArgumentsField = new TextFieldWithAutoCompletion<>(project, new MyCompletionProvider(configuration.getInfoMap()), true, null);
    myArgumentsField.setBorder(IdeBorderFactory.createEmptyBorder(JBUI.insets(INSET, 0, 0, 0)));

    myExecutableField = new TextFieldWithBrowseButton();
    myExecutableField.addBrowseFolderListener(new MyBrowseButtonListener());

    // Runs before configureComponents attaches listeners, so this write triggers no listener,
    // though setPathToExecutable still calls storeVariants directly.
    setPathToExecutable(myConfiguration.getDefaultSearchPath() == null ? "" : myConfiguration.getDefaultSearchPath());
    configureComponents();

    // Listeners are attached by now, so text restored into the argument field reaches the document
    // listener and, while not busy, runs stateChanged.
    myProperties.restore();
    myArgumentsField.setText(configuration.sanitizeArguments(elements, myArgumentsField.getText()));
    // Uses the configuration's parameterizable list because myParameterizable holds only what
    // setVariants has supplied so far.
    List<CliLexeme> lexemes = DbCliUtil.filteredLexemes(myArgumentsField.getText(), myConfiguration.getParameterizableArguments());
    CliContextDescriptor state = new CliContextDescriptor(lexemes, CliContextDescriptor.Operation.UNKNOWN);
    List<CliComponent> configured = new ArrayList<>();
    // Only components whose configure returns true for the selected elements are collected for the
    // text rewrite below.
    runProtected(() -> myComponents.stream().filter(component -> component.configure(elements, state)).forEach(configured::add));
    // Runs as its own protected block after every component is configured; the setText inside it
    // fires the document listener, which is skipped while busy.
    runProtected(() -> componentsChanged(ContainerUtil.toArray(configured, CliComponent[]::new)));
  }

  public void store() {
    myProperties.store();
  }

  @NotNull
  public JComponent getComponent() {
    JComponent settingsPanel = myConfiguration.getDecorator().decorate(myPanel, myExecutableField, myComponents);

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(settingsPanel, BorderLayout.NORTH);
    panel.add(myArgumentsField, BorderLayout.CENTER);

    return panel;
  }

  @NotNull
  public CliContextDescriptor getContext() {
    return new CliContextDescriptor(DbCliUtil.filteredLexemes(myArgumentsField.getText(), myParameterizable), CliContextDescriptor.Operation.UNKNOWN);
  }

  public boolean isExpanded() {
    return myPanel.isExpanded();
  }

  public void setExpanded(boolean expanded) {
    // Toggles only on a real change, so an equal state leaves the panel untouched.
    if (myPanel.isExpanded() != expanded) myPanel.setOn(expanded);
  }

  @NotNull
  public String getCommand() {
    return myArgumentsField.getText();
  }

  @NotNull
  public CliConfiguration getConfiguration() {
    return myConfiguration;
  }

  @NotNull
  public List<CliComponent> getCliComponents() {
    return myComponents;
  }

  @NotNull
  public String getPathToExecutable() {
    return StringUtil.trim(myExecutableField.getText());
  }

  public void setPathToExecutable(@NotNull String path) {
    myExecutableField.setText(path);
    myProperties.storeVariants();
  }

  public void setCommand(@NotNull String command) {
    myArgumentsField.setText(command);
  }

  public void setVariants(@NotNull List<String> variants) {
    List<String> tweaked = myConfiguration.tweakAutocompletion(variants);
    // Names ending in "=" lose the "=" and become parameterizable, then the configuration's own
    // list is appended; for variants "--host=" and "--verbose" only "--host" is added.
    myParameterizable = JBIterable.from(tweaked).filter(variant -> variant.endsWith("="))
        .transform(variant -> variant.substring(0, variant.length() - 1))
        .append(myConfiguration.getParameterizableArguments()).toList();
    myArgumentsField.setVariants(tweaked);
  }

  @NotNull
  public List<String> getParameterizable() {
    return myParameterizable;
  }

  @NotNull
  public JComponent getPreferredFocusableComponent() {
    return myExecutableField;
  }

  @NotNull
  public JComponent getCommandComponent() {
    return myArgumentsField.getFocusTarget();
  }

  @NotNull
  public String getExecutableCommand() {
    // The trimmed path is quoted, then joined to the raw argument text by one space.
    return DbCliUtil.quote(getPathToExecutable()) + ' ' + getCommand();
  }

  private void configureComponents() {
    // componentChanged rewrites the text while busy, so the document listener stays silent;
    // updateFromText is deferred so the other components still see the new text once this block
    // has ended.
    Consumer<CliComponent> consumer = source -> runProtected(() -> {
      componentChanged(source);
      // one CliComponent can change state of another one
      DbUIUtil.invokeLater(() -> updateFromText(source));
    });
    myComponents.forEach(component -> component.addListener(consumer));

    // Any edit to the executable path, typed or chosen, stores the variants again.
    myExecutableField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        myProperties.storeVariants();
      }
    });

    myArgumentsField.setFontInheritedFromLAF(false);
    myArgumentsField.addSettingsProvider(editor -> {
      editor.setEmbeddedIntoDialogWrapper(true);
      editor.getSettings().setWheelFontChangeEnabled(true);
      editor.setHorizontalScrollbarVisible(true);
      editor.setVerticalScrollbarVisible(true);
      editor.getSettings().setUseSoftWraps(true);
      editor.setOneLineMode(false);
    });

    // Catches user typing; programmatic writes made inside runProtected are ignored here because
    // the flag is already set.
    myArgumentsField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(@NotNull com.intellij.openapi.editor.event.DocumentEvent e) {
        runProtected(() -> stateChanged());
      }
    });
  }

  private void updateFromText(@NotNull CliComponent source) {
    runProtected(() -> {
      clearWhitespaces();
      // Passing the source excludes it, so the component that caused the change is not reset from
      // its own edit.
      stateChanged(source);
    });
  }

  private void clearWhitespaces() {
    myArgumentsField.setText(clearWhitespaces(myArgumentsField.getText()));
  }

  /**
   * Keeps only the first lexeme of each run of whitespace-or-bad lexemes; raw lexemes "a", " ", "
   * ", "b" give "a b", and a bad lexeme directly after whitespace is dropped too.
   */
  @NotNull
  private static String clearWhitespaces(@NotNull String s) {
    List<CliLexeme> lexemes = DbCliUtil.rawLexemes(s);
    List<CliLexeme> filtered = new ArrayList<>();

    boolean delimited = false;
    for (CliLexeme lexeme : lexemes) {
      if (delimited && lexeme.isWhitespaceOrBad()) continue;
      delimited = lexeme.isWhitespaceOrBad();
      filtered.add(lexeme);
    }

    return StringUtil.join(filtered, CliLexeme::getText, "");
  }

  private void stateChanged() {
    stateChanged(null);
  }

  private void stateChanged(@Nullable CliComponent exclude) {
    String text = myArgumentsField.getText();
    List<CliLexeme> lexemes = DbCliUtil.filteredLexemes(text, myParameterizable);
    CliContextDescriptor state = new CliContextDescriptor(lexemes, CliContextDescriptor.Operation.TEXT_CHANGED);
    for (CliComponent component : myComponents) {
      // A component that claims no lexeme in the new text is reset to the state derived from it.
      if (component != exclude && !processComponent(component, state, text, lexemes)) {
        component.reset(state);
      }
    }
  }

  /**
   * Walks each lexeme with its successor; every pair the component claims goes to changeState, and
   * the result is true if at least one was claimed.
   */
  private static boolean processComponent(@NotNull CliComponent component,
                                          @NotNull CliContextDescriptor state,
                                          @NotNull String text,
                                          @NotNull List<CliLexeme> lexemes) {
    Ref<Boolean> changed = Ref.create(false);
    DbCliUtil.iterateOverLexemes(text, lexemes, (cur, next) -> {
      if (!component.isMyLexeme(text, cur, next, state)) return;
      component.changeState(text, cur, next, state);
      changed.set(true);
    });
    return changed.get();
  }

  private void componentChanged(@NotNull CliComponent component) {
    componentsChanged(component);
  }

  private void componentsChanged(@NotNull CliComponent... components) {
    // The text is trimmed before rewriting, and runs of blanks left by removed lexemes are
    // collapsed afterwards.
    String text = StringUtil.trim(myArgumentsField.getText());
    myArgumentsField.setText(clearWhitespaces(changeCommand(text, components)));
  }

  @NotNull
  private String changeCommand(@NotNull String text, @NotNull CliComponent... sources) {
    List<CliLexeme> rawLexemes = new ArrayList<>(DbCliUtil.rawLexemes(text));
    List<CliLexeme> lexemes = DbCliUtil.filterLexemes(rawLexemes, myParameterizable);
    // The raw list keeps whitespace for rebuilding the text, while the filtered list is what the
    // components and lexemePairs see.
    CliContextDescriptor cd = new CliContextDescriptor(lexemes, CliContextDescriptor.Operation.COMPONENT_CHANGED);

    // All pairs are found on the unmodified lexemes before any removal; the LinkedHashMap keeps
    // source order and merges a source passed twice.
    Map<CliComponent, List<Pair<CliLexeme, CliLexeme>>> map = new LinkedHashMap<>();
    for (CliComponent source : sources) {
      map.put(source, DbCliUtil.lexemePairs(cd, lexemes, text, source));
    }

    for (CliComponent component : map.keySet()) {
      List<Pair<CliLexeme, CliLexeme>> pairs = map.get(component);
      if (pairs.isEmpty()) {
        // A component with no current lexemes has its new argument appended at the end.
        rawLexemes.add(DbCliUtil.createLexeme(component, cd));
        continue;
      }

      // Tracks the earliest index where a removal happened so the new argument takes the place of
      // the first old occurrence; if nothing is removed min stays -1 and insertArgument appends.
      int min = Integer.MAX_VALUE;
      for (Pair<CliLexeme, CliLexeme> pair : pairs) {
        int idx = removeAllBetween(rawLexemes, pair);
        min = Math.min(idx, min);
      }
      insertArgument(rawLexemes, cd, component, min);
    }
    return StringUtil.join(rawLexemes, CliLexeme::getText, "");
  }

  /**
   * Removes non-synthetic lexemes whose start lies in [first.start, second.start), so the second
   * lexeme itself stays; starts 0, 3, 4, 10 with pair (3, 10) drop 3 and 4 and return 1, and -1
   * means nothing was removed.
   */
  private static int removeAllBetween(@NotNull List<CliLexeme> lexemes, @NotNull Pair<CliLexeme, CliLexeme> pair) {
    int start = pair.getFirst().getStart();
    int end = pair.getSecond().getStart();

    Iterator<CliLexeme> iterator = lexemes.iterator();
    int idx = -1;
    while (iterator.hasNext()) {
      CliLexeme next = iterator.next();
      int nextStart = next.getStart();
      if (next.getType() != DbCliTokenType.SYNTHETIC && nextStart >= start && nextStart < end) {
        // The index is taken before remove, so it is the position the new lexeme should fill.
        if (idx == -1) idx = lexemes.indexOf(next);
        iterator.remove();
      }
    }

    return idx;
  }

  private void runProtected(@NotNull Runnable runnable) {
    if (myBusy) return;
    try {
      myBusy = true;
      runnable.run();
    }
    finally {
      myBusy = false;
    }
  }

  @Override
  public void dispose() {
  }

  private static void insertArgument(@NotNull List<CliLexeme> lexemes,
                                     @NotNull CliContextDescriptor cd,
                                     @NotNull CliComponent source,
                                     int idx) {
    // Inserts in place, using the createLexeme variant with true, unless the component asks to go
    // last or the index is -1 or past the end; otherwise appends.
    if (!source.isAppendInTheEnd(cd) && idx != -1 && idx < lexemes.size()) {
      lexemes.add(idx, DbCliUtil.createLexeme(source, cd, true));
    }
    else {
      lexemes.add(DbCliUtil.createLexeme(source, cd));
    }
  }

  /**
   * Offers a chooser for a single file or an executable app; the chosen path goes into the field,
   * whose document listener stores the variants.
   */
  private class MyBrowseButtonListener extends TextBrowseFolderListener {
    MyBrowseButtonListener() {
      super(new FileChooserDescriptor(FileChooserDescriptorFactory.createSingleFileOrExecutableAppDescriptor()));
    }

    @Override
    protected void onFileChosen(@NotNull VirtualFile chosenFile) {
      myExecutableField.setText(chosenFile.getPath());
    }
  }

  /**
   * Starts with no items since setVariants supplies them later; the info map gives the type text
   * shown beside each item, or null if none.
   */
  private static class MyCompletionProvider extends TextFieldWithAutoCompletion.StringsCompletionProvider {
    private final Map<String, String> myInfoMap;

    MyCompletionProvider(@NotNull Map<String, String> infoMap) {
      super(ContainerUtil.<String>emptyList(), null);
      myInfoMap = infoMap;
    }

    @Nullable
    @Override
    protected String getTypeText(@NotNull String item) {
      return myInfoMap.get(item);
    }

    @Nullable
    @Override
    public PrefixMatcher createPrefixMatcher(@NotNull String prefix) {
      return new MyPrefixMatcher(prefix);
    }
  }

  /**
   * Accepts a name on a plain prefix match or on a case-insensitive MinusculeMatcher match built
   * by NameUtil from the same prefix.
   */
  private static class MyPrefixMatcher extends PlainPrefixMatcher {
    private final MinusculeMatcher myMatcher;

    protected MyPrefixMatcher(String prefix) {
      super(prefix);
      myMatcher = NameUtil.buildMatcher(prefix, NameUtil.MatchingCaseSensitivity.NONE);
    }

    @Override
    public boolean prefixMatches(@NotNull String name) {
      return super.prefixMatches(name) || myMatcher.matches(name);
    }

    @NotNull
    @Override
    public PrefixMatcher cloneWithPrefix(@NotNull String prefix) {
      // Cloning builds a MyPrefixMatcher again so the relaxed matching survives prefix changes.
      return new MyPrefixMatcher(prefix);
    }
  }

  /**
   * Top inset in pixels above the argument field, scaled by JBUI.insets.
   */
  private static final int INSET = 10;
}
