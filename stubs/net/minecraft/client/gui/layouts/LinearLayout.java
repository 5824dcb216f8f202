// Stand-in for Minecraft's row or column layout.
package net.minecraft.client.gui.layouts;

import java.util.*;
import java.util.function.Consumer;
import net.minecraft.client.gui.components.AbstractWidget;

public class LinearLayout implements LayoutElement {
    private final List<LayoutElement> children = new ArrayList<>();

    public static LinearLayout vertical() {
        return new LinearLayout();
    }

    /**
     * Same as vertical here; Minecraft's horizontal layout places children in a row.
     */
    public static LinearLayout horizontal() {
        return new LinearLayout();
    }

    /**
     * Ignored here; Minecraft puts this gap between children.
     */
    public LinearLayout spacing(int spacing) {
        return this;
    }

    /** The cell settings stand as the layout itself. */
    public LinearLayout defaultCellSetting() {
        return this;
    }

    public LinearLayout alignHorizontallyCenter() {
        return this;
    }

    public <T extends LayoutElement> T addChild(T child) {
        children.add(child);
        return child;
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        children.forEach(child -> child.visitWidgets(visitor));
    }
}
