/*
 * Stand-in for the JuHe channel SDK's config reader (an outside sign-in and billing SDK): it reads
 * an XML file from the app's assets and returns the text of the first element named key, or null.
 */
package com.sjjh.utils;

import android.app.Activity;
import android.util.Log;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public class JuHeXmlTools {
	public static String readXmlMsg(Activity activity, String fileName, String key) {
		try {
			InputStream in = activity.getAssets().open(fileName);
			try {
				NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getElementsByTagName(key);
				return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("JuHeSdk", "cannot read " + key + " from " + fileName + ": " + e);
			return null;
		}
	}
}
