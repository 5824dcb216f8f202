// Stand-in for Minecraft's screen layout.
package net.minecraft.client.gui.layouts;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class HeaderAndFooterLayout extends LinearLayout {
    private final Screen screen;

    public HeaderAndFooterLayout(Screen screen) {
        this.screen = screen;
    }

    public void addTitleHeader(Component title, Font font) {
        addChild(new StringWidget(0, 0, title, font));
    }

    public int getContentHeight() {
        return screen.height - 66;
    }

    public void addToContents(LayoutElement element) {
        addChild(element);
    }

    public void addToFooter(LayoutElement element) {
        addChild(element);
    }

    /**
     * Places nothing here; Minecraft positions the header, contents and footer.
     */
    public void arrangeElements() {
    }
}
