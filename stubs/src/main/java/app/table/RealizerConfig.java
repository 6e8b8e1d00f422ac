// Stand-in for the host platform: only what the parts call.
package app.table;

public class RealizerConfig {
    public ShapeRealizerType shapeConfig;
    public ImageRealizerType imageConfig;
    public RoundRectRealizerType roundRectConfig;
    public PanelRealizerType panelConfig;
    public ProxyRealizerType proxyConfig;
    public TriangleRealizerType triangleConfig;
    public DiamondRealizerType diamondConfig;
    public EllipseRealizerType ellipseConfig;
    public BorderRealizerType borderConfig;
    public SvgRealizerType svgConfig;
    public GroupRealizerType groupConfig;
    public app.table.labels.LabelRealizerType labelConfig;
    public TableRealizerType tableConfig;
    public HandlerRealizerType handlerConfig;
    public ListRealizerType listConfig;
    public TextRealizerType textConfig;
    public ShapeDefaultRealizerType shapeDefaultConfig;

    public RealizerConfig(String name) {
    }
}
