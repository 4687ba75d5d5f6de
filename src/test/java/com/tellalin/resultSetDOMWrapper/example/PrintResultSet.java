package com.tellalin.resultSetDOMWrapper.example;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.tellalin.resultSetDOMWrapper.ResultSetDocument;

/**
 * Example: runs a query given a JDBC URL and the SQL, wraps the result set in a ResultSetDocument
 * and prints each Row's cells, walking the tree with org.w3c.dom calls alone.
 */
public class PrintResultSet {

	public static void main(String[] args) throws Exception {
		try(Connection connection = DriverManager.getConnection(args[0]);
				Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				ResultSet resultSet = statement.executeQuery(args[1])) {
			Document document = new ResultSetDocument(resultSet);
			for(Node row = document.getDocumentElement().getFirstChild(); row != null; row = row.getNextSibling()) {
				System.out.println(row.getNodeName());
				for(Node cell = row.getFirstChild(); cell != null; cell = cell.getNextSibling()) {
					Element cellElement = (Element) cell;
					System.out.println("\t" + cellElement.getAttribute("name") + " (" + cellElement.getAttribute("dataType") + "): " + cell.getFirstChild().getNodeValue());
				}
			}
		}
	}

}
