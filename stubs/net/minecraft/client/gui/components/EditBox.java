// Stand-in for Minecraft's text field.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;

    /**
     * Size and font are ignored here; Minecraft's field uses them to lay out and draw text.
     */
    public EditBox(Font font, int width, int height, Component message) {
        super(message);
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String getValue() {
        return value;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void type(String text) {
        if (editable) {
            setValue(text);
        }
    }

    @Override
    protected String value() {
        return ": " + value + (editable ? "" : " (not editable)");
    }
}
