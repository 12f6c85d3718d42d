package com.ericsson.saas.ingest.metadata;

/**
 * <p>
 * 	This Metadata Variables class declares jBPM process variable
 * 	names as constants.
 * </p>
 * <p>
 * 	Constants are defined on a per-variable basis with accompanying
 * 	javadoc detailing variable type.
 * </p>
 */
public final class Variables {
	
	/* Type: Integer */
	/**
	 * <pre>
	 * 	integer
	 * </pre>
	 */
	public static final String MAPPING_LOOP_INDEX = "mapFileIndex";
	
	/* Type: Boolean */
	/**
	 * <pre>
	 * 	boolean 
	 * </pre>
	 */
	public static final String MAPPING_LOOP_INCOMPLETE = "hasMoreMapFiles";
	
	/* Type: String */
	/**
	 * <pre>
	 * 	String
	 * </pre>
	 */
	public static final String CURRENT_ASSET_ID = "currentAssetId";
	
	/* Type: Boolean */
	/**
	 * <pre>
	 * 	boolean 
	 * </pre>
	 */
	public static final String IS_METADATA_UPDATE = "isMetadataUpdate";
	
	/**
	 * Private constructor is called so static utility class
	 * cannot be instantiated.
	 */
	private Variables() {}

}
