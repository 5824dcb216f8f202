// Stand-in for Minecraft's wrapped text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class MultiLineTextWidget extends AbstractWidget {
    public MultiLineTextWidget(Component message, Font font) {
        super(message);
    }

    /**
     * Ignored here; Minecraft wraps lines to this width.
     */
    public MultiLineTextWidget setMaxWidth(int maxWidth) {
        return this;
    }

    public MultiLineTextWidget setCentered(boolean centered) {
        return this;
    }
}
