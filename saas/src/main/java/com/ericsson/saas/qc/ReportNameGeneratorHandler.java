/*
 * Derives a unique PDF report name for a quality-control run, then a file-system path and a URL
 * for it, and stores these in process variables. The String fields name process variables rather
 * than hold values. execute first checks that every name is configured and every named value is
 * non-blank. It then builds the name once and reuses it for both the path and the URL, so they
 * share one timestamp. The path stored in ResultFilePathVar lacks .pdf, while reportFileName,
 * reportFilePathWithExtension and the URL include it.
 */
package com.ericsson.saas.qc;

import java.io.File;

import org.apache.log4j.Logger;
import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

public class ReportNameGeneratorHandler implements ActionHandler {
	private static final long serialVersionUID = 1840738873745579633L;
	private static final String REPORT_EXTENSION = ".pdf";
	static Logger log = Logger.getLogger( ReportNameGeneratorHandler.class );
	
	private String BaseDirVar;
	private String BaseUrlVar;
	
	private String TitleIdVar;
	private String UncFilePathVar;
	
	private String ResultFilePathVar;
	private String ResultUrlVar;
	
	private String ProviderIdVar;
	private String AssetIdVar;
	
	public ReportNameGeneratorHandler() {
	}

	@Override
	public void execute(ExecutionContext ctx) throws Exception {
		if (isEmpty(BaseDirVar)) {
			throw new Exception("Missing required argument 'BaseDirVar'");
		}
		if (isEmpty(BaseUrlVar)) {
			throw new Exception("Missing required argument 'BaseUrlVar'");
		}
		if (isEmpty(TitleIdVar)) {
			throw new Exception("Missing required argument 'TitleIdVar'");
		}
		if (isEmpty(UncFilePathVar)) {
			throw new Exception("Missing required argument 'UncFilePathVar'");
		}
		if (isEmpty(ResultFilePathVar)) {
			throw new Exception("Missing required argument 'ResultFilePathVar'");
		}
		if (isEmpty(ResultUrlVar)) {
			throw new Exception("Missing required argument 'ResultUrlVar'");
		}
		if (isEmpty(ProviderIdVar)) {
			throw new Exception("Missing required argument 'ProviderIdVar'");
		}
		if (isEmpty(AssetIdVar)) {
			throw new Exception("Missing required argument 'AssetIdVar'");
		}
	
		// The casts require each named variable to hold a String.
		String baseDir = (String)ctx.getVariable(BaseDirVar);		
		String baseUrl = (String)ctx.getVariable(BaseUrlVar);
		String uncFilePath = (String)ctx.getVariable(UncFilePathVar);
		String titleId = (String)ctx.getVariable(TitleIdVar);
		String providerId = (String)ctx.getVariable(ProviderIdVar);
		String assetId = (String)ctx.getVariable(AssetIdVar);

		if (isEmpty(baseDir)) {
			throw new Exception("BaseDir is empty (variable '" + BaseDirVar+ "')");
		}
		if (isEmpty(baseUrl)) {
			throw new Exception("BaseUrl is empty (variable '" + BaseUrlVar + "')");
		}
		if (isEmpty(uncFilePath)) {
			throw new Exception("UncFilePathVar is empty (variable '" + UncFilePathVar + "')");
		}
		if (isEmpty(titleId)) {
			throw new Exception("TitleIdVar is empty (variable '" + TitleIdVar + "')");
		}
		if (isEmpty(providerId)) {
			throw new Exception("ProviderIdVar is empty (variable '" + ProviderIdVar + "')");
		}
		if (isEmpty(assetId)) {
			throw new Exception("AssetIdVar is empty (variable '" + AssetIdVar + "')");
		}
		
		StringBuilder reportFileName = generateReportFileName(uncFilePath, titleId, providerId, assetId);
		// The copy receives .pdf, leaving reportFileName itself without the extension for the path
		// and URL steps below.
		ctx.setVariable("reportFileName", new StringBuilder(reportFileName).append(REPORT_EXTENSION).toString());
		log.info(String.format("FTP report file name: %s",reportFileName));
		
		String filePath = createReportFilePath(baseDir, titleId, uncFilePath, reportFileName.toString());
		ctx.setVariable(ResultFilePathVar, filePath);
		ctx.setVariable("reportFilePathWithExtension", filePath + REPORT_EXTENSION);
		log.info(String.format("FilePath generated for report: %s",filePath));
		
		String url = createReportUrl(baseUrl, titleId, uncFilePath, reportFileName.toString());
		log.info(String.format("URL generated for report: %s",url));
		ctx.setVariable(ResultUrlVar, url);
	}
	
	/**
	 * Only the part after the last backslash is kept, so a path written with forward slashes keeps
	 * its directories. For example, provider P, title T, asset A and path \srv\in\movie.ts give
	 * P_T_A_movie_ followed by the current time in milliseconds.
	 */
	private static StringBuilder generateReportFileName(String uncFilePath, String titleId, String providerId, String assetId) {
		// UncFilePath: Input File Path
		// Result = providerId_titleId_assetId_fileNameWithoutExtension_timestamp
		StringBuilder reportFileName = new StringBuilder(providerId).append("_").append(titleId).append("_").append(assetId).append("_");

		String fileName = uncFilePath.substring(uncFilePath.lastIndexOf('\\') + 1);
		// A name without a dot is kept whole; with several dots only the last suffix goes, so
		// a.b.ts becomes a.b.
		if (fileName.lastIndexOf(".") != -1) {
			fileName = fileName.substring(0, fileName.lastIndexOf("."));
		}
		reportFileName.append(fileName);
		reportFileName.append("_").append(System.currentTimeMillis());
		
		return reportFileName;
	}

	private String createReportFilePath(String baseDir, String titleId, String uncFilePath, String reportFileName) {
		// FilePath Result = baseDir/titleId/reportFileName; the titleId folder is created if missing
		StringBuilder bld = new StringBuilder();
		bld.append(baseDir);
		// A slash is added only when missing, so base and base/ both yield base/T/.
		if (!baseDir.endsWith("/")) {
			bld.append("/");
		}
		bld.append(titleId).append("/");
		
		String folderPath = bld.toString();
		File file = new File(folderPath);
		if (!file.exists()) {
			// mkdirs also creates any missing parent directories of the title folder.
			file.mkdirs();
		}

		bld.append(reportFileName);
		
		return bld.toString();
	}
	
	/**
	 * Mirrors createReportFilePath for the URL but touches no files and appends .pdf. For example,
	 * base reports, title T and name N give reports/T/N.pdf.
	 */
	private String createReportUrl(String baseUrl, String titleId, String uncFilePath, String reportFileName) {
		StringBuilder bld = new StringBuilder();
		bld.append(baseUrl);
		if (!baseUrl.endsWith("/")) {
			bld.append("/");
		}
		bld.append(titleId + "/");
		bld.append(reportFileName).append(REPORT_EXTENSION);
		
		return bld.toString();
	}
	
	/**
	 * Null and whitespace-only strings count as empty, so configured names and the values they
	 * point to must contain visible text.
	 */
	private boolean isEmpty(String str) {
		if (str == null || str.trim().length() < 1) {
			return true;
		}
		return false;
	}
}
