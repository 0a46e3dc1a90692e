package com.syralor.tfb.util;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlMapHandler extends DefaultHandler {
    private String currentTag;
    private Map<String, String> map;
    private String currentText;

    public XmlMapHandler(Map<String, String> map) {
        this.map = map == null ? new HashMap() : map;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Text outside an element (whitespace after an end tag) belongs to no key; an element's
        // text may arrive in several chunks (around an entity such as &amp;), so they are joined.
        if (this.currentTag == null) {
            return;
        }
        this.currentText = this.currentText + new String(ch, start, length);
        this.map.put(this.currentTag, this.currentText);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        this.currentTag = null;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.currentTag = localName;
        this.currentText = "";
    }
}
