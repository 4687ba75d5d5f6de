/*
 * Provides a read-only DOM element whose children are an array supplied by a subclass, and which
 * serves as its own NodeList, so getChildNodes and a matching tag-name lookup hand back this same
 * object. getLength and item call getChildElements each time, so first child, last child and
 * hasChildNodes follow whatever array the subclass currently returns. Attributes are reported as
 * absent: empty strings, false or null.
 */
package com.tellalin.resultSetDOMWrapper;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ArrayBasedElement extends ReadOnlyElement implements NodeList {

	public abstract Element[] getChildElements();

	public abstract String getChildElementsLocalName();

	public abstract void clear();

	public NodeList getElementsByTagName(String name) {
		// Matching is by suffix, so with child name "Row" both "Row" and "x:Row" return this whole
		// list; any other name returns null, not an empty list.
		if(name.endsWith(getChildElementsLocalName())) {
			return this;
		} else {
			return null; // unless some additional logic is added to handle prefix, pff
		}
	}

	public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
		// Both parts must match exactly, and a null namespaceURI throws NullPointerException here.
		if(namespaceURI.equals(getNamespaceURI()) && (localName.equals(getChildElementsLocalName()))) {
			return this;
		} else {
			return null;
		}
	}

	public NodeList getChildNodes() {
		return this;
	}

	public Node getFirstChild() {
		if(getLength() <= 0) {
			return null;
		} else {
			return this.item(0);
		}
	}

	public Node getLastChild() {
		if(getLength() <= 0) {
			return null;
		} else {
			return this.item(getLength() - 1);
		}

	}

	public boolean hasChildNodes() {
		return getLength() > 0;
	}


	public String getAttribute(String name) {
		return "";
	}

	public Attr getAttributeNode(String name) {
		return null;
	}

	public Attr getAttributeNodeNS(String namespaceURI, String localName) {
		return null;
	}

	public String getAttributeNS(String namespaceURI, String localName) {
		return "";
	}

	public boolean hasAttribute(String name) {
		return false;
	}

	public boolean hasAttributeNS(String namespaceURI, String localName) {
		return false;
	}


	public Node cloneNode(boolean deep) {
		// The same instance comes back for either value of deep.
		return this;
	}

	public NamedNodeMap getAttributes() {
		return null;
	}

	public String getNodeValue() throws DOMException {
		return "";
	}

	public boolean hasAttributes() {
		return false;
	}

	public int getLength() {
		return getChildElements().length;
	}

	public Node item(int index) {
		// An index outside 0 to length - 1 throws ArrayIndexOutOfBoundsException from the array
		// access.
		return getChildElements()[index];
	}

}
