/*
 * Presents one row of a JDBC result set as a read-only DOM element named "Row", whose children are
 * "Cell" elements, one per result-set column. The cells are built lazily from the result set's
 * metadata on the first getCellElements call, then cached until clear discards them. Sibling
 * lookups index into the parent's row array by this row's position, and namespace, prefix and
 * owner document all come from the parent element.
 */
package com.tellalin.resultSetDOMWrapper;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RowElement extends ArrayBasedElement
{
	// Constructor(s)
	public RowElement( ResultSetElement rsElement,
							   int row )
	{
		setResultSetElement( rsElement );
		setRow( row );
	} // public RowElement(ResultSetElement rsElement, int row)

	// Properties
	protected static final String _propertyResultSetElement = "resultSetElement";
	private ResultSetElement _resultSetElement = null;
	protected synchronized ResultSetElement getResultSetElement()
	{
		return _resultSetElement;
	} // protected synchronized ResultSetElement getResultSetElement()
	private synchronized void setResultSetElement( ResultSetElement newResultSetElement )
	{
		_resultSetElement = newResultSetElement;
	} // private synchronized void setResultSetElement(ResultSetElement newResultSetElement)

	protected static final String _propertyRow = "row";
	/**
	 * Zero-based position of this row; it is also the index into the parent's row array, and it is
	 * shifted by one when the result-set cursor is moved.
	 */
	private int _row = 0;
	protected synchronized int getRow()
	{
		return _row;
	} // protected synchronized int getRow()
	private synchronized void setRow( int newRow )
	{
		_row = newRow;
	} // private synchronized void setRow(int newRow)

	protected static final String _propertyCellElements = "cellElements";
	private CellElement[] _cellElements = null;
	protected synchronized CellElement[] getCellElements()
	{
		// Only the column count is read here, so a query with zero columns yields an empty,
		// non-null array that is not rebuilt on later calls; any failure surfaces as an unchecked
		// RuntimeException wrapping the cause.
		if( _cellElements == null ){
			try{
				ResultSet resultSet = getResultSetElement().getResultSet();
				ResultSetMetaData metaData = resultSet.getMetaData();
				int columnCount = metaData.getColumnCount();
				CellElement[] newCellElements = new CellElement[ columnCount ];
				for( int i = 0; i < newCellElements.length; i++ )
					newCellElements[i] = new CellElement(this, i);
				setCellElements( newCellElements );
			}
			catch( Throwable t )
			{
				throw new RuntimeException("Error occured while generating cell-elements.", t);
			}
		} // if(_cellElements == null)
		return _cellElements;
	} // protected synchronized CellElement[] getCellElements()
	private synchronized void setCellElements( CellElement[] newCellElements )
	{
		_cellElements = newCellElements;
	} // private synchronized void setCellElements(CellElement[] newCellElements)

	// org.w3c.dom.Node
	public String getLocalName()
	{
		return "Row";
	}
	public String getNamespaceURI()
	{
		return getResultSetElement().getNamespaceURI();
	}
	public Node getNextSibling()
	{
		// With five rows, row 3 returns the element at index 4, while row 4 finds 5 not below 5
		// and returns null.
		if( (getRow() + 1) < getResultSetElement().getRowElements().length )
			return getResultSetElement().getRowElements()[ getRow() + 1 ];
		else
			return null;
	} // public Node getNextSibling()
	public Node getPreviousSibling()
	{
		if( getRow() > 0 )
			return getResultSetElement().getRowElements()[ getRow() - 1 ];
		else
			return null;
	} // public Node getPreviousSibling()

	public org.w3c.dom.Document getOwnerDocument()
	{
		return getResultSetElement().getOwnerDocument();
	}

	public Node getParentNode()
	{
		return getResultSetElement();
	}

	public String getPrefix()
	{
		return getResultSetElement().getPrefix();
	}

	// Other
	public Element[] getChildElements()
	{
		return getCellElements();
	}
	public String getChildElementsLocalName()
	{
		return "Cell";
	}

	public void clear()
	{
		// Dropping the cache makes the next getCellElements call rebuild the cells from the
		// current metadata.
		if( _cellElements != null )
			setCellElements( null );
	}
}
