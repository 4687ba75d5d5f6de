/*
 * Represents one column value of a row as a read-only element named "Cell", fixed by its parent
 * row and its zero-based column index. It is its own NamedNodeMap, holding two attribute nodes,
 * name and dataType, and it has a single child, the value node. The two attribute nodes, the value
 * node and its one-item list are each created on first request and then reused, under the instance
 * lock. Siblings are found by indexing into the parent row's cell array, and namespace, prefix and
 * owner document are taken from the row.
 */
package com.tellalin.resultSetDOMWrapper;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CellElement extends ReadOnlyElement implements Element, NamedNodeMap {

	/**
	 * Package-private, so cells get their row and position only here; both setters are private,
	 * and neither value changes after construction.
	 */
	CellElement(RowElement rowElement, int columnIndex) {
		setRowElement(rowElement);
		setColumnIndex(columnIndex);
	}

	protected static final String _propertyRowElement = "rowElement";
	private RowElement _rowElement = null;
	protected synchronized RowElement getRowElement() {
		return _rowElement;
	}
	private synchronized void setRowElement(RowElement newRowElement) {
		_rowElement = newRowElement;
	}

	protected static final String _propertyColumnIndex = "columnIndex";
	/**
	 * Stays -1 until the constructor runs. After that it is both this cell's slot in the row's
	 * cell array and the row index into the ResultSet element's column metadata table.
	 */
	private int _columnIndex = -1;
	protected synchronized int getColumnIndex() {
		return _columnIndex;
	}
	private synchronized void setColumnIndex(int newColumnIndex) {
		_columnIndex = newColumnIndex;
	}

	protected static final String _propertyNameAttrNode = "nameAttrNode";
	private MetaDataAttribute _nameAttrNode = null;
	protected synchronized MetaDataAttribute getNameAttrNode() {
		if(_nameAttrNode == null) {
			// The attribute keeps a link back to this cell and looks up its value only when asked,
			// so creating it reads nothing from the result set.
			MetaDataAttribute newNameAttrNode = new MetaDataAttribute(this, MetaDataAttribute.META_DATA_NAME);
			setNameAttrNode(newNameAttrNode);
		}
		return _nameAttrNode;
	}
	private synchronized void setNameAttrNode(MetaDataAttribute newNameAttrNode) {
		_nameAttrNode = newNameAttrNode;
	}

	protected static final String _propertyDataTypeAttrNode = "dataTypeAttrNode";
	private MetaDataAttribute _dataTypeAttrNode = null;
	protected synchronized MetaDataAttribute getDataTypeAttrNode() {
		if(_dataTypeAttrNode == null) {
			MetaDataAttribute newDataTypeAttrNode = new MetaDataAttribute(this, MetaDataAttribute.META_DATA_TYPE);
			setDataTypeAttrNode(newDataTypeAttrNode);
		}
		return _dataTypeAttrNode;
	}
	private synchronized void setDataTypeAttrNode(MetaDataAttribute newDataTypeAttrNode) {
		_dataTypeAttrNode = newDataTypeAttrNode;
	}

	protected static final String _propertyValueNode = "valueNode";
	private ValueCDATASection _valueNode = null;
	protected synchronized ValueCDATASection getValueNode() {
		if(_valueNode == null) {
			ValueCDATASection newValueNode = new ValueCDATASection(this);
			setValueNode(newValueNode);
		}
		return _valueNode;
	}
	private synchronized void setValueNode(ValueCDATASection newValueNode) {
		_valueNode = newValueNode;
	}


	protected static final String _propertyValueNodeList = "valueNodeList";
	private NodeList _valueNodeList = null;
	protected synchronized NodeList getValueNodeList() {
		if(_valueNodeList == null) {
			// The list always reports length 1 and returns the value node for index 0 and null for
			// any other index, so getChildNodes, getFirstChild and getLastChild all reach the same
			// single node.
			NodeList newValueNodeList = new NodeList() {
				public Node item(int index) {
					return ((index == 0) ? getValueNode() : null);
				}

				public int getLength() {
					return 1;
				}
			};
			setValueNodeList(newValueNodeList);
		}
		return _valueNodeList;
	}
	private synchronized void setValueNodeList(NodeList newValueNodeList) {
		_valueNodeList = newValueNodeList;
	}

	public String getAttribute(String name) {
		// Any name other than "name" or "dataType" has no attribute node and gives an empty string.
		return hasAttribute(name) ? getAttributeNode(name).getValue() : "";
	}

	public Attr getAttributeNode(String name) {
		return (Attr) getNamedItem(name);
	}

	public NodeList getElementsByTagName(String name) {
		return null;
	}

	public String getAttributeNS(String namespaceURI, String localName) {
		// The same holds here: an unknown local name gives an empty string.
		return hasAttributeNS(namespaceURI, localName) ? getAttributeNodeNS(namespaceURI, localName).getValue() : "";
	}

	public Attr getAttributeNodeNS(String namespaceURI, String localName) {
		return (Attr) getNamedItemNS(namespaceURI, localName);
	}

	public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
		return null;
	}

	public boolean hasAttribute(String name) {
		// A null namespace is passed, and hasAttributeNS ignores the namespace, so the answer
		// depends on the name alone.
		return hasAttributeNS(null, name);
	}

	public boolean hasAttributeNS(String namespaceURI, String localName) {
		// Only the local name is checked, so "name" and "dataType" are found under any namespace
		// URI; a null localName throws NullPointerException.
		if(localName.equals("name") || localName.equals("dataType")) {
			return true;
		} else {
			return false;
		}
	}

	public String getNodeValue() throws DOMException {
		// The cell's own node value is read from its value child, so the cell and that node report
		// the same text.
		return getValueNode().getNodeValue();
	}

	public Node getParentNode() {
		return getRowElement();
	}

	public NodeList getChildNodes() {
		return getValueNodeList();
	}

	public Node getFirstChild() {
		return getValueNode();
	}

	public Node getLastChild() {
		return getValueNode();
	}

	public Node getPreviousSibling() {
		// Column 0 has no previous sibling; column 3 returns the row's cell at index 2.
		if(getColumnIndex() > 0) {
			return getRowElement().getCellElements()[getColumnIndex() - 1];
		} else {
			return null;
		}
	}

	public Node getNextSibling() {
		// With 4 cells, column 3 gives 4 < 4, which is false, so it returns null, while column 2
		// returns the cell at index 3.
		if((getColumnIndex() + 1) < getRowElement().getCellElements().length) {
			return getRowElement().getCellElements()[getColumnIndex() + 1];
		} else {
			return null;
		}
	}

	public NamedNodeMap getAttributes() {
		// The cell itself is the attribute map, so getLength, item and getNamedItem below answer
		// for its attributes.
		return this;
	}

	public Document getOwnerDocument() {
		return getRowElement().getOwnerDocument();
	}

	public boolean hasChildNodes() {
		// Each cell has its value node as child, so this never depends on the data.
		return true;
	}

	public Node cloneNode(boolean deep) {
		return this;
	}

	public String getNamespaceURI() {
		return getRowElement().getNamespaceURI(); // todo prob. non-compliant.
	}

	public String getPrefix() {
		return getRowElement().getPrefix(); // todo prob. non-compliant.
	}

	public String getLocalName() {
		return "Cell";
	}

	public boolean hasAttributes() {
		return true;
	}

	// start of NamedNodeMap methods.

	public int getLength() {
		return 2; // "name" and "dataType".
	}

	public Node getNamedItem(String name) {
		// Names match exactly and case-sensitively, and a null name throws NullPointerException.
		if(name.equals("name")) {
			return getNameAttrNode();
		} else if(name.equals("dataType")) {
			return getDataTypeAttrNode();
		} else {
			return null;
		}
	}

	public Node getNamedItemNS(String namespaceURI, String localName) {
		// The namespace is ignored and only localName is looked up.
		return this.getNamedItem(localName);
	}

	public Node item(int index) {
		// Index 0 is name and 1 is dataType, the same order as the sibling links in
		// MetaDataAttribute; any other index gives null.
		switch(index) {
			case 0:
				return getNameAttrNode();
			case 1:
				return getDataTypeAttrNode();
		}
		return null;
	}

	public Node removeNamedItem(String name) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public Node removeNamedItemNS(String namespaceURI, String localName) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public Node setNamedItem(Node arg) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public Node setNamedItemNS(Node arg) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}
}
