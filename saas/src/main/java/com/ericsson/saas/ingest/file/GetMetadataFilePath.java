package com.ericsson.saas.ingest.file;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class GetMetadataFilePath implements ActionHandler 
{
    private static final Logger logger = Logger.getLogger(GetMetadataFilePath.class);
    
    private static final String TEMPLATE_FILE_PREFIX = "template";
    private static final String TEMPLATE_FILE_EXTENSION = ".XML";
    private static final String TEMPLATE_FILE_NAME_SEPARATOR = "_";
    private static final String ASSET_TYPE_MOVIE = "MOVIE";
    private static final long serialVersionUID = -2203969106226404517L;

    @Override
    public void execute(ExecutionContext executionContext) throws Exception
    {
        // The path to the template xml
        String templateXMLDir = getStringValue(executionContext, "templateXMLDir");

        // Create the template file name based on the asset type
        String assetType = getStringValue(executionContext, "assetType");
        
        // If the string is null or empty, then assume it is a movie
        if(assetType == null || assetType.isEmpty())
        {
            assetType = ASSET_TYPE_MOVIE;
        }
        // Example: assetType "IMAGE" gives "template_IMAGE.XML". Missing or empty gives
        // "template_MOVIE.XML".
        String templateXMLFileName = TEMPLATE_FILE_PREFIX + TEMPLATE_FILE_NAME_SEPARATOR 
                + assetType + TEMPLATE_FILE_EXTENSION;
        
        // The path to the template file
        String templateXMLFilePath = templateXMLDir + File.separator + templateXMLFileName;

        // The Path to the map xml
        String mapFilePath = getStringValue(executionContext, "mapFilePath");
        
        // Only the map file's name is used. It becomes the Content/@Value of the copy.
        File mapFile = new File(mapFilePath);
        
        String mapFileName = mapFile.getName();

        String copyFilePath = makeTemplateXMLFileCopy(executionContext, templateXMLFilePath, mapFileName);
        
        executionContext.setVariable("metadataFilePath", copyFilePath);
    }

    /**
     * Utility method for making a copy of an original template xml file for writing purposes.
     * 
     * @param executionContext The current ExecutionContext
     * @param templateXMLFilePath The path to the original template file
     * @param contentValue The value to write to the Asset/Content/@Value node
     * 
     * @return The path to the copied file.
     */
    private String makeTemplateXMLFileCopy(ExecutionContext executionContext, String templateXMLFilePath, 
            String contentValue) throws Exception
    {
        String copyFilePath = null;
        
        String originalDir = getStringValue(executionContext, "originalDir");
        
        // Get the document
        Document document = getDocument(templateXMLFilePath);
        
        // update the content values
        document = updateContentValue(document, contentValue);
        
        // Create the name of the copy based on the file name and the current time;
        File file = new File(templateXMLFilePath);
        String fileName = file.getName();
        // replace changes every ".XML" in the name and is case-sensitive. Example:
        // "template_IMAGE.XML" becomes "template_IMAGE_12345.XML". Two copies of the same template
        // made within one millisecond share a name.
        String copyFileName = fileName.replace(TEMPLATE_FILE_EXTENSION,  "_" + System.currentTimeMillis() + TEMPLATE_FILE_EXTENSION);
        
        // write the document to a copy with above name and location
        File copyFile = new File(originalDir, copyFileName);
        // With originalDir unset the copy resolves against the working directory.
        copyFilePath = copyFile.getAbsolutePath();
        
        // Write errors are logged and rethrown, so no path is returned for a copy that was not written.
        writeDocumentCopy(document, copyFilePath);
        
        return copyFilePath;
    }

    /**
     * Utility method for getting a Document of the original file.
     * 
     * @param originalFile The path to the original file.
     * @return The Document of the original file.
     */
    Document getDocument(String originalFile) throws Exception
    {
        Document document = null;
        
        try{
            File file = new File(originalFile);
            // Any failure, including a parser that rejects one of these features, is logged below
            // and rethrown.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or load external DTDs
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            document = db.parse(file);
        }
        catch(Exception e)
        {
            logger.error("Exception occurred getting document from original file : " + originalFile + " : " + e, e);
            throw e;
        }
        
        return document;
    }
    
    /**
     * Utility method for updating the content value.
     * @param document The document who is getting its content updated.
     * @param contentValue The value to write to the Asset/Content/@Value node
     * @return The update version of the document.
     */
    Document updateContentValue(Document document, String contentValue)
    {
        // The document is changed in place; the same instance is returned.
        try{
            XPathFactory xPathFactory = XPathFactory.newInstance();
            XPath xpath = xPathFactory.newXPath();
            // "//" matches Asset at any depth. Only the first matching attribute in document order
            // is updated.
            Node node = (Node)xpath.evaluate("//Asset/Content/@Value", document, XPathConstants.NODE);

            // The template must contain Asset/Content/@Value. With no match, node is null and the
            // exception here is not caught.
            node.setNodeValue(contentValue);
        }
        catch(XPathExpressionException e)
        {
            logger.error("Exception occurred updating content value in document : " + e, e);
        }
        
        return document;
    }
    
    /**
     * Utility method for writing a Document the a new location
     * 
     * @param document The Documentto write in a file
     * @param filePath The path to write the Document to (a new file path)
     */
    void writeDocumentCopy(Document document, String filePath) throws Exception
    {
        System.out.println("filePath : " + filePath);
        
        try
        {
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            // Indenting only affects layout; the content written is unchanged.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            StreamResult result = new StreamResult(new File(filePath));
    
            DOMSource source = new DOMSource(document);
            transformer.transform(source, result);
        }
        catch(Exception e)
        {
            logger.error("Exception occurred writing document copy : " + e, e);
            throw e;
        }
    }
    
    /**
     * Convienence method for getting the String value of a jbpm variable; called for readablity.
     * 
     * @param context Execution Context of calling class.
     * @param variableName Name of the variable to get.
     * @return The converted String.
     */
    private String getStringValue(ExecutionContext context, String variableName) 
    {
        Object value = context.getVariable(variableName);
        return value != null ? value.toString() : null;
    }
}
