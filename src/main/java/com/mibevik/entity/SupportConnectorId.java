/*
 * Serializable holder for a connector id string and its content string, each exposed through a
 * getter and setter pair.
 */
package com.mibevik.entity;

import java.io.Serializable;

public class SupportConnectorId  implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as null, while ConnectorIdContent starts as an empty string.
	 */
	private String ConnectorId;
	private String ConnectorContent="";
	private String ConnectorIdContent="";
	public String getConnectorId() {
		return ConnectorId;
	}
	public void setConnectorId(String connectorId) {
		ConnectorId = connectorId;
	}
	public String getConnectorIdContent() {
		return ConnectorIdContent;
	}
	public void setConnectorIdContent(String connectorIdContent) {
		ConnectorIdContent = connectorIdContent;
	}

}
