package app.table;

/**
 * Interface for an object that provides modes.
 */
public interface ModeProvider {
    /**
     * Each node has a mode, read and written as a byte.
     */
    byte getMode(DebugFlags node);

    void setMode(DebugFlags node, byte mode);
}
