/*
 * Parses an XML string into a flat map from element local names to their text, using one static
 * SAX reader set up once and the XmlMapHandler in this package.
 */
package com.syralor.tfb.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XmlParser {
    public static XMLReader reader;

    static {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness gives XmlMapHandler local names without prefixes to use as keys.
            factory.setNamespaceAware(true);
            SAXParser saxParser = factory.newSAXParser();
            reader = saxParser.getXMLReader();
            // Resolve external entities to empty content so no outside resource is read
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

    }

    public XmlParser() {
    }

    /**
     * Synchronized because every call shares the one reader and replaces its content handler. For
     * example, "<a><b>1</b><c>2</c></a>" yields {b=1, c=2}. Parse errors are printed, and the
     * entries collected so far are returned.
     */
    public static synchronized Map<String, String> parseToMap(String xml) {
        HashMap map = new HashMap();

        try {
            reader.setContentHandler(new XmlMapHandler(map));
            reader.parse(new InputSource(new ByteArrayInputStream(xml.getBytes())));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        return map;
    }
}
