/*
 * After each page load, checks the URL against every registered key by substring match and calls
 * each matching processer with the URL's query parameters.
 */
package com.pribevan.mars.core.view;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebViewClient that calls a processer, with the page's query parameters, when a loaded page's
 * URL contains the processer's key.
 */
public class UJWebViewClientBase extends WebViewClient
{
	public interface UrlLoadingProcesser
	{
		void DoProcess(Map<String, String> data);
	}

	private final Map<String, UrlLoadingProcesser> _loadingProcessers = new HashMap<String, UrlLoadingProcesser>();

	public void AddLoadingProcess(String key, UrlLoadingProcesser processer)
	{
		// A second processer for the same key replaces the first.
		_loadingProcessers.put(key, processer);
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		for( Map.Entry<String, UrlLoadingProcesser> entry : _loadingProcessers.entrySet() )
		{
			if( url.contains(entry.getKey()) )
			{
				Uri uri = Uri.parse(url);
				Map<String, String> data = new HashMap<String, String>();
				for( String name : uri.getQueryParameterNames() )
					data.put(name, uri.getQueryParameter(name));
				entry.getValue().DoProcess(data);
			}
		}
	}
}
