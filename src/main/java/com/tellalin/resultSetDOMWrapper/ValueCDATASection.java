/*
 * Supplies the text of one result-set cell as a read-only CDATA section whose data is fetched from
 * the database on every read rather than stored. getData moves the shared result-set cursor to the
 * owning row and reads the owning cell's column; getLength, substringData, getWholeText and
 * getNodeValue all go through it, so each of them repeats that fetch. Every mutating method throws
 * NO_MODIFICATION_ALLOWED_ERR, and the node reports no children, siblings or attributes, taking
 * namespace, prefix and owner document from its parent cell.
 */
package com.tellalin.resultSetDOMWrapper;

import java.sql.ResultSet;

import org.w3c.dom.CDATASection;
import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class ValueCDATASection extends ReadOnlyNode implements CDATASection
{
	// Constructor(s)
	public ValueCDATASection( CellElement cellElement )
	{
		setCellElement( cellElement );
	} // public ValueCDATASection(CellElement cellElement)

	// Properties
	protected static final String _propertyCellElement = "cellElement";
	private CellElement _cellElement = null;
	protected synchronized CellElement getCellElement()
	{
		return _cellElement;
	} // protected synchronized CellElement getCellElement()
	private synchronized void setCellElement( CellElement newCellElement )
	{
		_cellElement = newCellElement;
	} // private synchronized void setCellElement(CellElement newCellElement)

	// org.w3c.dom.Text
	public Text splitText( int offset )
		throws DOMException
	{
		throw new DOMException( DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document." );
	} // public Text splitText(int offset)
	public boolean isElementContentWhitespace()
	{
		return false;
	}
	public String getWholeText()
	{
		// A cell has no other text child, so the whole text is this section's own data.
		return getData();
	}
	public Text replaceWholeText( String content )
		throws DOMException
	{
		throw new DOMException( DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document." );
	}


	// org.w3c.dom.CharacterData
	public String getData()
		throws DOMException
	{
		try
		{
			// Locking on the owner document keeps the cursor move and the column read together, so
			// another thread synchronizing on the same document cannot reposition the shared
			// cursor between them.
			synchronized( getOwnerDocument() )
			{
				CellElement cellElement = getCellElement();
				RowElement rowElement = cellElement.getRowElement();
				ResultSet resultSet = rowElement.getResultSetElement().getResultSet();
				// Row and column indices are zero-based in this wrapper but one-based in JDBC, so
				// row 0, column 2 becomes absolute(1) followed by getString(3).
				resultSet.absolute( rowElement.getRow() + 1 );
				String result = resultSet.getString( cellElement.getColumnIndex() + 1 );
				// SQL NULL is reported as an empty string, so a null column and an empty text
				// value look the same to callers.
				if( result == null ) return ""; else return result;
			}
		}
		catch( Throwable t ) { throw new DOMException( DOMException.INVALID_STATE_ERR, "Error occured while retrieving data: \"" + t.getMessage() + "\"." ); }
	} // public String getData()
	public void setData( String data )
		throws DOMException
	{
		throw new DOMException( DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document." );
	} // public void setData(String data)
	public int getLength()
	{
		// Each call re-reads the value from the result set rather than reusing an earlier fetch.
		return getData().length();
	} // public int getLength()
	public String substringData( int offset, int count )
		throws DOMException
	{
		// For offset 2 and count 10 on "hello", the end index is clamped to 5 and "llo" is
		// returned.
		String data = getData();
		// The end index is exclusive and clamped to the data length
		return data.substring( offset, Math.min( offset + count, data.length() ) );
	} // public String substringData(int offset, int count)
	public void appendData( String arg )
		throws DOMException
	{
		throw new DOMException( DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document." );
	}
	public void insertData( int offset, String arg )
		throws DOMException
	{
		throw new DOMException( DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document." );
	}
	public void deleteData( int offset, int count )
		throws DOMException
	{
		throw new DOMException( DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document." );
	}
	public void replaceData( int offset, int count, String arg )
		throws DOMException
	{
		throw new DOMException( DOMException.NO_MODIFICATION_ALLOWED_ERR, "Not implemented, this is a read-only document." );
	}

	// org.w3c.dom.Node
	public String getNodeValue() throws DOMException
	{
		return getData();
	}
	public short getNodeType()
	{
		return Node.CDATA_SECTION_NODE;
	}
	public Node getParentNode()
	{
		return getCellElement();
	}
	public NodeList getChildNodes()
	{
		return null;
	}
	public Node getFirstChild()
	{
		return null;
	}
	public Node getLastChild()
	{
		return null;
	}
	public Node getPreviousSibling()
	{
		return null;
	}
	public Node getNextSibling()
	{
		return null;
	}
	public NamedNodeMap getAttributes()
	{
		return null;
	}
	public org.w3c.dom.Document getOwnerDocument()
	{
		return getCellElement().getOwnerDocument();
	}
	public boolean hasChildNodes()
	{
		return false;
	}
	public Node cloneNode( boolean deep )
	{
		// The same instance is returned for either value of deep, so a clone shares this node's
		// parent cell and its live data.
		return this;
	}
	public String getNamespaceURI()
	{
		return getCellElement().getNamespaceURI();
	}
	public String getPrefix()
	{
		return getCellElement().getPrefix();
	}
	public String getLocalName()
	{
		return null;
	}
	public String getNodeName()
	{
		return "#cdata-section";
	}
	public boolean hasAttributes()
	{
		return false;
	}
}
