/*
 * Builds the config screen from RtpConfig.active(), laying out integer fields and on/off toggles
 * in a scrolling column that is written back when the screen closes. Toggle values live in this
 * screen's own fields: they are seeded in the constructor and updated by the button callbacks.
 * Text fields are read only at save time. When the config is remote controlled, every widget is
 * disabled and save writes nothing. Otherwise save writes into RtpConfig.local(), persists it, and
 * in singleplayer pushes the result to the connected clients.
 */
package com.fenvilix.localrtp.client;

import com.fenvilix.localrtp.config.RtpConfig;
import com.fenvilix.localrtp.network.RtpNetworking;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.components.ScrollableLayout;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Single screen with the full RTP config. Changes are saved when the screen closes.
 * <p>
 * While the config is controlled by a remote server the values come from the
 * server and are read-only (disabled fields with a "managed by the server" notice).
 */
@Environment(EnvType.CLIENT)
public class RtpConfigScreen extends Screen {

    private static final int ROW_WIDTH = 310;
    private static final int FIELD_WIDTH = 80;

    private final Screen parent;
    private final HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);
    /**
     * Decided once at construction, so the screen keeps this answer even if remote control starts
     * or ends while it is open.
     */
    private final boolean editable;

    private EditBox minRadiusBox;
    private EditBox maxRadiusBox;
    private EditBox cooldownBox;
    private EditBox countdownBox;
    /**
     * The toggles are kept in fields rather than read from the buttons, so their values carry over
     * when init rebuilds the widgets.
     */
    private boolean allowWater;
    private boolean cancelOnMoveOrDamage;
    private boolean supportNether;
    private boolean supportEnd;

    public RtpConfigScreen(Screen parent) {
        super(Component.translatable("localrtp.config.title"));
        this.parent = parent;
        RtpConfig displayed = RtpConfig.active();
        this.editable = !RtpConfig.isRemoteControlled();
        this.allowWater = displayed.allowWater;
        this.cancelOnMoveOrDamage = displayed.cancelOnMoveOrDamage;
        this.supportNether = displayed.supportNether;
        this.supportEnd = displayed.supportEnd;
    }

    @Override
    protected void init() {
        this.layout.addTitleHeader(this.title, this.font);

        LinearLayout body = LinearLayout.vertical().spacing(4);
        body.defaultCellSetting().alignHorizontallyCenter();

        if (!this.editable) {
            body.addChild(new MultiLineTextWidget(
                    Component.translatable("localrtp.config.server_controlled"), this.font)
                    .setMaxWidth(ROW_WIDTH)
                    .setCentered(true));
        }

        // The text fields are reseeded from the active config each time init runs.
        RtpConfig displayed = RtpConfig.active();

        this.minRadiusBox = addIntField(body, "localrtp.config.min_radius", displayed.minRadius);
        this.maxRadiusBox = addIntField(body, "localrtp.config.max_radius", displayed.maxRadius);

        addToggle(body, "localrtp.config.allow_water", this.allowWater, v -> this.allowWater = v);

        this.cooldownBox = addIntField(body, "localrtp.config.cooldown", displayed.cooldownSeconds);
        this.countdownBox = addIntField(body, "localrtp.config.countdown", displayed.countdownSeconds);

        addToggle(body, "localrtp.config.cancel_on_move_or_damage", this.cancelOnMoveOrDamage,
                v -> this.cancelOnMoveOrDamage = v);

        addToggle(body, "localrtp.config.support_nether", this.supportNether, v -> this.supportNether = v);
        addToggle(body, "localrtp.config.support_end", this.supportEnd, v -> this.supportEnd = v);

        // The scroll area takes the space between the header and the footer, but never less than
        // 80 pixels.
        ScrollableLayout scroll = new ScrollableLayout(this.minecraft, body, Math.max(80, this.layout.getContentHeight()));
        scroll.setMinWidth(ROW_WIDTH);
        this.layout.addToContents(scroll);

        this.layout.addToFooter(Button.builder(CommonComponents.GUI_DONE, b -> onClose()).width(200).build());
        // Registers every widget from the header, the contents and the footer, so all layout
        // children must be added before this line.
        this.layout.visitWidgets(this::addRenderableWidget);
        this.repositionElements();
    }

    @Override
    protected void repositionElements() {
        this.layout.arrangeElements();
    }

    @Override
    public void onClose() {
        // Both the Done button and Escape come here, so either way of leaving the screen saves.
        save();
        this.minecraft.setScreenAndShow(this.parent);
    }

    private void save() {
        // In the read-only view nothing is written, so server-provided values are never copied
        // into the local config.
        if (!this.editable) {
            return;
        }
        RtpConfig local = RtpConfig.local();
        // Each field that cannot be parsed keeps its previous local value.
        local.minRadius = parseInt(this.minRadiusBox, local.minRadius);
        local.maxRadius = parseInt(this.maxRadiusBox, local.maxRadius);
        local.allowWater = this.allowWater;
        local.cooldownSeconds = parseInt(this.cooldownBox, local.cooldownSeconds);
        local.countdownSeconds = parseInt(this.countdownBox, local.countdownSeconds);
        local.cancelOnMoveOrDamage = this.cancelOnMoveOrDamage;
        local.supportNether = this.supportNether;
        local.supportEnd = this.supportEnd;
        RtpConfig.save();

        if (this.minecraft.hasSingleplayerServer()) {
            // Singleplayer (integrated server): push changes to the connected clients too
            RtpNetworking.syncToAll(this.minecraft.getSingleplayerServer());
        }
    }

    private void addToggle(LinearLayout body, String key, boolean value, Consumer<Boolean> setter) {
        CycleButton<Boolean> button = CycleButton.onOffBuilder(value)
                .withTooltip(v -> Tooltip.create(Component.translatable(key + ".tooltip")))
                .create(0, 0, ROW_WIDTH, 20,
                        Component.translatable(key),
                        (b, v) -> {
                            // Mirrors button.active, so a disabled toggle cannot change the stored
                            // value.
                            if (this.editable) {
                                setter.accept(v);
                            }
                        });
        button.active = this.editable;
        body.addChild(button);
    }

    private EditBox addIntField(LinearLayout body, String key, int value) {
        LinearLayout row = LinearLayout.horizontal().spacing(8);

        // The label width leaves room for the 8 px spacing and the field, so each row totals
        // ROW_WIDTH: 222 + 8 + 80 = 310.
        StringWidget label = new StringWidget(ROW_WIDTH - 8 - FIELD_WIDTH, 20,
                Component.translatable(key), this.font);
        label.setTooltip(Tooltip.create(Component.translatable(key + ".tooltip")));

        EditBox box = new EditBox(this.font, FIELD_WIDTH, 20, Component.translatable(key));
        box.setValue(Integer.toString(value));
        // Eight characters allow at most 99999999, or a minus sign and seven digits, and both fit
        // in an int.
        box.setMaxLength(8);
        box.setEditable(this.editable);
        box.setTooltip(Tooltip.create(Component.translatable(key + ".tooltip")));

        row.addChild(label);
        row.addChild(box);
        body.addChild(row);
        return box;
    }

    private static int parseInt(EditBox box, int fallback) {
        try {
            // Surrounding spaces are ignored. Empty or non-numeric text returns the fallback.
            return Integer.parseInt(box.getValue().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
