/*
 * Entry point that only constructs a WebServiceClient.
 */
package com.mibevik.webservice;

public class ServiceDemo {
	public static void main(String[] args) {
		new WebServiceClient();
	}
}
