package com.ericsson.saas.ingest.metadata;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

/**
 * Advances one step through the comma-separated contentAssetIdList on each call, publishing the
 * current asset id, the loop index and whether more ids remain.
 */
public class UpdateLoopVariables 
	implements ActionHandler
{
	private static final long serialVersionUID = -904667130355784530L;
	
	private static final Logger logger = Logger.getLogger( UpdateLoopVariables.class );

	public UpdateLoopVariables() 
	{}
	
	@Override
	public void execute( ExecutionContext context ) 
		throws Exception 
	{ 
		String assetIds = getStringValue( context, "contentAssetIdList" );
		logger.debug( "contentAssetIds=" + assetIds );
		List<String> assetIdList = convertCommaSepListtoList( assetIds );
		// With no stored index, the default -1 makes the first call use index 0. For "a, b" the
		// calls give index 0 then 1, and hasMoreFiles true then false.
		int loopIndex = getIntegerValue( context, Variables.MAPPING_LOOP_INDEX, -1 ) + 1;
		// Must not run again once hasMoreFiles is false, because the next index is past the list
		// end and get throws IndexOutOfBoundsException.
		String assetId = assetIdList.get( loopIndex ).trim();
		boolean hasMoreFiles = ( loopIndex + 1 ) < assetIdList.size();

		context.setVariable( Variables.CURRENT_ASSET_ID, assetId );
		context.setVariable( Variables.MAPPING_LOOP_INCOMPLETE, hasMoreFiles );
		context.setVariable( Variables.MAPPING_LOOP_INDEX, loopIndex );
	}

	/**
	 * Splits a comma separated list into a List
	 * @param commaSepList String to be split into a List
	 * @return List with a String item for each item in the commaSepList
	 */
	private List<String> convertCommaSepListtoList( String commaSepList ) {
		// String.split drops trailing empty items, so "a,b," yields two entries. Items keep their
		// surrounding spaces until the caller trims them.
		return Arrays.asList( commaSepList.split( "," ) );
	}

	/**
	 * Get a String from the ExecutionContext that matches the input variableName,
	 * or returns null if the variable does not exist in the context.
	 * 
	 * @param context the ExecutionContext for the jbpm process
	 * @param variableName the name of the variable to search for within the context
	 * @return returns the value of the variable as a String or null
	 */
	private String getStringValue( ExecutionContext context, String variableName ) {
		Object value = context.getVariable( variableName );
		
		// If we do not find the key, null is returned
		return ( value != null ? value.toString() : null );
	}
	
	/**
	 * Get an Integer from the ExecutionContext that matches the input variableName,
	 * or returns the passed defaultValue if the variable does not exist in the context or an error occurs caused by bad value.
	 * 
	 * @param context the ExecutionContext for the jbpm process
	 * @param variableName the name of the variable to search for within the context
	 * @param defaultValue the value which is returned if the variable is not found, or if the resolved value is not an integer 
	 * 
	 * @return returns the value of the variable as an Integer otherwise if the defaultValue passed value
	 */
	private int getIntegerValue( ExecutionContext context, String variableName, int defaultValue ) {
		int intValue = defaultValue; // Initialise return value to be set to default
		Object value = context.getVariable( variableName );

		// Assign parsed value if available
		if( value == null ) {
			intValue = defaultValue;
		}
		else if( value instanceof Integer ) {
			intValue = (Integer) value;
		}
		else {
			try {
				String stringValue = value.toString();
				
				if( stringValue.trim().length() != 0 ) {
					intValue = Integer.parseInt( stringValue.trim() );
				}
				else {
					intValue = defaultValue;
				}
			}
			catch( NumberFormatException e ) {
				logger.warn( "Failed to parse value: " + value + " to an integer when getting Asset Mapping Loop Index, using default value: " + defaultValue, e );
			}
		}
	
		return intValue;
	}
}
