// Stand-in for Minecraft's on/off button.
package net.minecraft.client.gui.components;

import java.util.function.*;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final UnaryOperator<T> next;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(Component message, T value, UnaryOperator<T> next, OnValueChange<T> onValueChange) {
        super(message);
        this.value = value;
        this.next = next;
        this.onValueChange = onValueChange;
    }

    public static Builder<Boolean> onOffBuilder(boolean initial) {
        return new Builder<>(initial, on -> !on, on -> null);
    }

    @Override
    public void onClick() {
        if (active) {
            value = next.apply(value);
            onValueChange.onValueChange(this, value);
        }
    }

    @Override
    protected String value() {
        return Boolean.TRUE.equals(value) ? ": ON" : ": OFF";
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public record Builder<T>(T initial, UnaryOperator<T> next, Function<T, Tooltip> tooltip) {
        public Builder<T> withTooltip(Function<T, Tooltip> tooltip) {
            return new Builder<>(initial, next, tooltip);
        }

        /**
         * Position and size are ignored here; Minecraft places and sizes the button with them.
         */
        public CycleButton<T> create(int x, int y, int width, int height, Component message, OnValueChange<T> onValueChange) {
            CycleButton<T> button = new CycleButton<>(message, initial, next, onValueChange);
            button.setTooltip(tooltip.apply(initial));
            return button;
        }
    }
}
