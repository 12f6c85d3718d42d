// Stand-in for the rules host: a parameter that a rule declares, with its label and data type.
package com.tandbergtv.cms.rules.customrules;

public class CustomRuleParameter {
	public enum ParameterDataType {
		STRING, INTEGER
	}

	private final String name;
	private final String displayName;
	private final ParameterDataType dataType;

	public CustomRuleParameter(String name, String displayName, ParameterDataType dataType) {
		this.name = name;
		this.displayName = displayName;
		this.dataType = dataType;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public ParameterDataType getDataType() {
		return dataType;
	}
}
