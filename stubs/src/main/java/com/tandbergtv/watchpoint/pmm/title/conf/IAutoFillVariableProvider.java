// Stand-in for the rules host: a provider that it asks for a new asset's value, such as its id.
package com.tandbergtv.watchpoint.pmm.title.conf;

import com.tandbergtv.metadatamanager.model.Asset;
import com.tandbergtv.watchpoint.pmm.entities.Title;

public interface IAutoFillVariableProvider {
	String getValue(Title title, Asset asset);
}
