// Stand-in for the game host: the loaded translations; a key without one shows bare.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> translations = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public void putAll(Map<String, String> entries) {
        translations.putAll(entries);
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }
}
