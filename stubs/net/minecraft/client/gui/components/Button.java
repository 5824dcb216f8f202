// Stand-in for Minecraft's button.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    private Button(Component message, OnPress onPress) {
        super(message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public void onClick() {
        if (active) {
            onPress.onPress(this);
        }
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public record Builder(Component message, OnPress onPress) {
        /**
         * The width is ignored here; Minecraft's builder sets the button's width.
         */
        public Builder width(int width) {
            return this;
        }

        public Button build() {
            return new Button(message, onPress);
        }
    }
}
