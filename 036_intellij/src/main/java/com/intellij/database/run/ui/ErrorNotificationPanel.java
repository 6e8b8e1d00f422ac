package com.intellij.database.run.ui;

import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Box;
import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The panel under an editor that shows a statement's failure: its message, and links that act on it. */
public class ErrorNotificationPanel extends JPanel {
  private final JLabel myContent;
  private final Map<String, Runnable> myLinks;
  private MessageType myType;

  private ErrorNotificationPanel(@NotNull String message, @NotNull List<Object> items, @NotNull Map<String, Runnable> links) {
    super(new BorderLayout());
    myContent = new JLabel(message);
    myLinks = links;
    add(myContent, BorderLayout.CENTER);
    JPanel linksPanel = new JPanel();
    linksPanel.setLayout(new BoxLayout(linksPanel, BoxLayout.X_AXIS));
    for (Object item : items) {
      if (item instanceof Link link) {
        JLabel label = new JLabel(link.text);
        label.addMouseListener(new MouseAdapter() {
          @Override
          public void mouseClicked(MouseEvent e) {
            link.action.run();
          }
        });
        linksPanel.add(label);
      }
      else {
        linksPanel.add(Box.createHorizontalStrut(8));
      }
    }
    add(linksPanel, BorderLayout.EAST);
  }

  /** A panel for the failure: the title before the message where given; the parent is the component it shows under. */
  public static @NotNull Builder create(@Nls @Nullable String title, @NotNull Throwable t, @Nullable JComponent parent) {
    String message = StringUtil.notNullize(t.getMessage(), t.getClass().getSimpleName());
    return new Builder(title == null ? message : title + ": " + message);
  }

  /** The message's component. */
  public @NotNull JComponent getContent() {
    return myContent;
  }

  public @NotNull MessageType getMessageType() {
    return myType;
  }

  /** The links by their ids, in the order added. */
  public @NotNull Map<String, Runnable> getLinks() {
    return myLinks;
  }

  private record Link(String text, String id, Runnable action) {
  }

  public static final class Builder {
    private final String myMessage;
    private final List<Object> myItems = new ArrayList<>();
    private final Map<String, Runnable> myLinks = new LinkedHashMap<>();
    private MessageType myType = MessageType.ERROR;

    private Builder(@NotNull String message) {
      myMessage = message;
    }

    public @NotNull Builder addLink(@Nls @NotNull String text, @NotNull String id, @NotNull Runnable action) {
      myItems.add(new Link(text, id, action));
      myLinks.put(id, action);
      return this;
    }

    /** Whether it tells of an error or a warning. */
    public @NotNull Builder messageType(@NotNull MessageType type) {
      myType = type;
      return this;
    }

    /** A link that closes the panel, doing the given work. */
    public @NotNull Builder addCloseButton(@NotNull Runnable close) {
      return addLink("\u00d7", "close", close);
    }

    public @NotNull Builder addSpace() {
      myItems.add(Boolean.TRUE);
      return this;
    }

    public @NotNull ErrorNotificationPanel build() {
      ErrorNotificationPanel panel = new ErrorNotificationPanel(myMessage, myItems, myLinks);
      panel.myType = myType;
      return panel;
    }
  }
}
