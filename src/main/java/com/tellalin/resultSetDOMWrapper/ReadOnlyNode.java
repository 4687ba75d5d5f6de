package com.tellalin.resultSetDOMWrapper;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * Base for every node in the tree. All structural and value mutators throw DOMException with
 * NO_MODIFICATION_ALLOWED_ERR, and no optional feature is reported as supported.
 */
public abstract class ReadOnlyNode implements Node {
// appendChild(), insertBefore(), isSupported(), normalize(), removeChild(), replaceChild()
// setNodeValue(), setPrefix()

	public Node appendChild(Node newChild) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public Node insertBefore(Node newChild, Node refChild) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public boolean isSupported(String feature, String version) {
		return false;
	}

	public void normalize() {
		// normalize() is treated as a mutation and throws as well.
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public Node removeChild(Node oldChild) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public void setNodeValue(String nodeValue) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public void setPrefix(String prefix) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}
	
	public String getNodeName() {
		// The node name is the qualified tag name. For example, a null prefix with local name
		// "Row" gives "Row", and a prefix "p" gives "p:Row".
		return getTagName();
	}
	
	public String getTagName() {
		String result = getPrefix() != null ? getPrefix() + ":" : "";
		result += getLocalName();
		return result;
	}


}
