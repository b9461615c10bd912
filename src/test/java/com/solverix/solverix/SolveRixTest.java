/*
 * Starts the SolveRix activity under Robolectric. It checks that config.xml is the xml resource
 * Cordova parses, that its launch URL names an asset that exists, and that the activity's WebView
 * has JavaScript on, has loaded that URL and carries the bridge objects.
 */
package com.solverix.solverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.apache.cordova.ConfigXmlParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Android starts SolveRix, Cordova reads config.xml and loads the start page. */
@RunWith(RobolectricTestRunner.class)
public class SolveRixTest {

	@Test
	public void startLoadsStartPageWithJavaScriptAndBridge() throws Exception {
		SolveRix activity = Robolectric.buildActivity(SolveRix.class).setup().get();
		// Idling the main looper runs work posted during setup, such as the page load, before the
		// WebView is inspected.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(R.xml.config, activity.getResources().getIdentifier("config", "xml", activity.getPackageName()));
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(activity);
		assertEquals("file:///android_asset/www/index.html", parser.getLaunchUrl());
		// open throws if the asset is missing, so this line alone proves the start page exists.
		// The stream is closed at once.
		activity.getAssets().open("www/index.html").close();

		ViewGroup content = activity.findViewById(android.R.id.content);
		// The WebView is expected as the first child of the content view. A ClassCastException or
		// a null fails the test.
		WebView webView = (WebView) content.getChildAt(0);
		assertNotNull(webView);
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		ShadowWebView shadow = shadowOf(webView);
		assertEquals("file:///android_asset/www/index.html", shadow.getLastLoadedUrl());
		// All three names are expected to map to objects of the same SolveRix.JavascriptInterface
		// class.
		for (String name : new String[] {"android", "cordova3", "cordova5"}) {
			assertTrue(shadow.getJavascriptInterface(name) instanceof SolveRix.JavascriptInterface);
		}
	}

}
