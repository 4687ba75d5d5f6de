/*
 * Builds a three-row H2 table for each test, wraps a scrollable result set over it in a
 * ResultSetDocument and checks the tree a caller sees through org.w3c.dom calls alone. The tree
 * has a ResultSet element holding one Row per result row and one Cell per column. Each Cell
 * carries name and dataType attributes and a CDATA value. The helpers rows, cell and value walk
 * that tree by zero-based indexes. Each test reads the shared document built in wrapTable, except
 * where it wraps a second query, closes the result set or calls clear.
 */
package com.tellalin.resultSetDOMWrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Wraps real H2 in-memory result sets and reads them through org.w3c.dom calls, as a caller does.
 */
class ResultSetDocumentTest {

	/**
	 * Namespace URI that the tests expect on every node of the tree, including the document
	 * itself.
	 */
	static final String NS = "http://dom-result-set.sf.net/result-set-uri/";
	/**
	 * ORDER BY ID fixes the row order, so row indexes 0, 1 and 2 hold IDs 1, 2 and 3.
	 */
	static final String QUERY = "SELECT ID, NAME FROM T ORDER BY ID";

	Connection connection;
	ResultSet resultSet;
	Document document;

	@BeforeEach
	void wrapTable() throws SQLException {
		// An unnamed in-memory H2 database is private to this connection, so each test starts from
		// an empty table, and closing the connection drops it.
		connection = DriverManager.getConnection("jdbc:h2:mem:");
		connection.createStatement().execute("CREATE TABLE T(ID INT, NAME VARCHAR(20))");
		try(PreparedStatement insert = connection.prepareStatement("INSERT INTO T VALUES (?, ?)")) {
			// The middle row's NAME is SQL NULL, which the value tests expect to read back as an
			// empty string.
			Object[][] rows = { { 1, "one" }, { 2, null }, { 3, "three" } };
			for(Object[] row : rows) {
				insert.setObject(1, row[0]);
				insert.setObject(2, row[1]);
				insert.executeUpdate();
			}
		}
		// Kept in a field so a test can close it under the live document.
		resultSet = query(QUERY);
		document = new ResultSetDocument(resultSet);
	}

	@AfterEach
	void close() throws SQLException {
		connection.close();
	}

	ResultSet query(String sql) throws SQLException {
		// A scroll-insensitive cursor lets the wrapper revisit rows; the value test reads row 2
		// before row 0, which a forward-only cursor could not serve.
		return connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).executeQuery(sql);
	}

	NodeList rows() {
		// The document element's children are the Row elements, one per result row.
		return document.getDocumentElement().getChildNodes();
	}

	Element cell(int row, int column) {
		// Both indexes are zero-based NodeList positions, so column 0 is JDBC column 1.
		return (Element) rows().item(row).getChildNodes().item(column);
	}

	String value(int row, int column) {
		// A cell's first child is its CDATA value node, whose node value is the column value as
		// text.
		return cell(row, column).getFirstChild().getNodeValue();
	}

	@Test
	void documentElementIsTheOnlyChild() {
		Element resultSetElement = document.getDocumentElement();
		assertEquals("ResultSet", resultSetElement.getTagName());
		assertEquals(1, document.getChildNodes().getLength());
		assertSame(resultSetElement, document.getFirstChild());
		assertSame(document, resultSetElement.getParentNode());
		assertSame(document, resultSetElement.getOwnerDocument());
	}

	@Test
	void oneRowPerResultSetRowInOrder() throws SQLException {
		NodeList rows = rows();
		assertEquals(3, rows.getLength());
		// The first cell of the third row holds ID 3, so the rows follow the query's order.
		assertEquals("3", rows.item(2).getFirstChild().getFirstChild().getNodeValue());
		assertSame(rows.item(1), rows.item(0).getNextSibling());
		assertSame(rows.item(1), rows.item(2).getPreviousSibling());
		assertNull(rows.item(0).getPreviousSibling());
		assertNull(rows.item(2).getNextSibling());

		// No row has a null ID, so this result set is empty and the document element has no
		// children.
		Element empty = new ResultSetDocument(query("SELECT ID, NAME FROM T WHERE ID IS NULL")).getDocumentElement();
		assertEquals(0, empty.getChildNodes().getLength());
		assertNull(empty.getFirstChild());
	}

	@Test
	void oneCellPerColumnInOrder() {
		Node row = rows().item(1);
		NodeList cells = row.getChildNodes();
		assertEquals(2, cells.getLength());
		assertEquals("ID", ((Element) cells.item(0)).getAttribute("name"));
		assertSame(cells.item(1), cells.item(0).getNextSibling());
		assertSame(cells.item(0), cells.item(1).getPreviousSibling());
		assertNull(cells.item(0).getPreviousSibling());
		assertNull(cells.item(1).getNextSibling());
		assertSame(row, cells.item(1).getParentNode());
	}

	@Test
	void cellAttributesComeFromMetaData() {
		Element cell = cell(0, 1);
		assertEquals("NAME", cell.getAttribute("name"));
		// The dataType is the type name from the result set metadata, and H2 reports VARCHAR(20)
		// as CHARACTER VARYING.
		assertEquals("CHARACTER VARYING", cell.getAttribute("dataType"));
		assertEquals("INTEGER", cell(0, 0).getAttribute("dataType"));

		NamedNodeMap attributes = cell.getAttributes();
		// Exactly two attributes, in the fixed order name then dataType.
		assertEquals(2, attributes.getLength());
		Attr name = (Attr) attributes.item(0);
		Attr dataType = (Attr) attributes.item(1);
		assertEquals("name", name.getName());
		assertEquals("dataType", dataType.getName());
		assertEquals("NAME", name.getValue());
		assertSame(cell, dataType.getOwnerElement());
		assertSame(dataType, name.getNextSibling());
		assertSame(name, dataType.getPreviousSibling());
	}

	@Test
	void valuesAreReadForTheirOwnRowAndColumnInAnyOrder() {
		assertEquals("three", value(2, 1));
		assertEquals("1", value(0, 0));
		assertEquals("one", value(0, 1));
		// The null NAME of row 1 reads as an empty string, not null.
		assertEquals("", value(1, 1));

		CDATASection three = (CDATASection) cell(2, 1).getFirstChild();
		assertEquals(5, three.getLength());
		// The count runs past the end, so the DOM clips it: offset 1 of the five characters in
		// "three" leaves "hree".
		assertEquals("hree", three.substringData(1, 10));
	}

	@Test
	void lookupsByTagName() {
		Element resultSetElement = document.getDocumentElement();
		Element row = (Element) rows().item(2);
		assertSame(resultSetElement, document.getElementsByTagName("ResultSet").item(0));
		// Tag lookups match both by plain name and by namespace plus local name.
		assertSame(resultSetElement, document.getElementsByTagNameNS(NS, "ResultSet").item(0));
		assertSame(row, resultSetElement.getElementsByTagName("Row").item(2));
		assertEquals(3, resultSetElement.getElementsByTagNameNS(NS, "Row").getLength());
		assertSame(cell(2, 1), row.getElementsByTagName("Cell").item(1));
		assertEquals(2, row.getElementsByTagNameNS(NS, "Cell").getLength());
	}

	@Test
	void namesAndNamespace() {
		Element cell = cell(0, 0);
		Node value = cell.getFirstChild();
		Node attribute = cell.getAttributeNode("dataType");
		assertEquals("Row", rows().item(0).getNodeName());
		assertEquals("Cell", cell.getTagName());
		assertEquals("dataType", attribute.getNodeName());
		assertEquals(Node.CDATA_SECTION_NODE, value.getNodeType());
		assertNull(cell.getPrefix());
		for(Node node : new Node[] { document, document.getDocumentElement(), rows().item(0), cell, attribute, value }) {
			// The node name is the failure message, so a failure names the node that lacks the
			// namespace.
			assertEquals(NS, node.getNamespaceURI(), node.getNodeName());
		}
	}

	@Test
	void everyMutatorIsRefused() {
		Element resultSetElement = document.getDocumentElement();
		Element row = (Element) rows().item(0);
		Element cell = cell(0, 0);
		Attr name = cell.getAttributeNode("name");
		CDATASection value = (CDATASection) cell.getFirstChild();
		Executable[] mutators = {
			() -> document.createElement("Row"),
			() -> document.adoptNode(row),
			() -> document.renameNode(row, NS, "Line"),
			() -> resultSetElement.removeChild(row),
			() -> row.setAttribute("name", "x"),
			() -> row.setIdAttribute("name", true),
			() -> cell.getAttributes().removeNamedItem("name"),
			() -> cell.setTextContent("x"),
			() -> name.setValue("x"),
			() -> value.appendData("x"),
			() -> value.replaceWholeText("x"),
			() -> value.setUserData("key", "x", null),
		};
		for(Executable mutator : mutators) {
			// Each call must fail with NO_MODIFICATION_ALLOWED_ERR rather than change the tree or
			// fail some other way.
			assertEquals(DOMException.NO_MODIFICATION_ALLOWED_ERR, assertThrows(DOMException.class, mutator).code);
		}
	}

	@Test
	void clearBuildsTheTreeAgain() {
		Node before = document.getFirstChild();
		String text = before.getTextContent();
		((ResultSetDocument) document).clear();
		// After clear the tree is built again, so the element objects are new while their text
		// matches.
		Element after = document.getDocumentElement();
		assertNotSame(before, after);
		assertSame(after, document.getFirstChild());
		assertEquals(3, after.getChildNodes().getLength());
		assertEquals(text, after.getTextContent());
	}

	@Test
	void levelThreeReads() throws SQLException {
		Node first = rows().item(0);
		Node second = rows().item(1);
		Element cell = cell(0, 1);
		assertEquals("one", cell.getTextContent());
		// A row's text content joins its cell values, here "1" and "one".
		assertEquals("1one", first.getTextContent());

		assertTrue(first.isSameNode(rows().item(0)));
		assertFalse(first.isSameNode(second));
		assertFalse(first.isEqualNode(second));
		// A second document over the same query yields a first row that is equal but not the same
		// node.
		assertTrue(first.isEqualNode(new ResultSetDocument(query(QUERY)).getDocumentElement().getFirstChild()));

		assertEquals(Node.DOCUMENT_POSITION_FOLLOWING, first.compareDocumentPosition(second));
		assertEquals(Node.DOCUMENT_POSITION_PRECEDING, second.compareDocumentPosition(first));
		// A cell inside a row counts as both contained by the row and following it.
		assertEquals(Node.DOCUMENT_POSITION_CONTAINED_BY | Node.DOCUMENT_POSITION_FOLLOWING, first.compareDocumentPosition(cell));
		assertEquals(Node.DOCUMENT_POSITION_CONTAINS | Node.DOCUMENT_POSITION_PRECEDING, cell.compareDocumentPosition(first));
		// A cell's attributes come before its value child in document order.
		assertEquals(Node.DOCUMENT_POSITION_FOLLOWING, cell.getAttributeNode("name").compareDocumentPosition(cell.getFirstChild()));

		// The null prefix resolves to the namespace, acting as the default namespace.
		assertEquals(NS, cell.getFirstChild().lookupNamespaceURI(null));
	}

	@Test
	void valueOfAClosedResultSetIsAnInvalidState() throws SQLException {
		Node value = cell(0, 0).getFirstChild();
		resultSet.close();
		// The value was fetched as a node before the close, but its text is read from the result
		// set only when asked, so the read fails with INVALID_STATE_ERR.
		assertEquals(DOMException.INVALID_STATE_ERR, assertThrows(DOMException.class, value::getNodeValue).code);
	}

	@Test
	void unknownNamesFindNothing() {
		Element cell = cell(0, 0);
		assertNull(cell.getAttributes().getNamedItem("size"));
		assertFalse(cell.hasAttribute("size"));
		assertEquals("", cell.getAttribute("size"));
		assertEquals("", cell.getAttributeNS(NS, "size"));
		// The ResultSet element has no attributes, so any attribute name reads as an empty string.
		assertEquals("", document.getDocumentElement().getAttribute("name"));
		// Lookups search one level only, and a miss returns null rather than an empty list: the
		// document finds ResultSet but not Row, and the document element finds Row but not Cell.
		assertNull(document.getElementsByTagName("Row"));
		assertNull(document.getDocumentElement().getElementsByTagName("Cell"));
	}

}
