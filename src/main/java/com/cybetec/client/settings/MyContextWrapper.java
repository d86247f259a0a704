/*
 * Reads the "language" preference and, when it is set, builds a configuration context with that
 * locale, then wraps whichever context results.
 */
package com.cybetec.client.settings;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Applies the language chosen in the app's settings to a context.
 */
public class MyContextWrapper extends ContextWrapper {
	
	public MyContextWrapper(Context base) {
		super(base);
	}
	
	public static ContextWrapper wrap(Context context) {
		String language = PreferenceManager.getDefaultSharedPreferences(context).getString("language", null);
		if (language != null) {
			// Copies the current configuration so that only the locale changes; with no preference
			// the system locale stays, which CfgTest sees as "en".
			Configuration config = new Configuration(context.getResources().getConfiguration());
			config.setLocale(new Locale(language));
			context = context.createConfigurationContext(config);
		}
		return new MyContextWrapper(context);
	}
}
