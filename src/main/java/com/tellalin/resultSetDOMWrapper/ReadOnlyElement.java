/*
 * Base for the elements of a read-only DOM: the attribute-changing methods and the ID-marking
 * methods throw a DOMException with NO_MODIFICATION_ALLOWED_ERR, and the node type is fixed at
 * ELEMENT_NODE. Reading attributes, names and tree links is left to the subclasses, which build
 * their answers from their own data.
 */
package com.tellalin.resultSetDOMWrapper;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.TypeInfo;

public abstract class ReadOnlyElement extends ReadOnlyNode implements Element {
	// removeAttribute(), removeAttributeNS(), removeAttributeNode(),
	// setAttribute(), setAttributeNS(), setAttributeNode(), setAttributeNodeNS()

	public void removeAttribute(String name) throws DOMException {
		// Callers get this error rather than a silent no-op, and every mutator below uses the same
		// code and message, so a caller can catch one error code.
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public Attr removeAttributeNode(Attr oldAttr) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public void removeAttributeNS(String namespaceURI, String localName) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public void setAttribute(String name, String value) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public Attr setAttributeNode(Attr newAttr) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public Attr setAttributeNodeNS(Attr newAttr) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public void setAttributeNS(String namespaceURI, String qualifiedName, String value) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	// DOM Level 3: getSchemaTypeInfo(), setIdAttribute(), setIdAttributeNS(), setIdAttributeNode()

	public TypeInfo getSchemaTypeInfo() {
		// There is no schema type information, so null is returned rather than an error.
		return null;
	}

	public void setIdAttribute(String name, boolean isId) throws DOMException {
		// Marking an attribute as an ID would change the document, so it gets the same error as
		// the setters.
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public void setIdAttributeNode(Attr idAttr, boolean isId) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public short getNodeType() {
		// ResultSetDocument overrides this with DOCUMENT_NODE, and ReadOnlyNode.getTextContent
		// uses the node type to tell the document from elements.
		return Node.ELEMENT_NODE;
	}



}
