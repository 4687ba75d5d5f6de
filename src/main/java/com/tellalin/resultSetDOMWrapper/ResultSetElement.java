/*
 * Serves as the document element named "ResultSet", whose children are one RowElement per row of
 * the wrapped ResultSet, each given its zero-based row index. The row array and a table of column
 * names and type names are built from the result set on first request and then cached; cell
 * attributes read their values from that table. Owner, parent, prefix and namespace come from the
 * ResultSetDocument, and clear() clears each built row and drops the row array.
 */
package com.tellalin.resultSetDOMWrapper;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ResultSetElement extends ArrayBasedElement implements Element {

	/**
	 * Only stores both references; the result set is not touched until rows or metadata are
	 * requested.
	 */
	public ResultSetElement(ResultSetDocument resultSetDocument, ResultSet resultSet) {
		setResultSetDocument(resultSetDocument);
		setResultSet(resultSet);
	}

	protected static final String _propertyResultSetDocument = "resultSetDocument";
	private ResultSetDocument _resultSetDocument = null;
	protected synchronized ResultSetDocument getResultSetDocument() {
		return _resultSetDocument;
	}
	private synchronized void setResultSetDocument(ResultSetDocument newResultSetDocument) {
		_resultSetDocument = newResultSetDocument;
	}

	protected static final String _propertyResultSet = "resultSet";
	private ResultSet _resultSet = null;
	protected synchronized ResultSet getResultSet() {
		return _resultSet;
	}
	private synchronized void setResultSet(ResultSet newResultSet) {
		_resultSet = newResultSet;
	}

	protected static final String _propertyRowElements = "rowElements";
	private RowElement[] _rowElements = null;
	protected synchronized RowElement[] getRowElements() {
		if(_rowElements == null) {
			try {
				// an empty result set yields no rows
				RowElement[] newRowElements = new RowElement[0];
				// Moving to the last row and reading its 1-based number gives the row count: a
				// last row numbered 5 gets five row elements, indexes 0 to 4. This moves the
				// cursor to the last row, and on a forward-only result set JDBC throws
				// SQLException from last().
				if(getResultSet().last()) {
					newRowElements = new RowElement[getResultSet().getRow()];
				}
				for(int i = 0; i < newRowElements.length; i++) {
					newRowElements[i] = new RowElement(this, i);
				}
				setRowElements(newRowElements);
			} catch(Throwable t) {
				throw new RuntimeException("Could not create row elements array due to error", t);
			}
		}
		return _rowElements;
	}
	private synchronized void setRowElements(RowElement[] newRowElements) {
		_rowElements = newRowElements;
	}

	protected static final String _propertyColumnMetaData = "columnMetaData";
	private String[][] _columnMetaData = null;
	protected synchronized String[][] getColumnMetaData() {
		if(_columnMetaData == null) {
			try {
				ResultSetMetaData metaData = this.getResultSet().getMetaData();
				int columnCount = metaData.getColumnCount();
				// Each row of the table holds one column, with name at index 0 and type name at
				// index 1, the slots MetaDataAttribute reads.
				String[][] newColumnMetaData = new String[columnCount][2]; // 2 is for name and dataType (mad assumption).
				for(int i = 0; i < newColumnMetaData.length; i++) {
					// JDBC numbers columns from 1, so table row i describes column i + 1.
					newColumnMetaData[i][MetaDataAttribute.META_DATA_NAME] = metaData.getColumnName(i + 1);
					newColumnMetaData[i][MetaDataAttribute.META_DATA_TYPE] = metaData.getColumnTypeName(i + 1);
				}
				setColumnMetaData(newColumnMetaData);
			} catch(Throwable t) {
				// As with the rows, a failure leaves the table unset, so a later call retries the
				// metadata read.
				throw new RuntimeException("Couldn't retrieve meta data for columns due to error.", t);
			}
		}
		return _columnMetaData;
	}
	private synchronized void setColumnMetaData(String[][] newColumnMetaData) {
		_columnMetaData = newColumnMetaData;
	}

	// getOwnerDocument(), getLocalName(), getPrefix(), getNamespaceURI(),
	// getNextSibling(), getParentNode(), getPreviousSibling()

	public Document getOwnerDocument() {
		return getResultSetDocument();
	}

	public String getLocalName() {
		return "ResultSet";
	}

	public String getPrefix() {
		return getResultSetDocument().getPrefix(); // todo prob. non-compliant.
	}

	public String getNamespaceURI() {
		return getResultSetDocument().getNamespaceURI(); // todo prob. non-compliant.
	}

	public Node getNextSibling() {
		return null; // no siblings
	}

	public Node getParentNode() {
		return getResultSetDocument();
	}

	public Node getPreviousSibling() {
		return null; // no siblings
	}

	public Element[] getChildElements() {
		return getRowElements();
	}

	public String getChildElementsLocalName() {
		return "Row";
	}







	public void clear() {
		// The field is read directly, so rows that were never built are not created just to be
		// cleared.
		if(_rowElements != null) {
			for(int i = 0; i < _rowElements.length; i++) {
				_rowElements[i].clear();
			}
			// The next getRowElements call rescans the result set; the column metadata table is
			// not reset and stays cached.
			setRowElements(null);
		}
	}


}
