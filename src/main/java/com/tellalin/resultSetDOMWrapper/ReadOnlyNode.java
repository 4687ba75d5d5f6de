/*
 * Base for the nodes of this read-only DOM. Mutating methods throw a DOMException with
 * NO_MODIFICATION_ALLOWED_ERR, while the DOM Level 3 queries are built only from each node's own
 * getters: parent and sibling links, prefix, namespace, node value and child and attribute lists.
 * Subclasses supply those getters and get document ordering, text content, namespace lookup and
 * deep equality from them. Node names are derived as prefix:localName unless a subclass overrides
 * them.
 */
package com.tellalin.resultSetDOMWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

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
		// Node name equals tag name, so elements and attributes share the prefix:localName form;
		// ResultSetDocument overrides this with "#document".
		return getTagName();
	}
	
	public String getTagName() {
		// With a null prefix and local name "Cell" this yields "Cell"; with prefix "p" it yields
		// "p:Cell".
		String result = getPrefix() != null ? getPrefix() + ":" : "";
		result += getLocalName();
		return result;
	}

	// DOM Level 3: getBaseURI(), compareDocumentPosition(), getTextContent(), setTextContent(),
	// isSameNode(), lookupPrefix(), isDefaultNamespace(), lookupNamespaceURI(), isEqualNode(),
	// getFeature(), setUserData(), getUserData()

	public String getBaseURI() {
		return null;
	}

	public short compareDocumentPosition(Node other) throws DOMException {
		if(other == this) {
			return 0;
		}
		// Each list runs from the root down to the node, so the index where the two lists first
		// differ is one level below their deepest common ancestor.
		List<Node> ancestors = getAncestors(this);
		List<Node> otherAncestors = getAncestors(other);
		// Different roots mean the nodes share no tree.
		if(ancestors.get(0) != otherAncestors.get(0)) {
			// Different trees: any order will do as long as it is the same on every call.
			short order = System.identityHashCode(this) < System.identityHashCode(other) ? DOCUMENT_POSITION_FOLLOWING : DOCUMENT_POSITION_PRECEDING;
			return (short) (DOCUMENT_POSITION_DISCONNECTED | DOCUMENT_POSITION_IMPLEMENTATION_SPECIFIC | order);
		}
		// Index 0 already matches, so the scan starts at 1; depth ends as the length of the shared
		// path.
		int depth = 1;
		while(depth < ancestors.size() && depth < otherAncestors.size() && ancestors.get(depth) == otherAncestors.get(depth)) {
			depth++;
		}
		// All of this node's chain is shared, so this node is an ancestor of other. Example: the
		// document's chain is [document], depth ends at 1, and a cell gets CONTAINED_BY |
		// FOLLOWING.
		if(depth == ancestors.size()) {
			return (short) (DOCUMENT_POSITION_CONTAINED_BY | DOCUMENT_POSITION_FOLLOWING);
		}
		// Here other is an ancestor of this node, so it contains this node and precedes it.
		if(depth == otherAncestors.size()) {
			return (short) (DOCUMENT_POSITION_CONTAINS | DOCUMENT_POSITION_PRECEDING);
		}
		// Both branches hang from the same parent: the attributes of a cell come before its value,
		// else the sibling links give the order.
		Node branch = ancestors.get(depth);
		Node otherBranch = otherAncestors.get(depth);
		// An attribute branch against a non-attribute branch means other follows this node.
		if(branch.getNodeType() == ATTRIBUTE_NODE && otherBranch.getNodeType() != ATTRIBUTE_NODE) {
			return DOCUMENT_POSITION_FOLLOWING;
		}
		// Walk forward from this node's branch: reaching the other branch means it follows, and
		// running out means it comes earlier. Example: from the cell in column 1 the walk meets
		// column 2, then column 3, so column 3 gives FOLLOWING.
		for(Node sibling = branch.getNextSibling(); sibling != null; sibling = sibling.getNextSibling()) {
			if(sibling == otherBranch) {
				return DOCUMENT_POSITION_FOLLOWING;
			}
		}
		return DOCUMENT_POSITION_PRECEDING;
	}

	/**
	 * The node and its parents, the root first.
	 */
	private static List<Node> getAncestors(Node node) {
		List<Node> result = new ArrayList<Node>();
		for(; node != null; node = node.getParentNode()) {
			// Inserting at 0 puts each parent before its child, so the list ends with the node
			// passed in.
			result.add(0, node);
		}
		return result;
	}

	public String getTextContent() throws DOMException {
		// A Row or the ResultSet element joins the text of its children; a Cell's only child is its
		// value node.
		switch(getNodeType()) {
			case DOCUMENT_NODE:
				return null;
			case ELEMENT_NODE: {
				StringBuilder result = new StringBuilder();
				NodeList children = getChildNodes();
				for(int i = 0; i < children.getLength(); i++) {
					// Child texts are joined with no separator, so children with text "a" and "b"
					// give "ab".
					result.append(children.item(i).getTextContent());
				}
				return result.toString();
			}
		}
		return getNodeValue();
	}

	public void setTextContent(String textContent) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public boolean isSameNode(Node other) {
		return this == other;
	}

	public String lookupPrefix(String namespaceURI) {
		// A null namespace never has a prefix.
		if(namespaceURI == null) {
			return null;
		}
		// Walks up the parent links and returns the first non-null prefix whose node has this
		// namespace.
		for(Node node = this; node != null; node = node.getParentNode()) {
			if(namespaceURI.equals(node.getNamespaceURI()) && node.getPrefix() != null) {
				return node.getPrefix();
			}
		}
		return null;
	}

	public boolean isDefaultNamespace(String namespaceURI) {
		for(Node node = this; node != null; node = node.getParentNode()) {
			// The nearest node without a prefix decides, and two null namespaces count as equal.
			if(node.getPrefix() == null) {
				return Objects.equals(namespaceURI, node.getNamespaceURI());
			}
		}
		return false;
	}

	public String lookupNamespaceURI(String prefix) {
		for(Node node = this; node != null; node = node.getParentNode()) {
			// A null prefix asks for the namespace of the nearest unprefixed node; nodes with no
			// namespace are skipped.
			if(node.getNamespaceURI() != null && Objects.equals(prefix, node.getPrefix())) {
				return node.getNamespaceURI();
			}
		}
		return null;
	}

	public boolean isEqualNode(Node arg) {
		// Scalar properties are compared first, so any mismatch returns false before attribute
		// maps or child lists are visited.
		if(arg == null || arg.getNodeType() != getNodeType() || !Objects.equals(arg.getNodeName(), getNodeName())
				|| !Objects.equals(arg.getLocalName(), getLocalName()) || !Objects.equals(arg.getPrefix(), getPrefix())
				|| !Objects.equals(arg.getNamespaceURI(), getNamespaceURI()) || !Objects.equals(arg.getNodeValue(), getNodeValue())) {
			return false;
		}
		// A missing attribute map or child list counts as an empty one.
		NamedNodeMap attributes = getAttributes();
		NamedNodeMap argAttributes = arg.getAttributes();
		int attributeCount = (attributes == null) ? 0 : attributes.getLength();
		if(attributeCount != ((argAttributes == null) ? 0 : argAttributes.getLength())) {
			return false;
		}
		for(int i = 0; i < attributeCount; i++) {
			// Attributes are matched by name, not by position, so their order in the two maps does
			// not matter.
			Node argAttribute = argAttributes.getNamedItem(attributes.item(i).getNodeName());
			if(argAttribute == null || !attributes.item(i).isEqualNode(argAttribute)) {
				return false;
			}
		}
		NodeList children = getChildNodes();
		NodeList argChildren = arg.getChildNodes();
		int childCount = (children == null) ? 0 : children.getLength();
		if(childCount != ((argChildren == null) ? 0 : argChildren.getLength())) {
			return false;
		}
		for(int i = 0; i < childCount; i++) {
			// Children are compared pairwise in order, each one recursing through isEqualNode.
			if(!children.item(i).isEqualNode(argChildren.item(i))) {
				return false;
			}
		}
		return true;
	}

	public Object getFeature(String feature, String version) {
		return null;
	}

	public Object setUserData(String key, Object data, UserDataHandler handler) {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public Object getUserData(String key) {
		// Nothing is ever stored, since setUserData throws, so every key gives null.
		return null;
	}


}
