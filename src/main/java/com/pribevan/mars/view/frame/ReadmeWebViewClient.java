/*
 * Subclasses UJWebViewClientBase and records the most recently constructed instance in static
 * webClient.
 */
package com.pribevan.mars.view.frame;

import com.pribevan.mars.core.view.UJWebViewClientBase;

public class ReadmeWebViewClient extends UJWebViewClientBase {
	static public ReadmeWebViewClient webClient = null;
	
	public ReadmeWebViewClient() {
		webClient = this;
	}
}
