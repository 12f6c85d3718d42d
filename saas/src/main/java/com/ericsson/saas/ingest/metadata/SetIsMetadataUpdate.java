/*
 * Copies the configured Boolean into the process variable named by Variables.IS_METADATA_UPDATE.
 */
package com.ericsson.saas.ingest.metadata;

import org.jbpm.graph.def.ActionHandler;
import org.jbpm.graph.exe.ExecutionContext;

public class SetIsMetadataUpdate
	implements ActionHandler
{

	private static final long serialVersionUID = -6731621988225247867L;
	
	private Boolean isMetadataUpdate; // Injected configuration property

	public SetIsMetadataUpdate() {}

	@Override
    public void execute( ExecutionContext executionContext )
    	throws Exception 
    {
		// A null here means the property was never configured, so the action fails instead of
		// storing null.
		if( isMetadataUpdate == null ) {
			throw new Exception( "Missing required argument 'isMetadataUpdate'" );
		}
		
		executionContext.setVariable( Variables.IS_METADATA_UPDATE, isMetadataUpdate );
    }

}
