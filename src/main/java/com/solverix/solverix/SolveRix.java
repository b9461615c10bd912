/*
 * Starts the Cordova web app, turns on JavaScript in its WebView, registers a placeholder bridge
 * object under three names, then loads the configured start page.
 */
package com.solverix.solverix;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.apache.cordova.CordovaActivity;

public class SolveRix extends CordovaActivity 
{
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.init();
        // Timeout for loading the start page in milliseconds, so 60000 is 60 seconds; the
        // splashscreen extra names a drawable resource.
        super.getIntent().putExtra("loadUrlTimeoutValue", 60000); 
        super.getIntent().putExtra("splashscreen", R.drawable.splash);
        
        
        WebView mWebView = (WebView) this.appView.getEngine().getView();
        
        WebSettings webSettings = mWebView.getSettings(); 
        webSettings.setJavaScriptEnabled(true);        
        
        // Each name gets its own bridge instance, and both of the bridge's methods are empty.
        mWebView.addJavascriptInterface(new JavascriptInterface(), "android");
    	mWebView.addJavascriptInterface(new JavascriptInterface(), "cordova3");
    	mWebView.addJavascriptInterface(new JavascriptInterface(), "cordova5");
        
        loadUrl(launchUrl);

    }
    
    @SuppressWarnings("unused")
	public class JavascriptInterface{

    	public void showLoading() {
    	}
    	
    	public void hideLoading() {
    	}
    	
    } 
}
