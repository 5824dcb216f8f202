package com.fenvilix.localrtp.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Exposes RtpConfigScreen as a per-mod settings button in the Mod Menu list.
 */
@Environment(EnvType.CLIENT)
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Mod Menu passes the current screen, which the constructor keeps as the parent to return
        // to on close.
        return RtpConfigScreen::new;
    }
}
