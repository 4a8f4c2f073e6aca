/*
 * Plain bean filled from ctx-settings.json; FromFileTest checks both fields.
 */
package com.syvinia.osgi.ipojo.context.test.file;

import com.syvinia.osgi.ipojo.context.defaults.file.FromFile;

@FromFile("ctx-settings.json")
public class Settings {
    String name;
    int port;
}
