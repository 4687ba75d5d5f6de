/*
 * Wraps a JDBC ResultSet as the Document of a read-only DOM. Its single child is a
 * ResultSetElement built from the stored result set on first request and held in a one-element
 * array, so the inherited ArrayBasedElement list methods see exactly one child. The create,
 * import, adopt, rename, normalize and set methods all throw a DOMException with
 * NO_MODIFICATION_ALLOWED_ERR. clear() drops the cached element and array, so the next access
 * builds a fresh element from the same result set.
 */
package com.tellalin.resultSetDOMWrapper;

import java.sql.ResultSet;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public class ResultSetDocument extends ArrayBasedElement implements Document {

	public ResultSetDocument(ResultSet resultSet) {
		// The result set is only stored here; nothing is read from it until the document element
		// is first requested.
		setResultSet(resultSet);
	}

	protected static final String _propertyResultSet = "resultSet";
	private ResultSet _resultSet = null;
	protected synchronized ResultSet getResultSet() {
		return _resultSet;
	}
	private synchronized void setResultSet(ResultSet newResultSet) {
		_resultSet = newResultSet;
	}

	protected static final String _propertyResultSetElement = "resultSetElement";
	private ResultSetElement _resultSetElement = null;
	protected synchronized ResultSetElement getResultSetElement() {
		if(_resultSetElement == null) {
			// The element gets this document as owner and parent, plus the same result set; later
			// calls reuse it until clear() resets the field.
			ResultSetElement newResultSetElement = new ResultSetElement(this, getResultSet());
			setResultSetElement(newResultSetElement);
		}
		return _resultSetElement;
	}
	private synchronized void setResultSetElement(ResultSetElement newResultSetElement) {
		_resultSetElement = newResultSetElement;
	}

	protected static final String _propertyResultSetDumbArray = "resultSetDumbArray";
	private ResultSetElement[] _resultSetDumbArray = null;
	protected synchronized ResultSetElement[] getResultSetDumbArray() {
		if(_resultSetDumbArray == null) {
			// Wrapping the element in an array lets getChildElements serve ArrayBasedElement,
			// whose getLength then reports 1 and item(0) returns the element.
			ResultSetElement[] newResultSetDumbArray = { getResultSetElement() };
			setResultSetDumbArray(newResultSetDumbArray);
		}
		return _resultSetDumbArray;
	}
	private synchronized void setResultSetDumbArray(ResultSetElement[] newResultSetDumbArray) {
		_resultSetDumbArray = newResultSetDumbArray;
	}

	// createAttribute(), createAttributeNS(), createCDATASection(), createComment(),
	// createDocumentFragment(), createElement(), createElementNS(), createEntityReference(),
	// createProcessingInstruction(), createTextNode(), importNode()

	public static final short NOT_IMPL_ERROR_CODE = DOMException.NO_MODIFICATION_ALLOWED_ERR;

	/**
	 * The message shared by the methods below, which pair it with NO_MODIFICATION_ALLOWED_ERR.
	 */
	public static final String NOT_IMPL_ERROR_MSG = "Not implemented, this is a read-only document.";

	public Attr createAttribute(String name) throws DOMException {
		throw new DOMException(NOT_IMPL_ERROR_CODE, NOT_IMPL_ERROR_MSG);
	}

	public Attr createAttributeNS(String namespaceURI, String qualifiedName) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, NOT_IMPL_ERROR_MSG);
	}

	public CDATASection createCDATASection(String data) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, NOT_IMPL_ERROR_MSG);
	}

	public Comment createComment(String data) {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, NOT_IMPL_ERROR_MSG);
	}

	public DocumentFragment createDocumentFragment() {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, NOT_IMPL_ERROR_MSG);
	}

	public Element createElement(String tagName) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, NOT_IMPL_ERROR_MSG);
	}

	public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, NOT_IMPL_ERROR_MSG);
	}

	public EntityReference createEntityReference(String name) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, NOT_IMPL_ERROR_MSG);
	}

	public ProcessingInstruction createProcessingInstruction(String target, String data) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, NOT_IMPL_ERROR_MSG);
	}

	public Text createTextNode(String data) {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, NOT_IMPL_ERROR_MSG);
	}

	public Node importNode(Node importedNode, boolean deep) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, NOT_IMPL_ERROR_MSG);
	}

	// getDoctype(), getDocumentElement(), getElementById(), getImplementation()
	// getNodeType(), getLocalName(), getNamespaceURI(), getNextSibling(), getOwnerDocument()
	// getParentNode(), getPrefix(), getPreviousSibling()

	public DocumentType getDoctype() {
		return null;
	}

	public Element getDocumentElement() {
		// This is the same cached element that is the document's only child, so both routes reach
		// one instance.
		return getResultSetElement();
	}

	public Element getElementById(String elementId) {
		// No node here carries an ID, so every id gives null.
		return null;
	}

	public DOMImplementation getImplementation() {
		// There is no DOMImplementation object, so callers get null.
		return null;
	}

	// DOM Level 3: getInputEncoding(), getXmlEncoding(), getXmlStandalone(), setXmlStandalone(),
	// getXmlVersion(), setXmlVersion(), getStrictErrorChecking(), setStrictErrorChecking(),
	// getDocumentURI(), setDocumentURI(), adoptNode(), getDomConfig(), normalizeDocument(),
	// renameNode()

	public String getInputEncoding() {
		return null;
	}

	public String getXmlEncoding() {
		return null;
	}

	public boolean getXmlStandalone() {
		return false;
	}

	public void setXmlStandalone(boolean xmlStandalone) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, NOT_IMPL_ERROR_MSG);
	}

	public String getXmlVersion() {
		// A fixed value; setXmlVersion throws, so it never changes.
		return "1.0";
	}

	public void setXmlVersion(String xmlVersion) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, NOT_IMPL_ERROR_MSG);
	}

	public boolean getStrictErrorChecking() {
		// Reports strict checking, and setStrictErrorChecking throws, so this cannot be switched
		// off.
		return true;
	}

	public void setStrictErrorChecking(boolean strictErrorChecking) {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, NOT_IMPL_ERROR_MSG);
	}

	public String getDocumentURI() {
		return null;
	}

	public void setDocumentURI(String documentURI) {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, NOT_IMPL_ERROR_MSG);
	}

	public Node adoptNode(Node source) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, NOT_IMPL_ERROR_MSG);
	}

	public DOMConfiguration getDomConfig() {
		return null;
	}

	public void normalizeDocument() {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, NOT_IMPL_ERROR_MSG);
	}

	public Node renameNode(Node n, String namespaceURI, String qualifiedName) throws DOMException {
		throw new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, NOT_IMPL_ERROR_MSG);
	}

	public short getNodeType() {
		// DOCUMENT_NODE makes ReadOnlyNode.getTextContent return null for the document.
		return Node.DOCUMENT_NODE;
	}

	public String getNodeName() {
		// Without this override the inherited getTagName would append the null local name and
		// yield the text "null".
		return "#document";
	}

	public String getLocalName() {
		return null;
	}

	public String getNamespaceURI() {
		// ResultSetElement returns this same value as its namespace, and a cell and its attributes
		// take theirs from the cell's row.
		return "http://dom-result-set.sf.net/result-set-uri/"; // non-compliant pff
	}

	public Node getNextSibling() {
		return null;
	}

	public Document getOwnerDocument() {
		// The document is its own owner; the ResultSet element returns this document as its owner
		// too.
		return this;
	}

	public Node getParentNode() {
		// The document is the root, so ReadOnlyNode.getAncestors stops here and puts it first in
		// every node's chain.
		return null;
	}

	public String getPrefix() {
		return null; // todo prob. non-compliant
	}

	public Node getPreviousSibling() {
		return null;
	}

	public Element[] getChildElements() {
		// Returns the cached one-element array, building the element first if needed.
		return getResultSetDumbArray();
	}

	public String getChildElementsLocalName() {
		// With this name, getElementsByTagName("ResultSet") returns the document itself as a
		// one-item list; the NS variant also needs the namespace to equal getNamespaceURI.
		return "ResultSet";
	}

	public void clear() {
		// The field is read directly, so an element that was never built is not built just to be
		// cleared.
		if(_resultSetElement != null) {
			_resultSetElement.clear();
		}

		// The array must be reset too, or it would keep handing out the cleared element after the
		// field is rebuilt.
		setResultSetDumbArray(null);
		setResultSetElement(null);
	}


}
