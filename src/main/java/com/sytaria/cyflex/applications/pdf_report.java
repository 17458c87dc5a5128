package com.sytaria.cyflex.applications;

import com.sytaria.cyflex.facade.CyFlexInterface;
import com.sytaria.cyflex.facade.FacadeFactory;
import com.sytaria.cyflex.utilities.CyflexLib;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.XfdfReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.w3c.dom.Document;

/**
 * The pdf_report class applies an XSL transformation to an xfdf file.
 * Then a velocity transformation is performed, followed by an itext
 * step that fills the PDF form fields from the velocity output.
 */
class pdf_report {
	/**
	 * Both intermediate files use relative names, so they land in the working directory and
	 * overwrite any files of the same name there.
	 */
	private static final String intermediateXFDFFile = "intermediate.xfdf";
	private static final String updatedXFDFFile = "updated.xfdf";
	private String pdfFile;
	private String xfdfFile;
	private CyFlexInterface facade;
	private String objectName;
	private String outputFile;
	/**
	 * The temporary files are kept only when "-retain true" is given.
	 */
	private boolean retain = false;
	private File updatedFile;
	
	/**
	 * Processes command line options.
	 * @param args the command line arguments
	 */
	pdf_report(String[] args) {
		// Initialize CyflexLib.
		CyflexLib.initializeUnits();
		
		// Parse command line options.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-connection")) {
				String argumentValue = getValueArgument(args, i);
				facade = FacadeFactory.getFacade(argumentValue);
				if (facade == null) {
					System.err.println("Failed to get CyFlex connection: " +
						FacadeFactory.getMessage());
					System.exit(7);
				}
				// The -connection branch reads its value at i and then skips it here. The other
				// options get the same skip from i++ in the call.
				i++;
			} else if (args[i].equals("-pdf")) {
				pdfFile = getFileArgument(args, i++);
			} else if (args[i].equals("-xfdf")) {
				xfdfFile = getFileArgument(args, i++);
			} else if (args[i].equals("-object_name")) {
				objectName = getValueArgument(args, i++);
			} else if (args[i].equals("-output")) {
				outputFile = getValueArgument(args, i++);
			} else if (args[i].equals("-retain")) {
				String argumentValue = getValueArgument(args, i++);
				// Only the exact value "true" keeps the files. Any other spelling, such as "TRUE",
				// leaves retain false.
				retain = (argumentValue.equals("true"));
			} else {
				System.err.println("Unrecognized command line argument: " +
					args[i]);
				System.exit(7);
			}
		}
		
		// Verify that we got all the required info.
		if (outputFile == null) {
			System.err.println("No output file specified.");
			System.exit(7);
		}
		
		if (objectName == null) {
			System.err.println("No object name specified.");
			System.exit(7);
		}
		
		if (xfdfFile == null) {
			System.err.println("No XFDF file specified.");
			System.exit(7);
		}
		
		if (pdfFile == null) {
			System.err.println("No PDF file specified.");
			System.exit(7);
		}
		
		// With no -connection option, the local connection is used.
		if (facade == null) {
			facade = FacadeFactory.getFacade("local");
			if (facade == null) {
				System.err.println("Failed to get CyFlex connection: " +
					FacadeFactory.getMessage());
				System.exit(7);
			}
		}
	}
	
	private String getValueArgument(String[] args, int i) {
		// An option given as the last argument has no value, so the program exits with code 7
		// instead of returning.
		if (i + 1 >= args.length) {
			System.err.println("No value following the " + args[i] +
				" command line option.");
			System.exit(7);
		}
		return args[i+1];
	}
	
	private String getFileArgument(String[] args, int i) {
		String fileName = getValueArgument(args, i);
		File file = new File(fileName);
		// -pdf and -xfdf must be readable when the arguments are parsed. -output is not checked
		// here.
		if (!file.exists() || !file.canRead()) {
			System.err.println("The " + args[i] + " file argument must " +
				"be a readable file.");
			System.exit(7);
		}
		return fileName;
	}
	
	/**
	 * Process the files.
	 */
	private void process() {
		// XSLT transform the intermediate file.
		String xsltFileName = CyflexLib.getProperty(
			"com.sytaria.cyflex.specfiles.xmlBase") + "pdf_report.xslt";
		// The three steps run in order, and each reads the file written by the step before. A
		// failing step exits with code 7, so later steps never read a missing file.
		transform(xfdfFile, xsltFileName, intermediateXFDFFile); 
		
		// Velocity Engine transform the file.
		velocityStuff(intermediateXFDFFile, updatedXFDFFile, objectName,
			facade);
		
		// Use itext and the updated .xfdf file to create the report.
		pdfStuff(pdfFile, updatedXFDFFile, outputFile);
		
		// Delete any temporary files that we don't need.
		if (!retain) {
			new File(intermediateXFDFFile).delete();
			new File(updatedXFDFFile).delete();
			// updatedFile is always set by this point, because velocityStuff exits if its
			// transform fails.
			updatedFile.delete();
		}
	}
	
	/**
	 * Transform the Velocity file using the Velocity engine to create a new
	 * XFDF file.
	 * @param templateFile the input file
	 * @param outputFile the output file
	 * @param objectName the Velocity context name for the user object
	 * @param facade the cyflex interface
	 */
	private void velocityStuff(String templateFile, String outputFile,
		String objectName, CyFlexInterface facade) {
		try {
			// Create the object from the cyflex interface.
			VelocityCyFlexInterface velocityObject =
				new VelocityCyFlexInterface(facade);
			velocityObject.setObjectName(objectName);
			
			// The first step of writing Velocity templates combines any
			// nested templates.  This step outputs a temporary file.
			updatedFile = velocityObject.transform(templateFile);
			
			// Set the Velocity Engine properties.
			Properties p = new Properties();
			// The loader path is the directory of the combined file, so getTemplate below can find
			// it by bare name.
			p.setProperty("file.resource.loader.path", updatedFile.getParent());
			Velocity.init(p);
			
			// Create the Velocity context.
			VelocityContext context = new VelocityContext();
			context.put(objectName, velocityObject);
			
			// The velocity template is now fully combined so we can perform
			// our normal Velocity processing on it.
			Template template = Velocity.getTemplate(updatedFile.getName());
			OutputStreamWriter osw = new OutputStreamWriter(
				new FileOutputStream(outputFile));
			template.merge(context, osw);
			// Closing the writer flushes the merged text to disk before pdfStuff reads it.
			osw.close();
		} catch (Exception e) {
			System.err.println("Error in Velocity step.");
			e.printStackTrace();
			System.exit(7);
		}
		return;
	}
	
	/**
	 * Perform the XSL transformation.
	 * @param datafile is the input XFDF file
	 * @param stylesheet is the XSLT file
	 * @param resultsFile is the output XFDF file
	 */
	private void transform(String datafile, String stylesheet,
		String resultsFile) {
		try {
			// Open the data file.
			DocumentBuilderFactory factory =
				DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs from the data file.
			factory.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature(
				"http://apache.org/xml/features/nonvalidating/load-external-dtd",
				false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(datafile);
			
			// Open the XSL style sheet.
			TransformerFactory tFactory = TransformerFactory.newInstance();
			StreamSource stylesource = new StreamSource(stylesheet);
			Transformer transformer = tFactory.newTransformer(stylesource);
			
			// Open the output file.
			DOMSource source = new DOMSource(document);
			StreamResult result = new StreamResult(new File(resultsFile));
			
			// Perform the transformation.
			transformer.transform(source, result);
		} catch (Exception e) {
			System.err.println("Error in transform step.");
			e.printStackTrace();
			System.exit(7);
		}
	}
	
	/**
	 * Merge the XFDF file data with the PDF form to create the report.
	 * @param pdfFile the PDF form file name
	 * @param xfdfFile the XFDF formatted data file name
	 * @param newPDFFile the PDF report file name
	 */
	private void pdfStuff(String pdfFile, String xfdfFile, String newPDFFile) {
		try {
			// Open the blank form, XFDF data, and output files.
			PdfReader pdfReader = new PdfReader(pdfFile);
			PdfStamper pdfStamper = new PdfStamper(pdfReader,
				new FileOutputStream(newPDFFile));
			XfdfReader fdfReader = new XfdfReader(xfdfFile);
			
			// Fill in the fields and close the files.
			AcroFields fields = pdfStamper.getAcroFields();
			// Collect all the field names, for debugging.
			String[] newKeys = fields.getFields().keySet()
				.toArray(new String[0]);
			fields.setFields(fdfReader);
			// Closing the stamper writes the filled PDF. Without it the output file stays
			// incomplete.
			pdfStamper.close();
		} catch (Exception e) {
			System.err.println("Error in PDF step.");
			e.printStackTrace();
			System.exit(7);
		}
		return;
	}
	
	/**
	 * Main execution point.
	 * @param args is a list of string command line arguments
	 */
	public static void main(String[] args) {
		// The layer is joined before the constructor, which may exit while parsing arguments.
		CyflexLib.joinLayer("pdf_report");
		pdf_report program = new pdf_report(args);
		program.process();
		System.out.println("All done.");
		// The explicit exit ends the program with status 0 after all steps succeed.
		System.exit(0);
	}
}
