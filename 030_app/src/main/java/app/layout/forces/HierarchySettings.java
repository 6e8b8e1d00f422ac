package app.layout.forces;

/**
 * The force settings of hierarchical layouts; it adds nothing to LayoutSettings that the
 * layouts here call.
 */
public class HierarchySettings extends LayoutSettings {
}
