// Stand-in for Minecraft's scrolling container of one layout.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.layouts.*;

public class ScrollableLayout extends LinearLayout {
    public ScrollableLayout(Minecraft minecraft, LayoutElement content, int height) {
        addChild(content);
    }

    public void setMinWidth(int minWidth) {
    }
}
