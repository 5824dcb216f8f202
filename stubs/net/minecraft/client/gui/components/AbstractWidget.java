// Stand-in for Minecraft's widget.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements LayoutElement {
    public boolean active = true;
    protected final Component message;
    private Tooltip tooltip;

    protected AbstractWidget(Component message) {
        this.message = message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public void onClick() {
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        visitor.accept(this);
    }

    protected String value() {
        return "";
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " \"" + message + "\"" + value() + (active ? "" : " (inactive)")
                + (tooltip == null ? "" : " - " + tooltip.message());
    }
}
