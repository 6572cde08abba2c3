/*
 * Stand-in for FreeJ2ME's org.recompile.freej2me.Config: per-game settings kept in a map and saved
 * as "key:value" lines in <dataPath>config/<name>/game.conf; not the real FreeJ2ME.
 */
package org.recompile.freej2me;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.recompile.mobile.Mobile;
import org.recompile.mobile.MobilePlatform;

public class Config {

    private final Map<String, String> settings = new LinkedHashMap<>();
    private File file;

    /** Loads the settings of game "name", starting from the runtime's current values. */
    public void init(String name) {
        settings.clear();
        settings.put("width", Integer.toString(Mobile.lcdWidth));
        settings.put("height", Integer.toString(Mobile.lcdHeight));
        settings.put("sound", Mobile.sound ? "on" : "off");
        settings.put("fps", Integer.toString(Mobile.limitFPS));
        settings.put("lcdmask", Mobile.renderLCDMask ? "on" : "off");
        settings.put("maskindex", Integer.toString(Mobile.maskIndex));
        settings.put("customfont", Mobile.useCustomTextFont ? "on" : "off");
        settings.put("fontoffset", Integer.toString(Mobile.fontSizeOffset));
        MobilePlatform p = Mobile.getPlatform();
        file = p != null && p.dataPath != null
                ? new File(p.dataPath, "config" + File.separator + name + File.separator + "game.conf") : null;
        if (file != null && file.isFile()) {
            try {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        settings.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                    }
                }
            } catch (IOException e) {
                Mobile.log(Mobile.LOG_WARNING, "Config: cannot read " + file + ": " + e);
            }
        }
        save();
    }

    public String getSetting(String key) {
        return settings.get(key);
    }

    public int getInt(String key, int fallback) {
        try {
            return Integer.parseInt(settings.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public void updateSetting(String key, String value) {
        settings.put(key, value);
        save();
    }

    public void updateDisplaySize(int width, int height) {
        settings.put("width", Integer.toString(width));
        settings.put("height", Integer.toString(height));
        save();
    }

    private void save() {
        if (file == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : settings.entrySet()) {
            sb.append(e.getKey()).append(':').append(e.getValue()).append('\n');
        }
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Mobile.log(Mobile.LOG_WARNING, "Config: cannot write " + file + ": " + e);
        }
    }
}
