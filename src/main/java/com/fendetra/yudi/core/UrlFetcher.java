/*
 * Downloads the body of an HTTP URL as UTF-8 text and returns it as a single string.
 */
package com.fendetra.yudi.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlFetcher {

	public static String fetchText(String link) {
		StringBuffer builder = new StringBuffer();
		BufferedReader reader = null;
		try {
			URL url = new URL(link);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			// readLine strips line breaks, so the lines are joined with no separator between them.
			for (String line; (line = reader.readLine()) != null;) {
				builder.append(line);
			}

		} catch (Exception ex) {
			// A failure is only printed, and the method then returns whatever text was read before
			// it.
			ex.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return builder.toString();
	}
}
