/*
 * Writes and reads GraphML XML for two types. A SliderLabelModel becomes an element with five
 * numeric attributes, and a SliderParameter becomes an element with ratio and segment. serialize
 * writes the element for whichever of the two the event carries and marks the event handled; any
 * other item is left unhandled. deserialize accepts only element nodes in the GraphML namespace
 * and matches on the local name. It builds the object from the attributes and uses a fixed default
 * for each attribute that is absent or cannot be parsed.
 */
package app.table;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import app.io.graphml.input.DeserializationEvent;
import app.io.graphml.input.DeserializationHandler;
import app.io.graphml.input.GraphMLParseException;
import app.io.graphml.output.GraphMLWriteException;
import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationHandler;
import app.io.graphml.output.XmlWriter;

public final class AutoRotationLabelSerializer implements SerializationHandler, DeserializationHandler {
    /**
     * deserialize matches element names against these constants, but serialize writes the same
     * names as literals, so a rename must change both places.
     */
    private static final String MODEL_ELEMENT = "AutoRotationSliderEdgeLabelModel";
    private static final String PARAMETER_ELEMENT = "AutoRotationSliderEdgeLabelModelParameter";
    private static final long SERIAL_KEY;

    /**
     * The model type is tested first. An item of neither type leaves the event unhandled, so
     * another handler can still write it.
     */
    public void serialize(SerializationEvent event) throws GraphMLWriteException {
        long key = SERIAL_KEY ^ 0x17a23ef8a107L;
        Object item = event.getItem();
        if (!(item instanceof SliderLabelModel)) {
            if (item instanceof SliderParameter) {
                SliderParameter parameter = (SliderParameter)item;
                XmlWriter writer = event.getWriter();
                // The start element, its attributes and the end element must be written in this
                // order. deserialize finds attributes by name, so their order within the element
                // does not matter on reading.
                writer.writeStartElement("AutoRotationSliderEdgeLabelModelParameter", "http://www.yworks.com/xml/graphml");
                writer.writeAttribute("ratio", parameter.getRatio());
                writer.writeAttribute("segment", parameter.getSegment());
                writer.writeEndElement();
                event.setHandled(true);
            }
        } else {
            SliderLabelModel model = (SliderLabelModel)item;
            XmlWriter writer = event.getWriter();
            writer.writeStartElement("AutoRotationSliderEdgeLabelModel", "http://www.yworks.com/xml/graphml");
            writer.writeAttribute("anchorRatioX", model.getAnchorRatioX());
            writer.writeAttribute("anchorRatioY", model.getAnchorRatioY());
            writer.writeAttribute("angle", model.getAngle());
            writer.writeAttribute("density", model.getDensity());
            writer.writeAttribute("distance", model.getDistance());
            writer.writeEndElement();
            event.setHandled(true);
        }

    }

    /**
     * Returns without setting a result unless the node is an element (DOM node type 1 is
     * ELEMENT_NODE) in the GraphML namespace.
     */
    public void deserialize(DeserializationEvent event) throws GraphMLParseException {
        long key = SERIAL_KEY ^ 0x42e0fa0dff4bL;
        Node node = event.getXmlNode();
        if (node.getNodeType() != 1 || !"http://www.yworks.com/xml/graphml".equals(node.getNamespaceURI())) {
            return;
        }

        String localName = node.getLocalName();
        // Defaults are 0.5 for both anchor ratios, 0 for angle, 1 for density and 0 for distance.
        // A missing attribute and a malformed one give the same default: density="abc" throws
        // NumberFormatException and leaves density at 1.0.
        if (MODEL_ELEMENT.equals(localName)) {
            NamedNodeMap attributes = node.getAttributes();
            Node attribute = attributes.getNamedItem("anchorRatioX");
            double anchorRatioX = 0.5D;
            if (attribute != null) {
                try {
                    anchorRatioX = Double.parseDouble(attribute.getNodeValue());
                } catch (NumberFormatException e) {
                    anchorRatioX = 0.5D;
                }
            }

            attribute = attributes.getNamedItem("anchorRatioY");
            double anchorRatioY = 0.5D;
            if (attribute != null) {
                try {
                    anchorRatioY = Double.parseDouble(attribute.getNodeValue());
                } catch (NumberFormatException e) {
                    anchorRatioY = 0.5D;
                }
            }

            attribute = attributes.getNamedItem("angle");
            double angle = 0.0D;
            if (attribute != null) {
                try {
                    angle = Double.parseDouble(attribute.getNodeValue());
                } catch (NumberFormatException e) {
                    angle = 0.0D;
                }
            }

            attribute = attributes.getNamedItem("density");
            double density = 1.0D;
            if (attribute != null) {
                try {
                    density = Double.parseDouble(attribute.getNodeValue());
                } catch (NumberFormatException e) {
                    density = 1.0D;
                }
            }

            attribute = attributes.getNamedItem("distance");
            double distance = 0.0D;
            if (attribute != null) {
                try {
                    distance = Double.parseDouble(attribute.getNodeValue());
                } catch (NumberFormatException e) {
                    distance = 0.0D;
                }
            }

            SliderLabelModel model = new SliderLabelModel();
            model.setAnchorRatioX(anchorRatioX);
            model.setAnchorRatioY(anchorRatioY);
            model.setAngle(angle);
            model.setDensity(density);
            model.setDistance(distance);
            event.setResult(model);
            // When Graph.flag is false the method ends after building a model. Otherwise it falls
            // through to the parameter check, which cannot match because the local name is the
            // model's.
            if (!Graph.flag) {
                return;
            }
        }

        if (!PARAMETER_ELEMENT.equals(localName)) {
            return;
        }

        NamedNodeMap attributes = node.getAttributes();
        Node attribute = attributes.getNamedItem("ratio");
        // ratio defaults to 0.5 when the attribute is absent or is not a valid double.
        double ratio = 0.5D;
        if (attribute != null) {
            try {
                ratio = Double.parseDouble(attribute.getNodeValue());
            } catch (NumberFormatException e) {
                ratio = 0.5D;
            }
        }

        attribute = attributes.getNamedItem("segment");
        // segment defaults to -1 when absent or not an integer. For example, "2.5" fails
        // Integer.parseInt and gives -1.
        int segment = -1;
        if (attribute != null) {
            try {
                segment = Integer.parseInt(attribute.getNodeValue());
            } catch (NumberFormatException e) {
                segment = -1;
            }
        }

        event.setResult(new SliderParameter(ratio, segment));
    }

    static {
        // Computed once when the class loads, before any method of the class runs.
        SERIAL_KEY = CodeTable.combine(-5150207211259968968L, -868227900290563441L, null).advance(215387836855196L);
    }
}
