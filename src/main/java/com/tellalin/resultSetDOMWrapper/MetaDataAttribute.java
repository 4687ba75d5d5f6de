/*
 * Exposes either the column name or the column type name of a cell as a read-only attribute node,
 * chosen by the which value given at construction. It holds no text of its own: getValue walks
 * from the cell to its row, then to the ResultSet element, and indexes that element's column
 * metadata table by column index and which value. The name attribute and the dataType attribute
 * point to each other as next and previous sibling, in that order, and both name their cell as
 * parent and owner.
 */
package com.tellalin.resultSetDOMWrapper;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

public class MetaDataAttribute extends ReadOnlyNode implements Attr {

	MetaDataAttribute(CellElement cellElement, int which) {
		setCellElement(cellElement);
		setWhichMetaData(which);
	}

	/**
	 * These values also serve as the second index into each row of the column metadata table,
	 * which has two slots, so they must stay 0 and 1.
	 */
	public static final int META_DATA_NAME = 0;
	public static final int META_DATA_TYPE = 1;

	protected static final String _propertyCellElement = "cellElement";
	private CellElement _cellElement = null;
	protected synchronized CellElement getCellElement() {
		return _cellElement;
	}
	private synchronized void setCellElement(CellElement newCellElement) {
		_cellElement = newCellElement;
	}

	protected static final String _propertyWhichMetaData = "whichMetaData";
	private int _whichMetaData = -1;
	protected synchronized int getWhichMetaData() {
		return _whichMetaData;
	}
	private synchronized void setWhichMetaData(int newWhichMetaData) {
		_whichMetaData = newWhichMetaData;
	}



	public String getName() {
		// getPrefix returns null here, so the result is just the local name, such as "dataType".
		String result = getPrefix() != null ? getPrefix() + ":" : "";
		result += getLocalName();
		return result;
	}

	public Element getOwnerElement() {
		return getCellElement();
	}

	public boolean getSpecified() {
		return true;
	}

	public String getValue() {
		CellElement cellElement = getCellElement();
		// Example: for the cell in column 2 with which set to META_DATA_TYPE this returns
		// columnMetaData[2][1], the type name JDBC gave for column 3.
		return cellElement.getRowElement().getResultSetElement().getColumnMetaData()[cellElement.getColumnIndex()][getWhichMetaData()];
	}

	public void setValue(String value) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document.");
	}

	public Node cloneNode(boolean deep) {
		return this;
	}

	public NamedNodeMap getAttributes() {
		return null;
	}

	public NodeList getChildNodes() {
		return null;
	}

	public Node getFirstChild() {
		return null;
	}

	public Node getLastChild() {
		return null;
	}

	public String getLocalName() {
		switch(getWhichMetaData()) {
			case META_DATA_NAME : {
				return "name";
			}
			case META_DATA_TYPE : {
				return "dataType";
			}
		}
		// Reached only when the which value is neither constant, since the constructor accepts any
		// int.
		throw new IllegalStateException("Shouldn't have happened. Which meta data: " + getWhichMetaData() + " must be either " + META_DATA_NAME + " or " + META_DATA_TYPE + ".");
	}

	public String getNamespaceURI() {
		return getCellElement().getNamespaceURI(); // prob. non-compliant
	}

	public Node getNextSibling() {
		// Only the name attribute has a next sibling, the dataType attribute of the same cell.
		if(getWhichMetaData() == META_DATA_NAME) {
			return getCellElement().getDataTypeAttrNode();
		} else {
			return null;
		}
	}

	public short getNodeType() {
		return Node.ATTRIBUTE_NODE;
	}

	public String getNodeValue() throws DOMException {
		// The node value and getValue are the same lookup into the column metadata.
		return this.getValue();
	}

	public Document getOwnerDocument() {
		return getCellElement().getOwnerDocument();
	}

	public Node getParentNode() {
		return getCellElement();
	}

	public String getPrefix() {
		return null; // todo prob. non-compliant.
	}

	public Node getPreviousSibling() {
		// Mirror of getNextSibling: dataType points back to name, and name has no previous
		// sibling.
		if(getWhichMetaData() == META_DATA_TYPE) {
			return getCellElement().getNameAttrNode();
		} else {
			return null;
		}
	}

	public boolean hasAttributes() {
		return false;
	}

	public boolean hasChildNodes() {
		return false;
	}

	public TypeInfo getSchemaTypeInfo() {
		return null;
	}

	public boolean isId() {
		return false;
	}




}
