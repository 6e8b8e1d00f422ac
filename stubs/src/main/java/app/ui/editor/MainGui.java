// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

/** The window the option editors belong to. */
public class MainGui {
}
