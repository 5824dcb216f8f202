// Stand-in for Minecraft's text; English from the mods' lang files.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.io.*;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.ChatFormatting;
import standin.Launch;

public class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String text;
    private final Object[] args;
    private ChatFormatting color;

    static {
        try {
            for (var mod : Launch.mods()) {
                InputStream in = Component.class.getResourceAsStream("/assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
                if (in != null) {
                    JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject()
                            .entrySet().forEach(e -> LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    /**
     * Keeps one formatting, so a later call replaces the last, even BOLD after a color; Minecraft
     * adds each format to the style.
     */
    public Component withStyle(ChatFormatting color) {
        this.color = color;
        return this;
    }

    public ChatFormatting color() {
        return color;
    }

    public String getString() {
        return args == null ? text : String.format(LANGUAGE.getOrDefault(text, text), args);
    }

    @Override
    public String toString() {
        return getString();
    }
}
